package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for Google Mobile Ads' rewarded video (see com.google.android.gms.ads.MobileAds): show
 * reports opened, started, completed, the reward, then closed.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        MobileAds.load(adUnitId, new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(error.getCode());
            }
        });
    }

    /**
     * No video plays here: every event, the reward included, fires at once, whereas Google Mobile
     * Ads rewards only after the user watches.
     */
    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() { });
        listener.onRewardedVideoAdClosed();
    }
}
