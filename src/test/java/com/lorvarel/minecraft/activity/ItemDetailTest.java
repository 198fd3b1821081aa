/*
 * Tests ItemDetailActivity against the backend: the item's text and image, the view counter, like
 * and unlike on both the server and AdIdProvider, the comment popup, and related items with
 * banners. Several tests read a count through serverItem before an action and again afterwards, so
 * they check what the server stored. The tests also read or set the activity's liked, likeCount,
 * toggleLike and popupWindow members directly.
 */
package com.lorvarel.minecraft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.AppTestBase;
import com.lorvarel.minecraft.data.AdIdProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest extends AppTestBase {

    @Test
    public void detailShowsItemAndCountsAView() throws Exception {
        // Read before opening, because opening the screen must add one view on the server.
        int views = serverItem("2").getInt("views");
        ItemDetailActivity activity = open("2");
        View screen = activity.getWindow().getDecorView();
        assertEquals("Description of Castle Map 2.", text(screen, R.id.tvDescription));
        assertEquals("Version: 1.2", text(screen, R.id.tvVersion));
        assertEquals(serverItem("2").getString("post_like"), text(screen, R.id.tvLike));
        waitFor(() -> serverItem("2").getInt("views") == views + 1);
        // The image arrives asynchronously, so the test waits for a drawable instead of checking
        // at once.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img)).getDrawable() != null);
    }

    @Test
    public void likeAndUnlikeReachTheBackendAndAreRemembered() throws Exception {
        int likes = serverItem("4").getInt("post_like");
        ItemDetailActivity activity = open("4");
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.lnClickLike).performClick();
        // The label and the count change at once on tap. The server count and AdIdProvider's
        // record follow later, hence the wait.
        assertEquals("Liked!", text(screen, R.id.tvSetLike));
        assertEquals(String.valueOf(likes + 1), text(screen, R.id.tvLike));
        waitFor(() -> serverItem("4").getInt("post_like") == likes + 1 && AdIdProvider.isLiked("4", app()));

        // A fresh screen for the same item must read the remembered like and start as "Liked!".
        ItemDetailActivity again = open("4");
        assertEquals("Liked!", text(again.getWindow().getDecorView(), R.id.tvSetLike));
        again.findViewById(R.id.lnClickLike).performClick();
        assertEquals("Like this", text(again.getWindow().getDecorView(), R.id.tvSetLike));
        waitFor(() -> serverItem("4").getInt("post_like") == likes && !AdIdProvider.isLiked("4", app()));
    }

    @Test
    public void unlikeNeverCountsBelowZero() throws Exception {
        ItemDetailActivity activity = open("5");
        // Forces a liked item with a count of 0, so unliking must show 0 and not -1.
        activity.liked = true;
        activity.likeCount = 0;
        activity.toggleLike("5");
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.tvLike));
    }

    @Test
    public void commentsListAndSendNonBlankComment() throws Exception {
        // Category 10 feeds the related list of ten items shown below the detail.
        AdIdProvider.saveCategoryId(app(), "10");
        ItemDetailActivity activity = open("1");
        View screen = activity.getWindow().getDecorView();
        RecyclerView related = activity.findViewById(R.id.listItemSmall);
        // tvComment reads 10 once the comments load, so the count shown here is the loaded total.
        waitFor(() -> related.getAdapter().getItemCount() == 10 && "10".equals(text(screen, R.id.tvComment)));
        activity.findViewById(R.id.lnComment).performClick();
        View popup = activity.popupWindow.getContentView();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) popup.getRootView().getLayoutParams();
        // The popup must be attached to the activity's window token.
        assertEquals(screen.getWindowToken(), window.token);
        EditText edit = popup.findViewById(R.id.edtCmt);
        RecyclerView list = popup.findViewById(R.id.rcView);
        // "   " trims to empty, so its wait ends at once and it must not be posted. Each other
        // comment must appear at position 0, newest first, which puts "Great map" at position 1
        // afterwards.
        for (String comment : new String[] {"   ", "Great map", "Nice castle"}) {
            edit.setText(comment);
            popup.findViewById(R.id.imgSendCmt).performClick();
            waitFor(() -> comment.trim().isEmpty()
                    || list.getAdapter().getItemCount() > 0 && comment.equals(commentAt(list, 0)));
        }
        assertEquals("Great map", commentAt(list, 1));
        // The list stays at 10 rows and the counter at 10 after sending, while the server's list
        // for item 1 holds 14 entries. No toast is shown in the whole flow.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("10", text(screen, R.id.tvComment));
        assertEquals(14, server.data().getJSONObject("comments").getJSONArray("1").length());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static String commentAt(RecyclerView list, int position) {
        // Binds a fresh holder of view type 0 at the position, so the text can be read without
        // laying out the popup list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return text(holder.itemView, R.id.tvContent);
    }

    @Test
    public void relatedItemsShowTenWithBannersAndOpenOnTap() throws Exception {
        AdIdProvider.saveCategoryId(app(), "10");
        setAds();
        ItemDetailActivity activity = open("7");
        RecyclerView related = activity.findViewById(R.id.listItemSmall);
        waitFor(() -> related.getAdapter().getItemCount() == 10);
        // Exact width 320 with an UNSPECIFIED height, then a layout at the measured height, so
        // child rows exist to inspect.
        related.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        related.layout(0, 0, 320, related.getMeasuredHeight());
        // Row 0 carries no banner, while rows 1 and 4 each hold one banner view.
        assertEquals(0, ((ViewGroup) related.getChildAt(0).findViewById(R.id.lnBannerView)).getChildCount());
        assertEquals(1, ((ViewGroup) related.getChildAt(1).findViewById(R.id.lnBannerView)).getChildCount());
        assertEquals(1, ((ViewGroup) related.getChildAt(4).findViewById(R.id.lnBannerView)).getChildCount());

        related.getChildAt(0).performClick();
        // Tapping a related item finishes this screen and starts another detail screen with its
        // data and type extras.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("data"));
        assertTrue(next.hasExtra("type"));
    }
}
