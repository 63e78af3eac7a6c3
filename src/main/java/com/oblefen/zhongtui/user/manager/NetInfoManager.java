/*
 * Both the Wi-Fi check and the network label query ConnectivityManager afresh through
 * activeNetwork, with no cached state. getIsWifiState serves the image-loading rule, and the
 * static getNetworkType returns a text label.
 */
package com.oblefen.zhongtui.user.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.oblefen.zhongtui.user.MAppliction;

/**
 * The kind of network the device is on.
 */
public class NetInfoManager {

    private static NetInfoManager instance;

    public static synchronized NetInfoManager getInstance() {
        if (instance == null) {
            instance = new NetInfoManager();
        }
        return instance;
    }

    /**
     * Returns null when the system service is unavailable or there is no active network; both
     * callers treat null as not connected.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) MAppliction.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean getIsWifiState() {
        NetworkInfo info = activeNetwork();
        // The network has to be connected, not just present, so a Wi-Fi network that is still
        // connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "OFFLINE", or "UNKNOWN" for other networks.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // No active network, or one that is not connected, gives "OFFLINE" before the type is
        // looked at.
        if (info == null || !info.isConnected()) {
            return "OFFLINE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Non-Wi-Fi, non-mobile types such as Ethernet are labelled "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // For mobile networks, the subtype decides the generation label.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4G here together with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any subtype not listed, including an unknown one, gives "UNKNOWN".
            default:
                return "UNKNOWN";
        }
    }
}
