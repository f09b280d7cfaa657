/*
 * Gives code on any thread one way to run UI work on the main thread; off that thread, the work
 * runs after whatever is already queued there.
 */
package com.dramevex.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ActionUtil {
    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void mainUIRun(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
