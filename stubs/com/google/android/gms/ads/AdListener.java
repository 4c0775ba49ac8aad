package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (an ad service is not rebuilt here): a() is called when
 * an ad closes, d() when one has loaded, onAdFailedToLoad when none could be had.
 */
public abstract class AdListener {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
