package com.lorvarel.minecraft;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.brentlymods.collector.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvarel.minecraft.action.BillingCallback;
import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.ads.AdsManager;
import com.lorvarel.minecraft.ads.AnalyticsTrackers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

import billing.PlayBilling;

/**
 * Starts what the screens rely on: the image loader, analytics, push, ads and the ads config.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static DisplayImageOptions displayImageOptions;
    PlayBilling billing = new PlayBilling();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDisplayImageOptions()).build());
        AnalyticsTrackers.initialize(this);
        OneSignal.startInit(this).init();
        AdsManager.getInstance(this).initialize(this);
        AdsManager.getInstance(this).fetchAds();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.ic_120)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return displayImageOptions;
    }

    private Tracker getGoogleAnalyticsTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }

    public void trackScreen(String screenName) {
        Tracker tracker = getGoogleAnalyticsTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label) {
        getGoogleAnalyticsTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }

    public void trackException(Exception e) {
        getGoogleAnalyticsTracker().send(new HitBuilders.ExceptionBuilder()
                .setDescription(e.toString()).setFatal(false).build());
    }

    public void logException(Exception e) {
        Log.e("MyApplication", "Caught", e);
        trackException(e);
    }

    public boolean hasSubscription() {
        return billing.isPurchased(AdsConfig.getInstance(this).getSubscriptionId());
    }

    public boolean hasProduct() {
        return billing.isPurchased(AdsConfig.getInstance(this).getProductId());
    }

    public void subscribe(Activity activity, BillingCallback callback) {
        purchase(activity, AdsConfig.getInstance(this).getSubscriptionId(), callback);
    }

    public void purchaseProduct(Activity activity, BillingCallback callback) {
        purchase(activity, AdsConfig.getInstance(this).getProductId(), callback);
    }

    private void purchase(Activity activity, String productId, final BillingCallback callback) {
        billing.purchase(activity, productId, new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchased(String id) {
                callback.onSuccess();
            }

            @Override
            public void onError(String id, String reason) {
                callback.onError();
            }
        });
    }
}
