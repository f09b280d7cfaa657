/*
 * Measures a display notch and the status bar in pixels. The cutout path reads the decor view's
 * root insets, which are null until the view is attached, so a call made before that reports no
 * notch and a height of 0. The vendor path loads a class by name, and the status bar height comes
 * from a framework dimension.
 */
package com.pelmerel.ballsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch and status bar sizes, in pixels.
 */
public class Utils {
    private static final String TAG = "Utils";

    public static boolean hasNotchInScreen(Activity activity) {
        return getCutout(activity) != null;
    }

    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout getCutout(Activity activity) {
        // Display cutouts arrived with API 28, so older versions always report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * Huawei's notch height from its HwNotchSizeUtil; 0 where the device has none.
     */
    public static int getNotchSizeAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The static method is called by reflection; the array holds the width and then the
            // height, so index 1 is the height. Any missing class or method lands in the catch and
            // gives 0.
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(util);
            return size[1];
        } catch (Exception e) {
            Log.e(TAG, "getNotchSizeAtHuawei: " + e);
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // A missing framework dimension gives id 0, and the height then falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
