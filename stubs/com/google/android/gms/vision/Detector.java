package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for the vision library's detector base: a() says whether it is operational, a(Frame)
 * detects items in one frame, and each frame that the camera hands in has its detections passed on
 * to the processor.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public abstract boolean a();

    public abstract SparseArray<T> a(Frame frame);

    /** Releases the detector and its processor. */
    public synchronized void b() {
        if (processor != null) {
            processor.a();
            processor = null;
        }
    }

    public synchronized void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Detects the items of one frame and hands them to the processor. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = a(frame);
        Processor<T> target;
        synchronized (this) {
            target = processor;
        }
        if (target != null) {
            // These detections carry no frame metadata, unlike the real detector's.
            target.receiveDetections(new Detections<>(items));
        }
    }

    public interface Processor<T> {
        /** Called when the detector is released. */
        void a();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        /** The detected items. */
        public SparseArray<T> a() {
            return items;
        }
    }
}
