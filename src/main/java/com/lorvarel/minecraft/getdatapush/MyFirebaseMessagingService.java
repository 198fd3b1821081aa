package com.lorvarel.minecraft.getdatapush;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.minecraft.updatecontent.UpdateWorker;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        UpdateWorker.checkForUpdates(this);
    }
}
