/*
 * Base for paged list fragments. It holds the shared paging state and the progress and load-more
 * views. Subclasses must assign rootView in onCreateView so that onViewCreated can find
 * progressBar in it. The show and hide methods return early while their view is null, and
 * onSuccess and onError hide the progress bar after the base handling.
 */
package com.lorvarel.minecraft.fragments;

import android.os.Bundle;
import android.view.View;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.data.ActivityContract;

import common.core.base.fragment.CoreFragment;

public class BaseProgressFragment extends CoreFragment implements ActivityContract {
    Boolean canLoadMore = true;
    /**
     * Subclasses send these as "page" and "per_page", and compare each result's size with pageSize
     * to decide whether to keep paging.
     */
    int currentPage = 1, pageSize = 30;
    protected View rootView;
    protected View progressBar;
    /**
     * No code in this class assigns loadMoreView, so showLoadMore and hideLoadMore do nothing
     * unless a subclass sets it.
     */
    protected View loadMoreView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int tag, Object data, String message) {
        super.onSuccess(tag, data, message);
        hideProgress();
    }

    @Override
    public void onError(int status_code, String message) {
        super.onError(status_code, message);
        hideProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null) {
            return;
        }
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void showLoadMore() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.setVisibility(View.VISIBLE);
    }

    public void hideLoadMore() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.setVisibility(View.GONE);

    }

    public void hideProgress() {
        if (progressBar == null) {
            return;
        }
        // The bar disappears one second after the call, while showProgress acts at once.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void showProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
    }


}
