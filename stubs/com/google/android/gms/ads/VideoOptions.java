package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's video options (an ad service is not rebuilt here).
 */
public class VideoOptions {

    public static class Builder {

        /** Whether videos start muted; the test ads carry no video. */
        public Builder a(boolean startMuted) {
            // The flag is ignored.
            return this;
        }

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
