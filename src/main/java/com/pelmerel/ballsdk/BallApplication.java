/*
 * Initializes HeroSDK's application-level part with HeroSDK.initApplication when the process's
 * Application is created.
 */
package com.pelmerel.ballsdk;

import android.app.Application;

import com.dramevex.gamesdk.HeroSDK;

public class BallApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HeroSDK.initApplication(this, 3);
    }
}
