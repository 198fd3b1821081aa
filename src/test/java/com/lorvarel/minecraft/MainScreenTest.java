/*
 * Tests the main screen: start-up with backend data, the unreachable-server and no-network paths,
 * closing by a drag from the left edge, screen and category tracking, and storing the push user
 * id. Network failure is forced in two ways: the server-address preference is pointed at a server
 * that has been stopped, and the active network is cleared. Tracking is checked by scanning log
 * messages under the tag GAv4. The push user id is fed in through OneSignal's saveUserId by
 * reflection, before MainActivity starts.
 */
package com.lorvarel.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.activity.MainActivity;
import com.lorvarel.minecraft.activity.SubCategoryActivity;
import com.lorvarel.minecraft.data.ApiRequest;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import common.core.base.model.ItemData;
import common.core.base.util.PrefUtils;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void startListsCategoriesAndHidesSplash() throws Exception {
        // Waits until the ads config the app fetches at start holds ads_block, before the screen
        // is built.
        waitFor(() -> PrefUtils.getString("dataAds", app()).contains("ads_block"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        TextView first = list.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("Maps", first.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSplash).getVisibility());
        // Besides the three category rows, the view pager also has three pages.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void unreachableBackendShowsToastAndNoNetworkDialogCloses() throws Exception {
        // Starting and at once stopping a second server gives a base URL with nothing listening.
        BackendServer stopped = BackendServer.start(server.data());
        stopped.stop();
        // Overrides the address TestApp.onCreate wrote, for the activities built after this.
        PrefUtils.putString(ApiRequest.serverUrlKey, stopped.getBaseUrl(), app());
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With a network but no server, the app shows only a toast, no dialog, and the splash
        // stays up.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertEquals(View.VISIBLE, online.findViewById(R.id.layoutSplash).getVisibility());

        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The activity then shows a dialog whose
        // positive button finishes it.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    /**
     * One gesture at y=200: down at fromX, a move halfway, a move to toX, then up, 50 ms apart.
     * For 5 to 250 the middle move lands at x=127.5.
     */
    private static void drag(View screen, float fromX, float toX) {
        long time = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void dragFromLeftEdgeClosesTheScreen() throws Exception {
        MainActivity stays = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting at x=100 is not taken as an edge drag, so the screen stays.
        drag(stays.getWindow().getDecorView(), 100, 300);
        assertTrue(!stays.isFinishing());

        MainActivity closes = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting at x=5 counts as from the edge. After 245 px to the right the screen finishes
        // and swipe_bg is faded below half alpha.
        drag(closes.getWindow().getDecorView(), 5, 250);
        assertTrue(closes.isFinishing());
        assertTrue(closes.findViewById(R.id.swipe_bg).getAlpha() < 0.5f);
    }

    @Test
    public void screensAndCategoriesAreTracked() throws Exception {
        Intent intent = new Intent(app(), SubCategoryActivity.class);
        intent.putExtra("data", new ItemData(server.data().getJSONArray("categories").getJSONObject(0)));
        Robolectric.buildActivity(SubCategoryActivity.class, intent).setup();
        // In the logged hits, cd is the screen name. ec, ea and el are the event's category,
        // action and label: Screen, Maps and New here.
        waitFor(() -> hits().contains("&cd=SubCategoryActivity"));
        waitFor(() -> hits().contains("&ec=Screen") && hits().contains("&ea=Maps") && hits().contains("&el=New"));
    }

    private static String hits() {
        StringBuilder all = new StringBuilder();
        // Joins every message under the tag, one per line, so contains() can match any hit.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) all.append(item.msg).append('\n');
        return all.toString();
    }

    @Test
    public void pushUserIdIsSavedAndAnEmptyOneSkipped() throws Exception {
        Method saveUserId = OneSignal.class.getDeclaredMethod("saveUserId", String.class);
        saveUserId.setAccessible(true);
        // An empty id must leave no user_id preference after MainActivity starts. Only a non-empty
        // id such as "player-1" is saved.
        saveUserId.invoke(null, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!PrefUtils.contains("user_id", app()));

        saveUserId.invoke(null, "player-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "player-1".equals(PrefUtils.getString("user_id", app())));
    }
}
