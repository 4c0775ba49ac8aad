/*
 * Unlike the ad service's loader, this stub ignores the ad unit ID and native ad options, serving
 * one fixed ad whenever a network is connected.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ad service's native ad loader (an ad service is not rebuilt here): online it
 * delivers a plain test ad, offline it reports a network error.
 */
public class AdLoader {

    private final Context context;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        AdService.load(context, new Runnable() {
            @Override
            public void run() {
                adLoadedListener.onUnifiedNativeAdLoaded(
                        new UnifiedNativeAd("Test ad", "A plain test ad.", "Open", new VideoController()));
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdService.fail(adListener);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
