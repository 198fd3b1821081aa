package com.lorvarel.minecraft.data;

import android.content.Context;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.ads.AdsConfig;

import org.json.JSONException;
import org.json.JSONObject;

import common.core.base.callback.RequestCallback;
import common.core.base.network.ApiCall;
import common.core.base.util.PrefUtils;

/**
 * A call to the app's backend; the request id picks it. The backend's address is the setting
 * "server_url", else R.string.server_url.
 */
public class ApiRequest extends ApiCall {

    public static final String serverUrlKey = "server_url";

    public ApiRequest(RequestCallback callback, int requestId, Context context) {
        super(callback, requestId, context);
        if (requestId == 15) {
            addParam("parram", AdIdProvider.getDeviceInfo(context));
        }
    }

    @Override
    protected String getUrl() {
        String server = PrefUtils.getString(serverUrlKey, context);
        if (server.isEmpty()) server = context.getString(R.string.server_url);
        return server + "api/" + endpoint(requestId);
    }

    private static String endpoint(int requestId) {
        switch (requestId) {
            case 0: return "categories";
            case 1: return "items";
            case 2: return "ads";
            case 3: return "reaction";
            case 5: return "count";
            case 6: return "comments";
            case 7: return "comment";
            case 8: return "search";
            case 9: return "related";
            case 15: return "device";
            default: throw new IllegalArgumentException("Unknown request " + requestId);
        }
    }

    @Override
    protected Object parseResult(Object json) throws JSONException {
        if (requestId == 2) {
            AdsConfig.saveAdsData((JSONObject) json, context);
        }
        return super.parseResult(json);
    }
}
