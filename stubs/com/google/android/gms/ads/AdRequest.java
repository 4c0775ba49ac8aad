package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (an ad service is not rebuilt here).
 */
public class AdRequest {

    /** The error code that a failed load reports when the device has no connected network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        /** Names a test device; the stand-in serves test ads to every device. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
