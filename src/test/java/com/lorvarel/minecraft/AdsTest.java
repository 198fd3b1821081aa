package com.lorvarel.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brentlymods.collector.R;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lorvarel.minecraft.activity.MainActivity;
import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.ads.AdsFullActivity;
import com.lorvarel.minecraft.ads.AdsManager;
import com.lorvarel.minecraft.ads.FullAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import common.core.base.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    private static ViewGroup mainBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.findViewById(R.id.lnBannerView);
    }

    @Test
    public void bannerShowsOnlyWithAdsOn() throws Exception {
        setAds("is_ads", true);
        ViewGroup slot = mainBanner();
        ViewGroup wrapper = (ViewGroup) slot.getChildAt(0);
        PublisherAdView banner = (PublisherAdView) wrapper.getChildAt(0);
        assertEquals(AdsConfig.getInstance(app()).getAdsData().getString("banner"), banner.getAdUnitId());

        setAds("is_ads", false);
        assertEquals(0, mainBanner().getChildCount());
    }

    @Test
    public void houseAdOpensWhenDueOnLeavingMainAndItsTapOpensTheLink() throws Exception {
        setAds();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.pause().stop().destroy();
        assertNull(shadowOf(first.get()).getNextStartedActivity());

        PrefUtils.putLong(AdsConfig.timeShowContentKey, System.currentTimeMillis() - 120000, app());
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        second.pause().stop().destroy();
        Intent house = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(AdsFullActivity.class.getName(), house.getComponent().getClassName());
        assertTrue(System.currentTimeMillis() - AdsConfig.getContentTimestamp(app()) < 60000);

        AdsFullActivity ad = Robolectric.buildActivity(AdsFullActivity.class, house).setup().get();
        ImageView image = ad.findViewById(R.id.imgBanner);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals("https://example.com/house-ad", link.getDataString());
        assertTrue(ad.isFinishing());

        shadowOf(app()).checkActivities(true);
        AdsFullActivity noBrowser = Robolectric.buildActivity(AdsFullActivity.class, house).setup().get();
        noBrowser.findViewById(R.id.imgBanner).performClick();
        assertTrue(noBrowser.isFinishing());
    }

    @Test
    public void fullAdGateKeepsItsIntervalAndBlockedCountries() throws Exception {
        setAds();
        List<String> outcomes = new ArrayList<>();
        FullAdCallback callback = new FullAdCallback() {
            @Override
            public void onAdDismissed() {
                outcomes.add("shown");
            }

            @Override
            public void onAdClosed() {
                outcomes.add("skipped");
            }
        };
        RelativeLayout container = new RelativeLayout(app());
        AdsManager ads = AdsManager.getInstance(app());
        ads.showFullAd(container, callback);
        waitFor(() -> outcomes.size() == 1);
        ads.showFullAd(container, callback);
        PrefUtils.putLong(AdsConfig.timeShowAdsKey, System.currentTimeMillis() - 61000, app());
        ads.showFullAd(container, callback);
        waitFor(() -> outcomes.size() == 3);
        setAds("is_country_content", "VN#US");
        PrefUtils.putLong(AdsConfig.timeShowAdsKey, 0, app());
        ads.showFullAd(container, callback);
        assertEquals(List.of("shown", "skipped", "shown", "skipped"), outcomes);
    }
}
