/* Plain stand-in for the Vungle ad SDK: there is no ad network here, so every load fails and no ad plays. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public final class Vungle {

    private Vungle() {
    }

    public static void loadAd(String id, LoadAdCallback callback) {
        callback.onError(id, new VungleException("No ad network: " + id));
    }

    public static boolean canPlayAd(String id) {
        return false;
    }

    public static void playAd(String id, Object settings, Object listener) {
    }
}
