package com.lorvarel.minecraft.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.activity.SubCategoryActivity;
import com.lorvarel.minecraft.adapters.ItemListAdapter;
import com.lorvarel.minecraft.common.ApiRequest;
import com.lorvarel.minecraft.constants.CategoryKeys;

import java.util.ArrayList;

/**
 * Loads one category's items page by page into an ItemListAdapter as a vertical list.
 */
public class ItemsListFragment extends BaseProgressFragment {

    ItemListAdapter adapter;
    c.e.a.c.a_2 category;
    RecyclerView recyclerView;
    RelativeLayout adContainer;

    @SuppressLint("ValidFragment")
    public ItemsListFragment(c.e.a.c.a_2 item) {
        category = item;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view means the list, adapter and first request are set up once per
        // fragment instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        adContainer = rootView.findViewById(R.id.rlViewDialogAds);
        adapter = new ItemListAdapter(c(), category.a(CategoryKeys.nameKey, ""), adContainer);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.c_2());
        recyclerView.setLayoutManager(new LinearLayoutManager(c()));
        recyclerView.a(new RecyclerView.t() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getLayoutManager().e();
                int totalItemCount = recyclerView.getLayoutManager().j();
                int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).G();
                String s = "visibleItemCount: " + visibleItemCount + " | " + "pastVisibleItems: " + pastVisibleItems + " | " + "totalItemCount: " + totalItemCount;

                // Loads the next page once the end of a full list is reached
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount && totalItemCount >= pageSize) {
                    // Scrolling calls this repeatedly, and canLoadMore turns the extra calls into
                    // no-ops. A first page shorter than 30 never triggers it.
                    loadItems();
                }

            }
        });
        recyclerView.setAdapter(adapter);

        loadItems();
        // The host activity must be a SubCategoryActivity, or the cast throws ClassCastException.
        MyApplication.getTracker().a("Screen", ((SubCategoryActivity) c()).getCategoryName(), category.a(CategoryKeys.nameKey, ""));

        return rootView;
    }

    public void loadItems() {
        if (!canLoadMore) {
            return;
        }
        // Cleared before sending so overlapping scroll events cannot start parallel requests. It
        // is restored only after a full page, so a short page or a failure stops further loading.
        canLoadMore = false;
        c.e.a.a.b_2 request = new ApiRequest(new c.e.a.a.a_2() {
            @Override
            public void a(int tag, Object data, String message) {
                super.a(tag, data, message);
                hideProgress();
                ArrayList<c.e.a.c.a_2> searchs = (ArrayList<c.e.a.c.a_2>) data;

                if (currentPage == 0) {
                    adapter.reloadItems(searchs);
                } else {
                    // Either call replaces the adapter's contents with this page, shuffled.
                    adapter.setItems(searchs);
                }
                // The count is 0 only when the page was empty.
                if (adapter.a() == 0) {
                    showLoadMore();
                } else {
                    hideLoadMore();
                }
                // A full page means more may follow
                if (searchs.size() == pageSize) {
                    // A page of 30 moves on to the next page number. A page of 29 leaves it
                    // unchanged, and loading stops.
                    currentPage += 1;
                    canLoadMore = true;
                }
            }

            @Override
            public void a(int status_code, String message) {
                super.a(status_code, message);
                // Shows the server message. canLoadMore stays false, so later scrolling sends no
                // retry.
                Toast.makeText(ItemsListFragment.this.c(), message, Toast.LENGTH_LONG).show();
                hideProgress();
            }
        }, 1, c());

        c.e.a.c.a_2 params = new c.e.a.c.a_2();
        // The category's "cat_id" field, or "" when it is missing.
        params.b("cat", category.a("cat_id", ""));
        params.a("per_page", pageSize);
        params.a("page", currentPage);
        request.a("parram", params);
        request.a();
        showProgress();
    }


}
