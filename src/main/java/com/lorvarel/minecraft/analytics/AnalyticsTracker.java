package com.lorvarel.minecraft.analytics;

import android.content.Context;
import android.os.Bundle;

import com.brentlymods.collector.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvarel.minecraft.constants.UserKeys;
import com.lorvarel.minecraft.data.AdIdProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AnalyticsTracker {
    Context context;
    public AnalyticsTracker(Context c) {
        this.context = c;
    }
    public static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public  void logEvent(String event){
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        Bundle bundle = new Bundle();
        bundle.putString(UserKeys.countryKey,
                context.getResources().getConfiguration().locale.getCountry());
        bundle.putString(UserKeys.uidKey, AdIdProvider.getAdId(context));
        bundle.putString(UserKeys.timeKey, dateFormat.format(Calendar.getInstance().getTime()));
        FirebaseAnalytics.getInstance(context).logEvent(event+
                context.getResources().getString(R.string.app_name)+
                "118",bundle);
    }

}
