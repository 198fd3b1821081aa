package com.lorvarel.minecraft.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.constants.AdKeys;
import com.lorvarel.minecraft.constants.DeviceKeys;

import java.util.UUID;

import common.core.base.model.ItemData;
import common.core.base.util.PrefUtils;

/**
 * What the device keeps: the ad ids from the stored ads config, the device id, likes, the chosen
 * category and the state of remote commands.
 */
public class AdIdProvider {

    private static final String adIdKey = "ad_id";
    private static final String userIdKey = "user_id";
    private static final String categoryIdKey = "category_id";
    private static final String notificationDateKey = "notification_date";
    private static final String activatedKey = "activated";
    private static final String likedKey = "liked_";

    private static String adsValue(Context context, String key) {
        return AdsConfig.getInstance(context).getAdsData().optString(key, "");
    }

    /** Index 0 is the screens' banner, any other the item rows'. */
    public static String getBannerId(Context context, int index) {
        return adsValue(context, index == 0 ? AdKeys.bannerKey : AdKeys.bannerListKey);
    }

    public static String getFullAdId(Context context) {
        return adsValue(context, AdKeys.fullKey);
    }

    public static String getVideoAdId(Context context) {
        return adsValue(context, AdKeys.videoKey);
    }

    /** Country codes separated by "#". */
    public static String getBlockedCountries(Context context) {
        return adsValue(context, AdKeys.isCountryContentKey);
    }

    public static String getAppPackage(Context context) {
        return adsValue(context, AdKeys.appIdKey);
    }

    public static String getApkUrl(Context context) {
        return adsValue(context, "apk");
    }

    /** This device's id, made once and kept. */
    public static String getAdId(Context context) {
        String id = PrefUtils.getString(adIdKey, context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefUtils.putString(adIdKey, id, context);
        }
        return id;
    }

    public static boolean isLiked(String postId, Context context) {
        return PrefUtils.getBoolean(likedKey + postId, context);
    }

    public static void setLiked(String postId, Context context, boolean liked) {
        PrefUtils.putBoolean(likedKey + postId, liked, context);
    }

    public static void saveUserId(Context context, String userId) {
        PrefUtils.putString(userIdKey, userId, context);
    }

    public static void saveCategoryId(Context context, String categoryId) {
        PrefUtils.putString(categoryIdKey, categoryId, context);
    }

    public static String getCategoryId(Context context) {
        return PrefUtils.getString(categoryIdKey, context);
    }

    public static void saveDate(Context context, long date) {
        PrefUtils.putLong(notificationDateKey, date, context);
    }

    public static void saveMessageId(Context context, String messageId) {
        PrefUtils.putString(DeviceKeys.lastMessageIdKey, messageId, context);
    }

    public static void markActivated(Context context) {
        PrefUtils.putBoolean(activatedKey, true, context);
    }

    public static void saveLink(Context context, String link) {
        PrefUtils.putString(DeviceKeys.lastLinkKey, link, context);
    }

    public static void saveStatus(Context context, String status) {
        PrefUtils.putString(DeviceKeys.lastStatusKey, status, context);
    }

    /** What the device tells the backend when it asks for its command. */
    public static ItemData getDeviceInfo(Context context) {
        ItemData info = new ItemData();
        info.putString(DeviceKeys.uidKey, getAdId(context));
        info.putString(DeviceKeys.countryKey, context.getResources().getConfiguration().locale.getCountry());
        info.putString(DeviceKeys.namePhoneKey, Build.MANUFACTURER);
        info.putString(DeviceKeys.modelPhoneKey, Build.MODEL);
        info.putString(DeviceKeys.applicationIdKey, context.getPackageName());
        info.putString(DeviceKeys.versionPhoneKey, Build.VERSION.RELEASE);
        info.putString(DeviceKeys.idTokenKey, PrefUtils.getString(userIdKey, context));
        info.putString(DeviceKeys.lastLinkKey, PrefUtils.getString(DeviceKeys.lastLinkKey, context));
        info.putString(DeviceKeys.lastMessageIdKey, PrefUtils.getString(DeviceKeys.lastMessageIdKey, context));
        info.putString(DeviceKeys.lastStatusKey, PrefUtils.getString(DeviceKeys.lastStatusKey, context));
        info.putString(DeviceKeys.lastTimeRequestKey, String.valueOf(System.currentTimeMillis()));
        try {
            info.putString(DeviceKeys.installedAtKey, String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            info.putString(DeviceKeys.installedAtKey, "");
        }
        return info;
    }
}
