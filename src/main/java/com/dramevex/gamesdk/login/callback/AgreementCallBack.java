/*
 * Receives the choice made in HeroSDK.showAgreement's dialog, on the main thread.
 */
package com.dramevex.gamesdk.login.callback;

public interface AgreementCallBack {
    void onAgree();

    void onDisAgree();
}
