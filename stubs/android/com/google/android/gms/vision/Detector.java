/*
 * Stand-in for Google Play services' vision API (play-services-vision), which is not served by
 * Maven Central. Only the members the app calls are here. Detections come from CameraSource.scan
 * instead of camera frames.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Base of a detector. Detected items are handed to the processor set with setProcessor, until
 * release() is called.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Releases the processor. Later detections are dropped.
     */
    public void release() {
        Processor<T> old = processor;
        processor = null;
        if (old != null) {
            old.release();
        }
    }

    /**
     * Hands the items to the processor, on the calling thread. Returns false when there is no
     * processor (none set, or released).
     */
    public boolean deliver(SparseArray<T> items) {
        if (processor == null) {
            return false;
        }
        processor.receiveDetections(new Detections<T>(items));
        return true;
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
