/*
 * Lazily creates one shared instance on the first getInstance call and exposes an Init method
 * taking an Application, an app id and a channel.
 */
package com.pelmerel.ballsdk;

import android.app.Application;

public class ByteDanceSDK {
    private static ByteDanceSDK m_instance;

    public static ByteDanceSDK getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new ByteDanceSDK();
        }
        return m_instance;
    }

    public ByteDanceSDK()
    {

    }

    public void Init(Application app, String solarEngineAppId, String gameChannel)
    {
    }
}
