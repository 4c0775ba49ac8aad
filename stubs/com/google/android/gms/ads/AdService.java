package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Part of the ad service stand-in: answers a load on the main thread, as the real service does,
 * with an ad when the device has a connected network and with a network error when it has none.
 */
final class AdService {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Tells the listener of a failed load that the device has no connected network. */
    static void fail(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }

    /** Runs loaded, or failed, on the main thread after the call returns. */
    static void load(Context context, Runnable loaded, Runnable failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                (online ? loaded : failed).run();
            }
        });
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
