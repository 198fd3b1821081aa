package common.core.base.util;

import common.core.base.model.ItemData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** Stand-in for the maker's base library (not available here): JSON text to records. */
public class JsonParser {

    public static ArrayList<ItemData> parseList(String json) throws JSONException {
        return parseList(new JSONArray(json));
    }

    public static ArrayList<ItemData> parseList(JSONArray array) throws JSONException {
        ArrayList<ItemData> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new ItemData(array.getJSONObject(i)));
        }
        return items;
    }
}
