package com.lanvevex.incomemoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {
    public boolean isInternetOn(Context context) {
        ConnectivityManager conec =(ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type 0 is mobile and type 1 is Wi-Fi. Either one connected or still connecting counts as
        // online; every other state, and a network that the device lacks, returns false.
        if ( state(conec, 0) ==
                NetworkInfo.State.CONNECTED ||  state(conec, 0) == NetworkInfo.State.CONNECTING
                ||  state(conec, 1) ==
                        NetworkInfo.State.CONNECTING ||
                state(conec, 1) == NetworkInfo.State.CONNECTED) return true;
        else if ( state(conec, 0) ==
                NetworkInfo.State.DISCONNECTED ||  state(conec, 1) == NetworkInfo.State.DISCONNECTED)
            return false; return false; }

    private NetworkInfo.State state(ConnectivityManager conec, int type) {
        NetworkInfo info = conec.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }
}
