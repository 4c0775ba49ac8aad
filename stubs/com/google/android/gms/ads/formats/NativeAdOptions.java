package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for the ad service's native ad options (an ad service is not rebuilt here).
 */
public class NativeAdOptions {

    public static class Builder {

        public Builder setVideoOptions(VideoOptions options) {
            // The options are ignored.
            return this;
        }

        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
