package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner (an ad service is not rebuilt here): an empty frame.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The banner has no listener, so a load has no one to tell; it stays empty. */
    public void loadAd(AdRequest request) {
    }
}
