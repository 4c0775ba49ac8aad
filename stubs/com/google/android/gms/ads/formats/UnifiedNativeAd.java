package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the ad service's native ad (an ad service is not rebuilt here): a plain test ad
 * with a headline, a body and a call to action, and no icon, price, store, rating or advertiser.
 */
public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final VideoController videoController;

    /**
     * The real ad is abstract and comes only from an ad loader, but tests build this one directly.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, VideoController videoController) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.videoController = videoController;
    }

    /** The advertiser. */
    public String a() {
        return null;
    }

    /** The body. */
    public String b() {
        return body;
    }

    /** The call to action. */
    public String c() {
        return callToAction;
    }

    /** The headline. */
    public String d() {
        return headline;
    }

    /** The icon. */
    public Image e() {
        return null;
    }

    /** The price. */
    public String g() {
        return null;
    }

    /** The star rating. */
    public Double h() {
        return null;
    }

    /** The store. */
    public String i() {
        return null;
    }

    public VideoController j() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract static class Image {
        /** The image as a drawable. */
        public abstract Drawable a();
    }
}
