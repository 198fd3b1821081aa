package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Mobile Ads' PublisherAdRequest (see MobileAds). */
public class PublisherAdRequest {

    private final List<String> testDevices;

    PublisherAdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public boolean isTestDevice(String deviceId) {
        return testDevices.contains(deviceId);
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new ArrayList<>(testDevices));
        }
    }
}
