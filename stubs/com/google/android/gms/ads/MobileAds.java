package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for Google Mobile Ads (an ad service is not rebuilt here). Its ads reach no network: one
 * with a unit id loads at once and reports loaded on the main thread, one without fails to load.
 */
public class MobileAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** The stand-in's own load: loaded when there is a unit id, else failed. */
    public static void load(String adUnitId, final AdListener listener) {
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (filled) listener.onAdLoaded();
                else listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "No ad unit id"));
            }
        });
    }
}
