/*
 * Gets HeroSDK.login's outcome on the main thread; onFaild carries the server code, the HTTP
 * status or -1.
 */
package com.dramevex.gamesdk.login.callback;

import com.dramevex.gamesdk.login.LoginData;

public interface LoginCallback {
    void onSuccess(LoginData loginData);

    void onFaild(int code, String msg);
}
