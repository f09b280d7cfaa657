/*
 * Shows the splash layout together with HeroSDK's agreement prompt. Agreeing starts BallActivity,
 * and declining ends the whole process through System.exit(0).
 */
package com.pelmerel.ballsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramevex.BallSDK.R;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;

/**
 * 启动页：展示用户协议，同意后进入游戏主界面
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        HeroSDK.showAgreement(this,
                new AgreementCallBack() {
                    @Override
                    public void onAgree() {
                        jumpToMain();
                    }

                    @Override
                    public void onDisAgree() {
                        // System.exit ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });

    }

    /**
     * Starts BallActivity without calling finish, so this splash activity stays beneath it on the
     * back stack.
     */
    private void jumpToMain() {
        Intent intent = new Intent();
        intent.setClass(this, BallActivity.class);
        startActivity(intent);
    }
}
