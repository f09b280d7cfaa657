/*
 * Receives a pay result from PayMode or WechatPayHelper as one of the codes below.
 */
package com.dramevex.gamesdk.pay.callback;

public interface PayListener {
    /**
     * @param code 0 success, 1 fail, 2 cancel, 3 unknown
     */
    void onResult(int code, String msg);
}
