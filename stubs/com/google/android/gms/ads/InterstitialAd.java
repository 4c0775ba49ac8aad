package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad (an ad service is not rebuilt here): it loads when
 * the device is online, and a shown ad reports that it closed.
 */
public class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The id is ignored here, unlike the real ad, which loads for that unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Same as setAdListener. */
    public void a(AdListener listener) {
        setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        AdService.load(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.d();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdService.fail(listener);
            }
        });
    }

    /** Whether an ad has loaded and not yet been shown. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad once; it closes at once and reports so. */
    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdService.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }
}
