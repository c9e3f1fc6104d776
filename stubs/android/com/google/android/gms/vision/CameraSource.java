/*
 * Stand-in for Google Play services' vision API (play-services-vision), which is not served by
 * Maven Central. Only the members the app calls are here. There is no camera: instead of camera
 * frames, the codes given to scan(String) are handed to the detector of the started source.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class CameraSource {

    /** The source between start and stop/release, or null. */
    private static CameraSource started;

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        started = this;
        return this;
    }

    public void stop() {
        if (started == this) {
            started = null;
        }
    }

    public void release() {
        stop();
    }

    /**
     * Hands one code, as a Barcode with that displayValue, to the detector of the started camera
     * source, whose processor receives it synchronously on the calling thread. Returns false, doing
     * nothing, when no source is started or its detector is not a barcode detector with a
     * processor.
     */
    public static boolean scan(String code) {
        CameraSource source = started;
        if (source == null || !(source.detector instanceof BarcodeDetector)) {
            return false;
        }
        Barcode barcode = new Barcode();
        barcode.displayValue = code;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        return ((BarcodeDetector) source.detector).deliver(items);
    }

    public static class Builder {

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
