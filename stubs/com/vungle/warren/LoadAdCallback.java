/* Plain stand-in for the Vungle ad SDK: hears whether an ad loaded. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {

    void onAdLoad(String id);

    void onError(String id, VungleException exception);
}
