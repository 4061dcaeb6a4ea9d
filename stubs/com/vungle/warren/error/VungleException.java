/* Plain stand-in for the Vungle ad SDK: why an ad did not load. */
package com.vungle.warren.error;

public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
