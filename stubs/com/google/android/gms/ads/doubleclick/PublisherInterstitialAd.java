package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

/** Stand-in for Google Mobile Ads' interstitial (see MobileAds): show reports opened, then closed. */
public class PublisherInterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        MobileAds.load(adUnitId, new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Nothing is displayed here: opened and closed fire at once, while Google Mobile Ads shows a
     * full-screen ad until the user dismisses it.
     */
    public void show() {
        if (!loaded || adListener == null) return;
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
