/*
 * Looks up resource ids by name and type in the app's own package. This lets code reach layouts,
 * views, styles and drawables by string rather than through compiled R fields.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the app's resources by name.
 */
public class ResourceUtils {
    public static int getLayoutRes(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getWidgetRes(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleRes(Context context, String name) {
        return getId(context, name, "style");
    }

    public static Drawable getResDrawable(Context context, String name) {
        return context.getResources().getDrawable(getId(context, name, "drawable"));
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier answers 0 for an unknown name or type, and the int getters hand that 0
        // straight to the caller.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
