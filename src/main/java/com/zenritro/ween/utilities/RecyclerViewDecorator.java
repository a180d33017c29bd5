/*
 * An item decoration that paints the platform's listDivider drawable along the bottom edge of
 * every visible row.
 */
package com.zenritro.ween.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider under each row of a vertical list.
 */
public class RecyclerViewDecorator extends RecyclerView.ItemDecoration {

    Drawable divider;

    public RecyclerViewDecorator(Context context) {
        // Reads the theme's android:listDivider, then recycles the typed array straight away, as
        // TypedArray requires.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A theme without a divider gives null, and then nothing is drawn.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The divider spans the list's width inside its padding. It starts at the row's bottom
            // and is as tall as the drawable's intrinsic height.
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
