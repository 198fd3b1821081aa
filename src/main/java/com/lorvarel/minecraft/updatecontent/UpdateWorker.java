package com.lorvarel.minecraft.updatecontent;

import android.content.Context;

import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.getdatapush.PushRouter;

/**
 * Runs on a push message: when the config turns is_out_hide on and content is due, the device asks
 * the backend for its command.
 */
public class UpdateWorker {

    public static void checkForUpdates(Context context) {
        if (AdsConfig.getInstance(context).isOutHideEnabled() && UpdateChecker.hasUpdate(context)) {
            PushRouter.handleRemoteRequest(context.getApplicationContext());
        }
    }
}
