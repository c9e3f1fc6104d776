/*
 * Stand-in for Google Play services' vision API (play-services-vision), which is not served by
 * Maven Central. Only the members the app calls are here.
 */
package com.google.android.gms.vision.barcode;

/**
 * A detected barcode. displayValue holds the code; email is set only for email codes.
 */
public class Barcode {

    public static final int ALL_FORMATS = 0;

    public String displayValue;

    public Email email;

    public static class Email {
        public String address;
    }
}
