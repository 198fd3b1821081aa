package com.lorvarel.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.activity.MainActivity;
import com.lorvarel.minecraft.data.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.base.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void startListsCategoriesAndHidesSplash() throws Exception {
        waitFor(() -> PrefUtils.getString("dataAds", app()).contains("ads_block"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        TextView first = list.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("Maps", first.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSplash).getVisibility());
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void unreachableBackendShowsToastAndNoNetworkDialogCloses() throws Exception {
        PrefUtils.putString(ApiRequest.serverUrlKey, "http://127.0.0.1:1/", app());
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertEquals(View.VISIBLE, online.findViewById(R.id.layoutSplash).getVisibility());

        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }
}
