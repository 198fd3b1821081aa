package com.lorvarel.minecraft.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.brentlymods.collector.R;

import java.util.ArrayList;

import common.core.base.model.ItemData;

/**
 * Items shown as search results or in a grid tab; rows and taps as in ItemListAdapter.
 */
public class SearchResultAdapter extends ItemListAdapter {

    public SearchResultAdapter(Context context, String category) {
        this(context, category, (RelativeLayout) ((Activity) context).findViewById(R.id.rlViewDialogAds));
        type = "search";
    }

    public SearchResultAdapter(Context context, String category, RelativeLayout adContainer) {
        super(context, category, adContainer);
    }

    /** Replaces the results. */
    public void updateItems(ArrayList<ItemData> data) {
        reloadItems(data);
    }
}
