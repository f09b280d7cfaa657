/*
 * Reads the Wi-Fi MAC address and the active network's type from system services. Both methods
 * answer strings, never null: empty for a missing MAC, and NONE when no network is connected.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class IntenetUtil {
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Either a null connection info or a null address gives the empty string, so callers can
        // use the result without a null check.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * The connected network's type: "WIFI", "MOBILE", "OTHER", or "NONE".
     */
    public static String getUsingNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also reports NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
    }
}
