package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError (see MobileAds). */
public class LoadAdError {

    private final int code;
    public LoadAdError(int code, String message) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
