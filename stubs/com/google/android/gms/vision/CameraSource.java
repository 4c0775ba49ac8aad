package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

/**
 * Stand-in for the vision library's camera source (a camera is a device, not rebuilt here). Once
 * started it sends the picture file named by the system property camera.picture to the detector,
 * as one frame at the requested rate, until it is stopped. A file that is missing or not a picture
 * sends nothing.
 */
public class CameraSource {

    public static final String PICTURE_PROPERTY = "camera.picture";

    private final Detector<?> detector;
    private final long frameIntervalMillis;
    private Thread thread;
    private volatile boolean running;

    private CameraSource(Detector<?> detector, float fps) {
        this.detector = detector;
        this.frameIntervalMillis = (long) (1000 / fps);
    }

    /** Starts sending frames; the preview surface is not drawn on. */
    public synchronized CameraSource a(SurfaceHolder holder) {
        if (thread == null) {
            running = true;
            thread = new Thread(this::sendFrames, "camera");
            thread.start();
        }
        return this;
    }

    private void sendFrames() {
        while (running) {
            String path = System.getProperty(PICTURE_PROPERTY);
            Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
            if (picture != null) {
                // The rotation is always 0 here, while the real source reports the device's
                // rotation.
                detector.receiveFrame(new Frame(picture, 0));
            }
            try {
                Thread.sleep(frameIntervalMillis);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops sending frames. */
    public synchronized void b() {
        if (thread != null) {
            running = false;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void a() {
        b();
        detector.b();
    }

    public static class Builder {
        private final Detector<?> detector;
        private float fps = 30.0f;

        /**
         * The context is ignored here, while the real source uses it to open the camera.
         */
        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /** The stand-in has one lens. */
        public Builder setFacing(int facing) {
            return this;
        }

        /** The stand-in sends the picture at its own size. */
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        /** The stand-in's picture is always in focus. */
        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            this.fps = fps;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector, fps);
        }
    }
}
