/*
 * Shows one category's posts in a single-column grid and fetches them page by page from the API.
 * onCreateView builds the view and adapter once and starts the first load. The scroll listener
 * calls loadItems again near the last row, and loadItems sends the category id, page size and page
 * number and hands the result to SearchResultAdapter. canLoadMore lets one request run at a time,
 * and after a response it allows another only when a full page came back.
 */
package com.lorvarel.minecraft.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.activity.SubCategoryActivity;
import com.lorvarel.minecraft.adapters.SearchResultAdapter;
import com.lorvarel.minecraft.data.ApiRequest;
import com.lorvarel.minecraft.constants.CategoryKeys;

import java.util.ArrayList;

import common.core.base.callback.RequestCallback;
import common.core.base.model.ItemData;
import common.core.base.network.ApiCall;

public class ItemsGridFragment extends BaseProgressFragment {
    SearchResultAdapter adapter;
    ItemData category;
    RecyclerView recyclerView;
    RelativeLayout adContainer;

    @SuppressLint("ValidFragment")
    public ItemsGridFragment(ItemData item) {
        // The category supplies the adapter's name and the "cat_id" sent with each request.
        category = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as it is, so the adapter and paging state
        // survive and no new first request is sent.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        adContainer = rootView.findViewById(R.id.rlViewDialogAds);
        adapter = new SearchResultAdapter(getActivity(), category.getString(CategoryKeys.nameKey, ""), adContainer);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // A span count of 1 lays rows out like a list; GridLayoutManager extends
        // LinearLayoutManager, which lets the scroll listener cast it.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // With pageSize 30: 30 rows, first visible row 24 and 6 on screen give 30 >= 30,
                // so the next page is requested; with 12 rows loaded, no further page is asked
                // for.
                int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Loads the next page once the end of a full list is reached
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount && totalItemCount >= pageSize) {
                    loadItems();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadItems();
        // The cast requires the host to be SubCategoryActivity; any other host throws
        // ClassCastException.
        MyApplication.getInstance().trackEvent("Screen", ((SubCategoryActivity) getActivity()).getCategoryName(), category.getString(CategoryKeys.nameKey, ""));

        return rootView;
    }

    public void loadItems() {
        if (!canLoadMore) {
            return;
        }
        // Cleared before the request so that scroll events during the call cannot start a second
        // one.
        canLoadMore = false;
        ApiCall request = new ApiRequest(new RequestCallback() {
            @Override
            public void onSuccess(int tag, Object data, String message) {
                super.onSuccess(tag, data, message);
                hideProgress();
                ArrayList<ItemData> searchs = (ArrayList<ItemData>) data;

                if (currentPage == 0) {
                    adapter.reloadItems(searchs);
                } else {
                    // setItems adds this page after the earlier ones.
                    adapter.setItems(searchs);
                }
                if (adapter.getItemCount() == 0) {
                    showLoadMore();
                } else {
                    hideLoadMore();
                }
                // A full page means more may follow
                if (searchs.size() == pageSize) {
                    // For example, 30 results move currentPage from 1 to 2 and allow another load,
                    // while 17 results leave canLoadMore false and paging stops.
                    currentPage += 1;
                    canLoadMore = true;
                }
            }

            @Override
            public void onError(int status_code, String message) {
                super.onError(status_code, message);
                Toast.makeText(ItemsGridFragment.this.getActivity(), message, Toast.LENGTH_LONG).show();
                hideProgress();
            }
        }, 1, getActivity());

        ItemData params = new ItemData();
        // The category's "cat_id", "per_page" and "page" go into one ItemData sent under the key
        // "parram".
        params.putString("cat", category.getString("cat_id", ""));
        params.putInt("per_page", pageSize);
        params.putInt("page", currentPage);
        request.addParam("parram", params);
        request.execute();
        showProgress();
    }


}
