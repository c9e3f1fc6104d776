/*
 * Stand-in for Google Play services' vision API (play-services-vision), which is not served by
 * Maven Central. Only the members the app calls are here. It decodes nothing itself: barcodes
 * reach it through CameraSource.scan, whatever formats are requested.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int barcodeFormats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
