/*
 * Shared setup for the Robolectric tests: one backend server per test class, loaded from a JSON
 * data file, and a reset of four static singletons after every test so one test's ads and
 * analytics state does not carry into the next. The server's base URL goes into TestApp.serverUrl,
 * which TestApp.onCreate writes into the app's server-address preference. The helpers read items
 * and the ads config from the server's data, put the live base URL in place of every {base}
 * placeholder, and open item detail screens. waitFor is the common sync point.
 */
package com.lorvarel.minecraft;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorvarel.minecraft.activity.ItemDetailActivity;
import com.lorvarel.minecraft.ads.AdsConfig;
import com.lorvarel.minecraft.ads.AdsManager;
import com.lorvarel.minecraft.ads.AnalyticsTrackers;
import com.lorvarel.minecraft.analytics.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

import common.core.base.model.ItemData;
import common.core.base.util.PrefUtils;
import stubserver.BackendServer;

/** Starts the backend stand-in for a test class and clears the app's singletons after each test. */
public abstract class AppTestBase {

    /**
     * Started once per class and stopped after it, so every test in a class shares one server and
     * sees the data changes that earlier tests caused.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(BackendServer.loadData(new File("stubs/backend-data.json")));
        // Set before any test builds the app, so TestApp.onCreate stores this server's address.
        TestApp.serverUrl = server.getBaseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetSingletons() throws Exception {
        AdsConfig.instance = null;
        AdsManager.instance = null;
        AnalyticsTracker.instance = null;
        // AnalyticsTrackers' instance is cleared by reflection with setAccessible, not by plain
        // assignment like the other three.
        java.lang.reflect.Field trackers = AnalyticsTrackers.class.getDeclaredField("instance");
        trackers.setAccessible(true);
        trackers.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time. Each pass idles the main looper so posted callbacks run before
        // the check, then sleeps 20 ms so background work can progress. That makes at most about
        // 500 passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // fail throws AssertionError, so a timeout fails the test instead of returning quietly.
        fail("condition not met in time");
    }

    /** Stores the backend's ads config, changed by the given key/value pairs. */
    protected static void setAds(Object... changes) throws Exception {
        // Waits for the app's own 'dataAds' entry before writing, so the value saved here is the
        // later one.
        waitFor(() -> PrefUtils.contains("dataAds", app()));
        // Goes through the string form, so the put calls below change a copy and not the server's
        // data.
        JSONObject ads = new JSONObject(server.data().getJSONObject("ads").toString()
                .replace("{base}", server.getBaseUrl()));
        // Reads changes as key/value pairs: setAds("iap", true) puts iap=true. With no arguments,
        // the backend config is saved unchanged. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < changes.length; i += 2) ads.put((String) changes[i], changes[i + 1]);
        AdsConfig.saveAdsData(ads, app());
    }

    /** The backend's item with this post id, as the app receives it. */
    protected static ItemData item(String postId) throws Exception {
        // Serializes the item, replaces {base} with the live URL and wraps the result in ItemData,
        // so later edits to the ItemData do not touch the server's JSON.
        return new ItemData(new JSONObject(serverItem(postId).toString().replace("{base}", server.getBaseUrl())));
    }

    protected static ItemDetailActivity open(String postId) throws Exception {
        return open(item(postId));
    }

    protected static ItemDetailActivity open(ItemData item) {
        Intent intent = new Intent(app(), ItemDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("type", "list");
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views exist on return.
        return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
    }

    /**
     * Linear scan by post_id string compare. It reads the server's data anew on each call, so
     * repeated calls see counts the server has changed since. An unknown id throws
     * IllegalArgumentException with the id as its message.
     */
    protected static JSONObject serverItem(String postId) throws Exception {
        JSONArray items = server.data().getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("post_id").equals(postId)) return items.getJSONObject(i);
        }
        throw new IllegalArgumentException(postId);
    }

    protected static String text(View root, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
