/*
 * Creates PayMode instances for code outside its package, since PayMode's constructor is
 * package-private.
 */
package com.dramevex.gamesdk.pay.mode;

import android.app.Activity;

import com.dramevex.gamesdk.pay.callback.PayListener;

public class PayModeProvider {
    /**
     * @param type 1 Alipay, 7 WeChat
     */
    public static PayMode createPayMode(int type, Activity activity, PayListener listener) {
        return new PayMode(type, activity, listener);
    }
}
