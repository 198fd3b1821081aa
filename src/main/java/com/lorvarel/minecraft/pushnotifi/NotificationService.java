package com.lorvarel.minecraft.pushnotifi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.activity.ItemDetailActivity;
import com.lorvarel.minecraft.constants.PostKeys;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.core.base.model.ItemData;

import org.json.JSONObject;

public class NotificationService extends NotificationExtenderService {
    private static final String CHANNEL_ID = "com.example.notifications";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        String displayData = "";
        String textData = "";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        //1nhay den detail


        Intent intent = new Intent(NotificationService.this, ItemDetailActivity.class);
        Bitmap thumbnail = null;
        try {
            JSONObject dataJson = notification.payload.additionalData;
            ItemData item = new ItemData();
            displayData = dataJson.getString(PostKeys.descriptionKey);
            textData = dataJson.getString(PostKeys.nameKey);
            item.putString(PostKeys.imageKey, dataJson.getString(PostKeys.imageKey));
            item.putString(PostKeys.downloadKey, dataJson.getString(PostKeys.downloadKey));
            item.putString(PostKeys.thumbnailKey, dataJson.getString(PostKeys.thumbnailKey));
            item.putString(PostKeys.fileKey, dataJson.getString(PostKeys.fileKey));
            item.putString(PostKeys.postIdAliasKey, dataJson.getString(PostKeys.postIdAliasKey));
            item.putString(PostKeys.seedKey, dataJson.getString(PostKeys.seedKey));
            item.putString(PostKeys.nameKey, textData);
            item.putString(PostKeys.descriptionKey, displayData);
            item.putString(PostKeys.likeCountKey, dataJson.getString(PostKeys.likeCountKey));
            item.putString(PostKeys.versionKey, dataJson.getString(PostKeys.versionKey));
            item.putString(PostKeys.viewsKey, dataJson.getString(PostKeys.viewsKey));
            item.putString(PostKeys.mcVersionKey, dataJson.getString(PostKeys.mcVersionKey));
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", item);
            bundle.putString("type", "notifi");
            intent.putExtras(bundle);
            final String key = PostKeys.thumbnailKey;
            URL url = new URL(dataJson.getString(key));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            thumbnail = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            // A payload without the item's fields is left to OneSignal to show.
            if (!intent.hasExtra("data")) {
                return false;
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder not = new NotificationCompat.Builder(NotificationService.this, CHANNEL_ID);
        not.setSmallIcon(R.drawable.ic_120);
        not.setContentTitle("A GREAT NEW MOD - " + textData);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(thumbnail);
        not.setStyle(bigPictureStyle);
        not.setContentText(displayData);
        not.setPriority(Notification.PRIORITY_DEFAULT);
        not.setContentIntent(resultPendingIntent);
        not.setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(NotificationService.this);
        notificationManager.notify(0, not.build());

        // remember the day this notification was shown
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = sdf.parse(sdf.format(new Date()));
            AdIdProvider.saveDate(NotificationService.this, date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
}
