/*
 * Hands out six typefaces from the app's assets through one cache keyed by file name. The map is
 * static, so all instances share it, and each font file is normally read only on its first
 * request.
 */
package com.zenritro.ween.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces the screens use, loaded from assets/fonts once each: the adapters ask for them on
 * every row they bind.
 */
public class Roboto {

    private static final Map<String, Typeface> loaded = new HashMap<>();

    /**
     * Used only to reach the assets on a font's first request.
     */
    Context context;

    public Roboto(Context context) {
        this.context = context;
    }

    private Typeface font(String name) {
        Typeface typeface = loaded.get(name);
        // On the first request for this file, it is loaded from assets/fonts and stored in the
        // cache.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            loaded.put(name, typeface);
        }
        return typeface;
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
