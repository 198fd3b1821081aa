/*
 * Tests two push paths. In the first, a OneSignal notification carrying item 13's JSON as
 * additional data is handed to NotificationService. It must post a notification that opens that
 * item, and closing that detail screen must lead to MainActivity. In the second, a Firebase
 * message makes the app look up a device command keyed by the 'ad_id' preference. The server
 * records a report for that id, and the test reads which activity, if any, was started.
 */
package com.lorvarel.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.minecraft.activity.ItemDetailActivity;
import com.lorvarel.minecraft.activity.MainActivity;
import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.constants.DeviceKeys;
import com.lorvarel.minecraft.getdatapush.MyFirebaseMessagingService;
import com.lorvarel.minecraft.pushnotifi.NotificationService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import common.core.base.model.ItemData;
import common.core.base.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void pushPostsNotificationThatOpensTheItem() throws Exception {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.additionalData = item("13").getRawData();
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // The handler is reached by reflection. Its true return is asserted.
        Method process = NotificationService.class.getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult.class);
        process.setAccessible(true);
        assertTrue((Boolean) process.invoke(service, result));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A GREAT NEW MOD - Castle Map 13", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ItemDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notifi", open.getStringExtra("type"));
        // The Intent carries the item as parcelable data with type "notifi", the value that
        // separates it from the list's "list".
        assertEquals("13", ((ItemData) open.getParcelableExtra("data")).getString("post_id", ""));
        assertTrue(PrefUtils.getLong("notification_date", app(), 0) > 0);

        ActivityController<ItemDetailActivity> detail = Robolectric.buildActivity(ItemDetailActivity.class, open).setup();
        // Destroying a detail screen opened from the notification must start MainActivity.
        detail.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(),
                shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets ad_id to pick the device entry on the server and clears the last message id. It also
     * sets the content-shown time 120000 ms, two minutes, in the past. It then waits for the
     * server's report and a stored message id, and returns the started Intent, or null if none was
     * started.
     */
    private static Intent commandFor(String uid) throws Exception {
        PrefUtils.putString("ad_id", uid, app());
        PrefUtils.putString(DeviceKeys.lastMessageIdKey, "", app());
        PrefUtils.putLong(AdsConfig.timeShowContentKey, System.currentTimeMillis() - 120000, app());
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        waitFor(() -> server.data().getJSONObject("device_reports").has(uid));
        waitFor(() -> !PrefUtils.getString(DeviceKeys.lastMessageIdKey, app()).isEmpty());
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void firebaseMessageRunsTheDeviceCommand() throws Exception {
        // No changes: stores the backend's ads config with {base} replaced.
        setAds();
        Intent web = commandFor("device-web");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/promo", web.getDataString());
        // The web command opens the link and also stores it as the last link. The report sent to
        // the server holds the app's package name.
        assertEquals("https://example.com/promo", PrefUtils.getString(DeviceKeys.lastLinkKey, app()));
        JSONObject report = server.data().getJSONObject("device_reports").getJSONObject("device-web");
        assertEquals(app().getPackageName(), report.getString(DeviceKeys.applicationIdKey));

        Intent youtube = commandFor("device-youtube");
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", youtube.getDataString());

        // Each call consumes the Intent it returns, so null here means the "device-none" command
        // started nothing.
        assertNull(commandFor("device-none"));
    }
}
