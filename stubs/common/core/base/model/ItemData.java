package common.core.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the maker's base library (not available here): one JSON record of the backend,
 * Parcelable so that it travels in intents.
 */
public class ItemData implements Parcelable {

    private final JSONObject data;

    public ItemData() {
        this(new JSONObject());
    }

    public ItemData(JSONObject data) {
        this.data = data;
    }

    public String getString(String key, String defaultValue) {
        return data.isNull(key) ? defaultValue : data.optString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return data.optBoolean(key, defaultValue);
    }

    public Object getValue(String key) {
        return data.opt(key);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Adds "sign": the MD5 of every other field as key=value&, in key order. */
    public void sign() {
        data.remove("sign");
        ArrayList<String> keys = new ArrayList<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) keys.add(it.next());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) text.append(key).append('=').append(data.optString(key)).append('&');
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String toJsonString() {
        return data.toString();
    }

    public JSONObject getRawData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data.toString());
    }

    public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
        @Override
        public ItemData createFromParcel(Parcel source) {
            try {
                return new ItemData(new JSONObject(source.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ItemData[] newArray(int size) {
            return new ItemData[size];
        }
    };
}
