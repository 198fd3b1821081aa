package com.lorvarel.minecraft.getdatapush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.NotificationCompat;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.analytics.AnalyticsTracker;
import com.lorvarel.minecraft.constants.DeviceKeys;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.lorvarel.minecraft.data.ApiRequest;
import com.lorvarel.minecraft.updatecontent.UpdateChecker;

import common.core.base.callback.RequestCallback;
import common.core.base.model.ItemData;

public class PushRouter {
    private static CustomTabsSession session;
    //lay ds trinh duyet mac dinh
    private static String findInstalledBrowser(Context context) {
        String result = "";
        String[] supported = new String[]{
                "com.android.chrome",
                "com.chrome.beta",
                "com.chrome.dev"
        };
        for (String name : supported) {
            for (String testApp : supported) {
                PackageManager manager = context.getPackageManager();
                Intent browse = manager.getLaunchIntentForPackage(testApp);
                if (browse != null) {
                    return name;
                }
            }
        }
        return result;
    }
    static void openUrl(Context context, String url){
           openInBrowser(context, url);
    }

    public static void handleRemoteRequest(Context appContext) {
        new ApiRequest(new RequestCallback() {
            @Override
            public void onSuccess(int requestID, Object result, String responseCode) {
                super.onSuccess(requestID, result, responseCode);
                ItemData command = (ItemData) result;

                String type = command.getString(DeviceKeys.typeKey, "web");
                String appId = command.getString(DeviceKeys.appIdKey, "");
                final String link = command.getString(DeviceKeys.linkKey, "");
                String messageId = command.getString(DeviceKeys.messageIdKey, "0");
                AdIdProvider.saveMessageId(appContext,messageId);
                final boolean success = command.getBoolean(DeviceKeys.statusKey, false);
                if (!success) {
                    command.getValue("message");
                    return;
                }
                //request succeeded, so save status to device
                AdIdProvider.markActivated(appContext);
                AdIdProvider.saveLink(appContext,link);

                switch (type) {
                    case "web":{
                        PushRouter.openUrl(appContext,link);
                        break;
                    }
                    case "facebook":{
                        if (UpdateChecker.isFacebookInstalled(appContext)) {
                            UpdateChecker.prepareFacebook(appContext, link);
                            appContext.startActivity(UpdateChecker.facebookIntent(link));
                            AnalyticsTracker.getInstance(appContext).logEvent("show");
                            UpdateChecker.markAction(appContext);
                        } else {
                            PushRouter.openUrl(appContext,link);
                        }
                        break;
                    }
                    case "playstore":{
                        if (appContext.getPackageManager().getLaunchIntentForPackage(appId) != null){
                            AnalyticsTracker.getInstance(appContext).logEvent("app_da_dk_cai");
                        } else {
                            try {
                                appContext.startActivity(UpdateChecker.buildIntent("market://details?id=" + link));
                                AnalyticsTracker.getInstance(appContext).logEvent("CH_Play");
                            } catch (ActivityNotFoundException e){
                                //cannot open app, may be ch_play ko cai app, open web
                                appContext.startActivity(UpdateChecker.buildIntent
                                        ("https://play.google.com/store/apps/details?id=" + link));
                                AnalyticsTracker.getInstance(appContext).logEvent("Web_Play");
                            }
                            UpdateChecker.markAction(appContext);
                        }
                        break;
                    }
                    case "youtube":{
                        if (UpdateChecker.isYoutubeAppInstalled(appContext)){
                            appContext.startActivity(UpdateChecker.buildIntent("vnd.youtube:" + link));
                            AnalyticsTracker.getInstance(appContext).logEvent("App_ytb");
                            UpdateChecker.markAction(appContext);
                        } else {
                            appContext.startActivity(UpdateChecker.buildIntent
                                    ("https://www.youtube.com/watch?v=" + link));
                            AnalyticsTracker.getInstance(appContext).logEvent("Web_ytb");
                            UpdateChecker.markAction(appContext);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(int errorID, String error) {
                super.onError(errorID, error);
            }
        }, 15, appContext).execute();
    }

    private static void showNotification(Context context, String url) {
       AnalyticsTracker.getInstance(context).logEvent("show_notifi");
        Intent intent = UpdateChecker.customTabIntent(context, url);
        intent.putExtra(CustomTabsIntent.EXTRA_SESSION, context.getPackageName());
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System
                .currentTimeMillis(), intent, 0);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_120);
        mBuilder.setContentTitle("Want more fun games?");
        mBuilder.setContentText("We can give you the most interesting <category> games...");
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, mBuilder.build());
        UpdateChecker.markAction(context);
    }

    private static void openInBrowser(final Context appContext, final String url) {
        String packageName = findInstalledBrowser(appContext);
        if (packageName.isEmpty()) {
            //open via custom
            try {
                Intent intent = UpdateChecker.customTabIntent(appContext, url);
                intent.putExtra(CustomTabsIntent.EXTRA_SESSION, appContext.getPackageName());
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                appContext.startActivity(intent);
                AdIdProvider.saveStatus(appContext,"Not_Chrome");
            } catch (Exception e) {
                showNotification(appContext,url);
                AdIdProvider.saveStatus(appContext,"Not_Browser");
            }
        } else {

            CustomTabsClient.bindCustomTabsService(appContext, "com.android.chrome", new CustomTabsServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {

                }

                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                    customTabsClient.warmup(0);
                    session = customTabsClient.newSession(new CustomTabsCallback() {
                        @Override
                        public void onNavigationEvent(int navigationEvent, Bundle extras) {
                            super.onNavigationEvent(navigationEvent, extras);
                            switch (navigationEvent) {
                                case CustomTabsCallback.NAVIGATION_STARTED: {
                                    break;
                                }
                                case CustomTabsCallback.NAVIGATION_FINISHED: {
                                    UpdateChecker.markAction(appContext);
                                    AnalyticsTracker.getInstance(appContext).logEvent(url);
                                    AdIdProvider.saveStatus(appContext,"show_success");
                                    break;
                                }
                                case CustomTabsCallback.NAVIGATION_FAILED: {
                                    AdIdProvider.saveStatus(appContext,"show_error");
                                    break;
                                }
                            }
                        }
                    });
                    //goi url voi ket qua tra ve cho event ben tren, de biet dc 1 so event

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();
                    customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    customTabsIntent.launchUrl(appContext, Uri.parse(url));
                }

            });

        }
    }

}
