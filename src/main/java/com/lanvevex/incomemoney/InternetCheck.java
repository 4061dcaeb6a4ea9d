package com.lanvevex.incomemoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {
    public boolean isInternetOn(Context context) {
        ConnectivityManager conec =(ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type 0 is mobile and type 1 is Wi-Fi. Either one connected or still connecting counts as
        // online; every other state returns false.
        if ( conec.getNetworkInfo(0).getState() ==
                NetworkInfo.State.CONNECTED ||  conec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING
                ||  conec.getNetworkInfo(1).getState() ==
                        NetworkInfo.State.CONNECTING ||
                conec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) return true;
        else if ( conec.getNetworkInfo(0).getState() ==
                NetworkInfo.State.DISCONNECTED ||  conec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED)
            return false; return false; }
}
