/*
 * Reports whether the device has a mobile or Wi-Fi connection by asking the system connectivity
 * service for the state of each network type, with isInternetOn building its answer from the
 * private state helper.
 */
package com.lanvevex.incomemoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {
    public boolean isInternetOn(Context context) {
        ConnectivityManager conec =(ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile or Wi-Fi connected or still connecting counts as online; every other state, and a
        // network that the device lacks, returns false.
        if ( state(conec, ConnectivityManager.TYPE_MOBILE) ==
                NetworkInfo.State.CONNECTED ||  state(conec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                ||  state(conec, ConnectivityManager.TYPE_WIFI) ==
                        NetworkInfo.State.CONNECTING ||
                state(conec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) return true;
        else if ( state(conec, ConnectivityManager.TYPE_MOBILE) ==
                NetworkInfo.State.DISCONNECTED ||  state(conec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
            return false; return false; }

    /**
     * Returns the state of one network type, or null when the device has no network of that type,
     * so the comparisons in isInternetOn just fail for it instead of throwing.
     */
    private NetworkInfo.State state(ConnectivityManager conec, int type) {
        NetworkInfo info = conec.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }
}
