/*
 * Reads the ads settings, which are stored as one JSON string in preferences, and answers
 * questions about them: feature flags, the promoted image, link and package, the first enabled
 * product and subscription ids, and the intervals between full-screen ads and content. Every
 * getter parses the stored string again, so a new saveAdsData takes effect at once. recordAdsTime
 * and recordContentTime write two timestamps to preferences, and canShowFullAd and
 * isContentTimeElapsed compare them with those intervals.
 */
package com.lorvarel.minecraft.ads;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.core.base.util.PrefUtils;

public class AdsConfig
{
    /**
     * The first getInstance call creates it, and the context passed then is kept; contexts passed
     * on later calls are ignored.
     */
    public static AdsConfig instance;
    private String tag = "AdmobLoader";
    Context appContext;
    public static String timeShowContentKey = "time_show_content";
    public static String timeShowAdsKey = "timeShowAds";


    public AdsConfig(Context context)
    {
        this.appContext = context;
    }

    public static AdsConfig getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AdsConfig(context);
        }
        return instance;
    }

    public static void saveAdsData(JSONObject dataAds, Context context)
    {
        PrefUtils.putString("dataAds", dataAds.toString(), context);
    }

    /**
     * If no time was recorded, the default is the current time, so the elapsed time computed from
     * it comes out near zero.
     */
    public static long getContentTimestamp(Context context)
    {
        return PrefUtils.getLong(timeShowContentKey, context, Calendar.getInstance().getTimeInMillis());
    }

    public static long getAdsTimestamp(Context context)
    {
        return PrefUtils.getLong(timeShowAdsKey, context, Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Returns true until a full ad time has been recorded. After that, the elapsed time must
     * exceed the interval: time_show 3 gives 180000 ms, so an ad recorded 120000 ms ago gives
     * false.
     */
    public boolean canShowFullAd()
    {
        if (!PrefUtils.contains(timeShowAdsKey, appContext))
        {
            return true;
        }

        long delta = Calendar.getInstance().getTimeInMillis() - getAdsTimestamp(appContext);
        return delta > getShowIntervalMs();
    }

    /**
     * There is no presence check here, unlike canShowFullAd, so with no recorded time the delta is
     * about zero and the result is false for any positive interval.
     */
    public boolean isContentTimeElapsed()
    {
        long delta = Calendar.getInstance().getTimeInMillis() - getContentTimestamp(appContext);
        return delta > getContentIntervalMs();
    }

    public JSONObject getAdsData()
    {
        // Stays an empty object when the stored string does not parse, so every opt getter then
        // returns its default.
        JSONObject adsData = new JSONObject();
        try {
            adsData = new JSONObject(PrefUtils.getString("dataAds", appContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adsData;
    }

    public String getFullImageUrl()
    {
        try
        {
            // getJSONObject throws when ads_block is missing or is not an object, and that case
            // returns "".
            JSONObject adsBlock = getAdsData().getJSONObject("ads_block");
            return adsBlock.optString("image_full", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public String getLinkUrl() {
        try
        {
            JSONObject adsBlock = getAdsData().getJSONObject("ads_block");
            return adsBlock.optString("link", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public String getPackageName()
    {
        try
        {
            JSONObject adsBlock = getAdsData().getJSONObject("ads_block");
            return adsBlock.optString("package", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public String getProductId()
    {
        try
        {
            // A missing list_product becomes "", which does not parse as an array, so the fallback
            // id is returned.
            JSONArray listProduct = new JSONArray(getAdsData().optString("list_product", ""));
            for (int i = 0; i < listProduct.length(); i++)
            {
                JSONObject item = listProduct.getJSONObject(i);
                // An item without a disable key counts as disabled, and the first item whose
                // disable is false wins. For example,
                // [{"id":"a","disable":true},{"id":"b","disable":false}] gives "b"; an item with
                // no id gives "".
                if (!item.optBoolean("disable", true))
                {
                    return item.optString("id", "");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "full_product";
    }

    public String getSubscriptionId()
    {
        try
        {
            // Uses the same selection as getProductId, but over list_sub and with its own fallback
            // id.
            JSONArray listSub = new JSONArray(getAdsData().optString("list_sub", ""));
            for (int i = 0; i < listSub.length(); i++)
            {
                JSONObject item = listSub.getJSONObject(i);
                if (!item.optBoolean("disable", true))
                {
                    return item.optString("id", "");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "month_5dola";
    }

    public int getShowIntervalMs()
    {
        // Dung de hien thi toan man hinh co show delay bao nhieu loa quang cao toan man hinh
        int minutes = getAdsData().optInt("time_show", 1);
        return minutes * 1000 * 60;
    }

    public int getContentIntervalMs()
    {
        // Reads the interval from the ads JSON under the same name as the preference key that
        // holds the last content time; a value of 2 minutes gives 120000 ms.
        int minutes = getAdsData().optInt(timeShowContentKey, 1);
        return minutes * 1000 * 60;
    }

    public boolean isApkAllowed()
    {
        return getAdsData().optBoolean("is_apk", false);
    }

    public boolean isAdsEnabled()
    {
        return getAdsData().optBoolean("is_ads", false);
    }

    public boolean isInAppPurchaseEnabled()
    {
        return getAdsData().optBoolean("iap", false);
    }

    public boolean isInHideEnabled()
    {
        return getAdsData().optBoolean("is_in_hide", false);
    }

    public boolean isOutHideEnabled()
    {
        return getAdsData().optBoolean("is_out_hide", false);
    }

    public boolean isProductEnabled()
    {
        return getAdsData().optBoolean("is_product", false);
    }

    public void recordContentTime()
    {
        PrefUtils.putLong(timeShowContentKey, Calendar.getInstance().getTimeInMillis(), appContext);
    }

    public void recordAdsTime()
    {
        PrefUtils.putLong(timeShowAdsKey, Calendar.getInstance().getTimeInMillis(), appContext);
    }
}
