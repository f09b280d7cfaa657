/*
 * Lazily creates one shared instance on the first getInstance call and exposes an Init method
 * taking an Application, an app id and a channel.
 */
package com.pelmerel.ballsdk;

import android.app.Application;

public class SolarEngineSDK {

   private  static SolarEngineSDK m_instance;

    public  static SolarEngineSDK getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new SolarEngineSDK();
        }
        return m_instance;
    }

    public SolarEngineSDK()
    {

    }

    public void Init(Application app, String solarEngineAppId, String gameChannel)
    {
    }
}
