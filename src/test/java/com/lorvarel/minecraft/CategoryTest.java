/*
 * Tests the category screen against the backend: opening the first main-screen category, paging
 * its first tab, searching, and a category whose only menu has no id. RecyclerViews are measured
 * and laid out by hand at width 320 so that child rows exist to click. Intents are read from the
 * activity's shadow instead of being launched. The next screen is then built from that intent when
 * needed.
 */
package com.lorvarel.minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brentlymods.collector.R;
import com.google.android.material.tabs.TabLayout;
import com.lorvarel.minecraft.activity.ItemDetailActivity;
import com.lorvarel.minecraft.activity.MainActivity;
import com.lorvarel.minecraft.activity.SubCategoryActivity;
import com.lorvarel.minecraft.fragments.ItemsGridFragment;
import com.lorvarel.minecraft.fragments.ItemsListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.core.base.model.ItemData;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestBase {

    /**
     * Waits for the three backend categories, lays out the list, taps the first row, and builds
     * SubCategoryActivity from the intent MainActivity tried to start. getNextStartedActivity also
     * removes that intent from the queue.
     */
    private SubCategoryActivity openFirstCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A zero spec is UNSPECIFIED in both directions, so the list measures its rows at their
        // natural size.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryShowsMenuTabsAndPagesItems() throws Exception {
        SubCategoryActivity activity = openFirstCategory();
        // The first category is Maps, with three menu tabs; tab 1 is labelled Popular.
        assertEquals("Maps", ((TextView) activity.findViewById(R.id.tvType)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.navigation);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Popular", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // instantiateItem returns the fragment for a page: a list for tab 0 and a grid for tab 1.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ItemsListFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof ItemsGridFragment);

        ItemsListFragment first = (ItemsListFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView items = first.getView().findViewById(R.id.list);
        // The first page holds 30 items. Scrolling to the last position, 29, should fetch the next
        // page, which brings the count to 35, so five more items arrive.
        waitFor(() -> items.getAdapter().getItemCount() == 30);
        items.scrollToPosition(29);
        waitFor(() -> items.getAdapter().getItemCount() == 35);

        items.measure(0, 0);
        items.layout(0, 0, 320, 1000);
        items.getChildAt(0).performClick();
        // The row click may start the detail screen after posted work, so the test waits instead
        // of reading at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The category extra carries the tab's name, New, and type is list, the same value
        // AppTestBase.open sends.
        assertEquals("New", detail.getStringExtra("category"));
        assertEquals("list", detail.getStringExtra("type"));
        ItemData data = detail.getParcelableExtra("data");
        // Only the name prefix is checked, because the exact item in row 0 is not pinned.
        assertTrue(data.getString("name", "").startsWith("Castle Map"));
    }

    @Test
    public void searchShowsMatchesAndCancelClears() throws Exception {
        SubCategoryActivity activity = openFirstCategory();
        View panel = activity.findViewById(R.id.lnViewTextSearch);
        // The search button only reveals the panel. The results list is checked after a query.
        activity.findViewById(R.id.rlBtSearch).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        EditText search = activity.findViewById(R.id.edtSearch);
        RecyclerView results = activity.findViewById(R.id.rcListSearch);
        // Each text change runs a new query whose result replaces the earlier one: "skin" matches
        // 5 items, then "dragon" matches 1.
        search.setText("skin");
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        search.setText("dragon");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());

        // Cancel clears the text and hides the results but keeps the panel open. Only back, below,
        // hides the panel.
        activity.findViewById(R.id.imgCancelSearch).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        activity.findViewById(R.id.imgBackSearch).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backendErrorOnATabShowsItsMessage() throws Exception {
        Intent intent = new Intent(app(), SubCategoryActivity.class);
        // The single menu has no id, so the request for that tab fails. The app toasts the error
        // text "missing cat" but still creates the one tab.
        intent.putExtra("data", new ItemData(new JSONObject("{\"name\":\"Broken\",\"menus\":[{\"name\":\"No id\"}]}")));
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        waitFor(() -> "missing cat".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.navigation)).getTabCount());
    }
}
