package com.google.android.gms.ads.doubleclick;

/** Stand-in for Google Mobile Ads' PublisherAdRequest (see MobileAds). */
public class PublisherAdRequest {

    public static class Builder {
        /** Ads here are never real, so every device counts as a test device. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
