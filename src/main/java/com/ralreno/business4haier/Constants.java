/*
 * Reports the device's network state from the ConnectivityManager's active network: whether a
 * connection is up, and a lowercase label for the connection type. Both public methods go through
 * getActiveNetworkInfo, so a missing ConnectivityManager and no active network look the same and
 * give false or the empty string.
 */
package com.ralreno.business4haier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Constants {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前的联网方式，小写，不为null：无网络为""，wifi为"wifi"，移动网络为接入点名称（如cmwap、cmnet），无接入点名称时为"mobile"
     */
    public static String getNetMode(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String apn = info.getExtraInfo();
        // The APN from getExtraInfo is lowercased so that CMNET and cmnet compare equal; a null
        // extra falls back to the fixed label mobile.
        return apn == null ? "mobile" : apn.toLowerCase();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
