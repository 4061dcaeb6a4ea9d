/* Plain stand-in for the StartApp ad SDK: there is no ad network here, so no ad shows. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
