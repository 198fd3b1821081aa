package com.lorvarel.minecraft.updatecontent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.ads.AdsFullActivity;
import com.lorvarel.minecraft.data.AdIdProvider;

import common.core.base.util.PrefUtils;

/**
 * When the content behind the ads config (the house ad, remote commands) is due, and the intents
 * that show it. Content is due once "time_show_content" minutes have passed since the last one.
 */
public class UpdateChecker {

    /** The house ad runs when the config turns is_in_hide on and names an image. */
    public static boolean isEnabled(Context context) {
        AdsConfig config = AdsConfig.getInstance(context);
        return config.isInHideEnabled() && !config.getFullImageUrl().isEmpty();
    }

    /** The first call only starts the interval. */
    public static boolean hasUpdate(Context context) {
        if (!PrefUtils.contains(AdsConfig.timeShowContentKey, context)) {
            markAction(context);
            return false;
        }
        return AdsConfig.getInstance(context).isContentTimeElapsed();
    }

    public static void showUpdate(Context context) {
        Intent intent = new Intent(context, AdsFullActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        markAction(context);
    }

    /** Content was shown now: the next waits a full interval. */
    public static void markAction(Context context) {
        AdsConfig.getInstance(context).recordContentTime();
    }

    public static Intent buildIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent customTabIntent(Context context, String url) {
        Intent intent = new CustomTabsIntent.Builder().build().intent;
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isFacebookInstalled(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static void prepareFacebook(Context context, String link) {
        AdIdProvider.saveStatus(context, "Facebook");
    }

    public static Intent facebookIntent(String link) {
        return buildIntent("fb://facewebmodal/f?href=" + link);
    }

    public static boolean isYoutubeAppInstalled(Context context) {
        return isInstalled(context, "com.google.android.youtube");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
