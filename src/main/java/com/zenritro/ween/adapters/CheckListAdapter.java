/*
 * Lists checklist strings in a RecyclerView, one checklist_row each, drawn as white text. Each
 * bind reads the shared "size" preference to pick the text size. It then treats a string ending in
 * "qzxqzx" as a done item: the marker is stripped, a filled check box is shown and the text is
 * struck through. Other items get an empty box and lose any strike-through. Every row gets the
 * Tillium face from Roboto.
 */
package com.zenritro.ween.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.utilities.Roboto;

import java.util.Random;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.ChecklistHolder>{

    Context context;
    LayoutInflater layoutInflater;
    /**
     * There is one entry per row, in row order; a done item carries the "qzxqzx" suffix.
     */
    String[] checklist_list;
    SharedPreferences sharedPreferences;

    public CheckListAdapter(Context context, String[] checklist_list){
        this.context = context;
        this.checklist_list = checklist_list;
        layoutInflater = LayoutInflater.from(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public ChecklistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChecklistHolder(layoutInflater.inflate(R.layout.checklist_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ChecklistHolder holder, int position) {
        String checklistModel = checklist_list[position];
        // The preference is stored as a string, and a missing value reads as "1". Only 2 (12sp)
        // and 4 (14sp) cause a size call; any other number makes none. A value that is not a
        // number makes parseInt throw NumberFormatException.
        int pref_value_textsize = Integer.parseInt(sharedPreferences.getString("size", "1"));

        if (pref_value_textsize == 2) {
            holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (pref_value_textsize == 4){
            holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // For example, "Pack bagsqzxqzx" is shown as "Pack bags" with a filled box and
        // struck-through text. Note that replace removes every "qzxqzx" in the string, not only
        // the suffix.
        if (checklistModel.endsWith("qzxqzx")){
            /** Get the text without the "done" marker suffix **/
            String removeCharacterCarriers = checklistModel.replace("qzxqzx", "");
            holder.detail.setText(removeCharacterCarriers);
            // The icon is decoded into a new Bitmap on each bind; null options decode it with the
            // defaults.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_white_24dp, null);
            holder.checklist_item.setImageBitmap(bitmap);
            holder.detail.setPaintFlags(holder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.detail.setText(checklistModel);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_outline_blank_white_24dp, null);
            holder.checklist_item.setImageBitmap(bitmap);
            // Clearing the strike-through flag removes one left from an earlier bind of this
            // recycled holder; the other paint flags stay.
            holder.detail.setPaintFlags(holder.detail.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // White is applied on every bind, whether the item is done or not.
        holder.detail.setTextColor(Color.parseColor("#ffffff"));

        // A new Roboto helper is built on each bind just to fetch the face.
        Roboto roboto = new Roboto(context);
        holder.detail.setTypeface(roboto.getTillium());
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so the array must be non-null.
        return checklist_list.length;
    }

    /**
     * Draws a number from 1 to 399. Each band it tests applies the same getTillium face, and a
     * number outside those bands leaves the typeface unchanged.
     */
    public void setRandomFont(ChecklistHolder view){
        Random random = new Random();
        int randomNumber = random.nextInt(399) + 1;

        Roboto roboto = new Roboto(context);
        if (randomNumber < 50) {
            view.detail.setTypeface(roboto.getTillium());
        } else if (randomNumber > 50 && randomNumber < 100){
            view.detail.setTypeface(roboto.getTillium());
        } else if (randomNumber > 100 && randomNumber < 150){
            view.detail.setTypeface(roboto.getTillium());
        } else if (randomNumber > 150 && randomNumber < 200){
            view.detail.setTypeface(roboto.getTillium());
        } else if (randomNumber > 200 && randomNumber < 250){
            view.detail.setTypeface(roboto.getTillium());
        } else if (randomNumber > 250 && randomNumber < 300){
            view.detail.setTypeface(roboto.getTillium());
        } else if (randomNumber > 300 && randomNumber < 350){
            view.detail.setTypeface(roboto.getTillium());
        }
    }

    public class ChecklistHolder extends RecyclerView.ViewHolder{

        TextView detail;
        ImageView checklist_item;
        public ChecklistHolder(View itemView) {
            super(itemView);
            detail = itemView.findViewById(R.id.detail);
            checklist_item = itemView.findViewById(R.id.checklist_item);
        }
    }
}
