package com.zenritro.ween.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces the screens use, loaded from assets/fonts.
 */
public class Roboto {

    Context context;

    public Roboto(Context context) {
        this.context = context;
    }

    private Typeface font(String name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }

    public Typeface getLightRoboto() {
        return font("Roboto-Light.ttf");
    }

    public Typeface getRegularRoboto() {
        return font("Roboto-Regular.ttf");
    }

    public Typeface getStencilLight() {
        return font("Stencil-Light.ttf");
    }

    public Typeface getWalkWay() {
        return font("Walkway.ttf");
    }

    public Typeface getExoRegular() {
        return font("Exo-Regular.ttf");
    }

    public Typeface getTillium() {
        return font("Titillium.ttf");
    }
}
