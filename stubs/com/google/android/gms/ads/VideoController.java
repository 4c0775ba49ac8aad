package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's video controller (an ad service is not rebuilt here): the test
 * ads carry no video.
 */
public class VideoController {

    /** Whether the ad has video content. */
    public boolean a() {
        // This always returns false, whatever the ad holds.
        return false;
    }

    /** With no video there are no video events to report. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Called when the video ends. */
        public void a() {
        }
    }
}
