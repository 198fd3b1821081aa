/*
 * Decides whether and how to show banner, interstitial and rewarded video ads, using the AdsConfig
 * flags and interval plus the ad unit ids and a '#'-separated blocked-country list from
 * AdIdProvider. For interstitial and video ads it puts a loading view in the caller's container,
 * loads the ad, hides the container when loading ends and shows the ad at once. Results go back
 * through FullAdCallback and VideoAdCallback: the "closed" method when no ad is shown, and the
 * "dismissed" method after a shown ad ends. Show, close and failure events are logged through
 * AnalyticsTracker.
 */
package com.lorvarel.minecraft.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brentlymods.collector.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.lorvarel.minecraft.analytics.AnalyticsTracker;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.lorvarel.minecraft.data.ApiRequest;

import common.core.base.callback.RequestCallback;

public class AdsManager {

    /**
     * The first getInstance call creates it and keeps that call's context; contexts passed on
     * later calls are ignored.
     */
    public static AdsManager instance;
    Context appContext;
    /**
     * Kept in a field so the load listener can call show on it; each showFullAd call replaces it.
     */
    private PublisherInterstitialAd interstitialAd;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Lives on the singleton rather than inside one listener, so every showVideoAd call shares it.
     */
    boolean rewarded;

    public AdsManager(Context context) {
        this.appContext = context;
    }

    /**
     * Each call replaces the container's dialog_ads view, while hideLoadingDialog only hides the
     * container.
     */
    private static void showLoadingDialog(Context context, ViewGroup container) {
        View dialogView =
                LayoutInflater.from(context).inflate(R.layout.dialog_ads, null);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(dialogView);
    }

    private com.google.android.gms.ads.doubleclick.PublisherAdRequest buildAdRequest() {
        // Used by the banner and interstitial loads; the rewarded video builds its own plain
        // AdRequest without this test device.
        com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder builder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();

        builder.addTestDevice("F28EBA138A48C748358C09DF1D78CA72");
        return builder.build();
    }
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    private static void hideLoadingDialog(ViewGroup container) {
        container.setVisibility(View.GONE);
    }


    public void fetchAds() {
        // Both callbacks only defer to RequestCallback's own behavior, so any handling of the
        // response happens in ApiRequest or that base class.
        ApiRequest apiRequest = new ApiRequest(new RequestCallback() {
            @Override
            public void onSuccess(int code, Object response, String message) {
                super.onSuccess(code, response, message);
            }

            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
            }
        }, 2, appContext);
        apiRequest.execute();
    }

    public void initialize(Context context) {
        MobileAds.initialize(context);
    }

    public void showBanner(final ViewGroup container, int index) {

        // With ads disabled, nothing is added to the container.
        if (!AdsConfig.getInstance(appContext).isAdsEnabled()) {
            return;
        }
        View showScreen =
                LayoutInflater.from(appContext).inflate(R.layout.activity_ads, null);
        LinearLayout lnBanner = (LinearLayout) showScreen.findViewById(R.id.lnBannerView);
        // This view is added before the id check, so an empty banner id leaves this empty layout
        // in the container.
        container.addView(showScreen);

        String get_id = AdIdProvider.getBannerId(appContext, index);
        if (get_id.isEmpty()) {
            return;
        }

        com.google.android.gms.ads.doubleclick.PublisherAdView mAdView = new com.google.android.gms.ads.doubleclick.PublisherAdView(appContext);
        mAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(get_id);
        mAdView.loadAd(buildAdRequest());
        lnBanner.addView(mAdView);
        // Container visibility follows the load result: it is hidden on error and shown on the onAdLoaded()
        // callback.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);

            }
        });
    }

    public void showFullAd(final ViewGroup container, final FullAdCallback callback) {
        if (!AdsConfig.getInstance(appContext).isAdsEnabled()) {
            // Every early exit calls onAdClosed, so the caller can carry on as if the ad had
            // finished.
            callback.onAdClosed();
            return;
        }

        // getCountry returns the region, for example "VN", not a language. An empty entry (as
        // "".split("#") gives for an empty list) blocks nothing.
        String countryCode = appContext.getResources().getConfiguration().locale.getCountry();
        String[] blockedCountries = AdIdProvider.getBlockedCountries(appContext).split("#");
        for (int i = 0; i < blockedCountries.length; i++) {
            if (!blockedCountries[i].isEmpty() && countryCode.equals(blockedCountries[i])) {
                callback.onAdClosed();
                return;
            }

        }

        // Returns here when too little time has passed since the last dismissed full ad (see
        // recordAdsTime below).
        if (!AdsConfig.getInstance(appContext).canShowFullAd()) {
            callback.onAdClosed();
            return;
        }

        String idFullAd = AdIdProvider.getFullAdId(appContext);
        if (idFullAd.isEmpty()) {
            callback.onAdClosed();
            return;
        }

        // Covers the wait for the load; the onAdLoaded and onAdFailedToLoad handlers both hide it.
        showLoadingDialog(appContext, container);

        interstitialAd = new PublisherInterstitialAd(appContext);
        interstitialAd.setAdUnitId(idFullAd);
        interstitialAd.loadAd(buildAdRequest());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                hideLoadingDialog(container);
                callback.onAdClosed();
                AnalyticsTracker.getInstance(appContext).logEvent("false_full");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callback.onAdDismissed();
                // The interval clock restarts only when a shown ad is closed, not after a failed
                // load or an early exit.
                AdsConfig.getInstance(appContext).recordAdsTime();
                AnalyticsTracker.getInstance(appContext).logEvent("close_full");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hideLoadingDialog(container);
                interstitialAd.show();
                AnalyticsTracker.getInstance(appContext).logEvent("show_full");
            }
        });

    }


    public void showVideoAd(final ViewGroup container, final VideoAdCallback callback) {
        // Only the id and the blocked countries gate the video; unlike showFullAd, there is no
        // isAdsEnabled or interval check.
        String idVideo = AdIdProvider.getVideoAdId(appContext);
        if (idVideo.isEmpty()) {
            callback.onVideoClosed();
            return;
        }
        String countryCode = appContext.getResources().getConfiguration().locale.getCountry();
        // For example, the list "US#VN" splits into "US" and "VN", so a device region of "VN" gets
        // onVideoClosed.
        String[] blockedCountries = AdIdProvider.getBlockedCountries(appContext).split("#");
        for (int i = 0; i < blockedCountries.length; i++) {
            if (!blockedCountries[i].isEmpty() && countryCode.equals(blockedCountries[i])) {
                callback.onVideoClosed();
                return;
            }

        }
        showLoadingDialog(appContext, container);

        rewardedAd = MobileAds.getRewardedVideoAdInstance(appContext);
        rewardedAd.loadAd(idVideo, new com.google.android.gms.ads.AdRequest.Builder().build());

        rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
                // rewarded is a field kept across calls and is cleared only in onRewardedVideoStarted().
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                hideLoadingDialog(container);
                rewardedAd.show();
                AnalyticsTracker.getInstance(appContext).logEvent("show_video");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // If the video is closed before onRewarded fires, neither onVideoDismissed nor
                // onVideoClosed is called.
                if (!rewarded) {
                    return;
                }
                callback.onVideoDismissed();
                AnalyticsTracker.getInstance(appContext).logEvent("close_video");
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
                rewarded = false;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A load failure reports onVideoClosed, the same result as a missing id or a
                // blocked country.
                callback.onVideoClosed();
                hideLoadingDialog(container);
                AnalyticsTracker.getInstance(appContext).logEvent("false_video");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }
}
