package com.lorvarel.minecraft;

import com.lorvarel.minecraft.data.ApiRequest;

import common.core.base.util.PrefUtils;

/** The app as the tests start it: its server-address setting points at the test's backend first. */
public class TestApp extends MyApplication {

    static String serverUrl = "";

    @Override
    public void onCreate() {
        PrefUtils.putString(ApiRequest.serverUrlKey, serverUrl, this);
        super.onCreate();
    }
}
