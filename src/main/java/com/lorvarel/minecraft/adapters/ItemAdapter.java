/*
 * Shows up to ten randomly ordered posts in a RecyclerView, each with a name, counts, a shimmering
 * thumbnail and, in two rows, a banner from AdsManager. setItems or reloadItems replaces and
 * shuffles the list, and onBindViewHolder fills a row from the PostKeys fields of the item at that
 * position. A click on a row shows a full-screen ad and then opens ItemDetailActivity with the
 * item, finishing the hosting activity. likeCount, liked and lastBoundPosition are shared by all
 * rows and rewritten during binding.
 */
package com.lorvarel.minecraft.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.activity.ItemDetailActivity;
import com.lorvarel.minecraft.ads.AdsManager;
import com.lorvarel.minecraft.ads.FullAdCallback;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.lorvarel.minecraft.constants.CategoryKeys;
import com.lorvarel.minecraft.constants.PostKeys;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;

import common.core.base.model.ItemData;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private ArrayList<ItemData> items = new ArrayList<>();
    /**
     * Passed to showFullAd when a row is clicked; the adapter does nothing else with it.
     */
    RelativeLayout bannerContainer;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Scratch values for the row being bound; each call to onBindViewHolder overwrites likeCount
     * and liked.
     */
    int likeCount = 0;
    /**
     * Starts at -1 so that position 0 is already past it on the first bind.
     */
    int lastBoundPosition = -1;
    boolean liked;


    public ItemAdapter(Activity activity, RelativeLayout bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int i) {

        // Returning the position as the view type gives every position its own type, and
        // RecyclerView reuses holders only within a type, so a banner loaded into row 1 or 4 stays
        // with that row.
        return i;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Banners go into the second and fifth rows, once per empty slot
        if (position > lastBoundPosition) {
            // A container that already has children gets no second banner.
            if (holder.bannerView.getChildCount() == 0) {
                if (position == 1 || position == 4) {
                    AdsManager.getInstance(activity).showBanner(holder.bannerView, 2);
                }
            }
        }
        // The furthest position bound so far, so rebinding earlier rows does not move it on.
        lastBoundPosition = Math.max(lastBoundPosition, position);

        ItemData item = getItem(position);

        holder.nameView.setText(item.getString(PostKeys.nameKey, ""));
        holder.likeView.setText(item.getString(PostKeys.likeCountKey, ""));
        holder.downloadView.setText(item.getString(PostKeys.downloadKey, ""));
        holder.viewsView.setText(item.getString(PostKeys.viewsKey, ""));
        liked = AdIdProvider.isLiked(item.getString(PostKeys.postIdKey, ""), activity);
        // Integer.parseInt throws NumberFormatException when the stored like count is absent or
        // not a whole number.
        likeCount = Integer.parseInt(item.getString(PostKeys.likeCountKey, ""));
        // A liked post whose "post_like" is "41" is shown as 42; the item data itself is not
        // changed.
        if (liked) {
            likeCount = likeCount + 1;
            holder.likeView.setText(likeCount + "");
        }
        // Only the first callback calls startShimmer() on the shimmer layout. The other three, including the
        // failure callback, all call stopShimmer().
        ImageLoader.getInstance().displayImage(item.getString(PostKeys.thumbnailKey, ""), holder.thumbnailView, MyApplication.getDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.shimmerLayout.startShimmer();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.shimmerLayout.stopShimmer();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason fail) {

                holder.shimmerLayout.stopShimmer();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

                holder.shimmerLayout.stopShimmer();
            }


        });
    }

    // Shows at most ten items
    @Override
    public int getItemCount() {
        // Because setItems shuffles first, the rows are a random pick from the data; for example,
        // 25 items give 10 rows.
        if (items.size() > 10) {
            return 10;
        } else {
            return items.size();
        }
    }

    public void setItems(ArrayList<ItemData> data) {
        items.clear();
        items.addAll(data);
        // Positions no longer follow the order of data; getItem and the click handler both read
        // the shuffled order.
        Collections.shuffle(items);
        notifyDataSetChanged();
    }

    /**
     * Same steps as setItems: the previous items are dropped, not kept.
     */
    public void reloadItems(ArrayList<ItemData> data) {
        items.clear();
        items.addAll(data);
        Collections.shuffle(items);
        notifyDataSetChanged();
    }

    public ItemData getItem(int position) {
        return items.get(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView likeView;
        TextView downloadView;
        TextView viewsView;
        ImageView thumbnailView;
        ShimmerFrameLayout shimmerLayout;
        /**
         * Gets its content from AdsManager.showBanner in onBindViewHolder, only for rows 1 and 4.
         */
        private RelativeLayout bannerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.tvName);
            likeView = itemView.findViewById(R.id.tvLike);
            TextView commentView = itemView.findViewById(R.id.tvComment);
            downloadView = itemView.findViewById(R.id.tvDownload);
            viewsView = itemView.findViewById(R.id.tvView);
            shimmerLayout = itemView.findViewById(R.id.layoutShimmer);
            bannerView = itemView.findViewById(R.id.lnBannerView);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time through getAdapterPosition(), not captured when the holder is
                    // created.
                    final ItemData item = getItem(getAdapterPosition());
                    // Starts loading the item's image through ImageLoader before the detail screen
                    // opens; no listener is attached.
                    ImageLoader.getInstance().loadImage(item.getString(CategoryKeys.imageKey, ""), null);
                    final Intent intent = new Intent(ItemAdapter.this.activity, ItemDetailActivity.class);
                    // The detail screen receives the whole item under "data", the fixed value
                    // "smalllisst" under "type" and the item's name under "category".
                    intent.putExtra("data", item);
                    intent.putExtra("type", "smalllisst");
                    intent.putExtra("category", item.getString(CategoryKeys.nameKey, ""));
                    // Navigation waits until the full-screen ad is closed or dismissed, and both
                    // callbacks do the same thing.
                    AdsManager.getInstance(activity).showFullAd(bannerContainer, new FullAdCallback() {
                        @Override
                        public void onAdClosed() {

                            // Request code 1; finish() then removes this activity once the detail
                            // screen is started.
                            ItemAdapter.this.activity.startActivityForResult(intent, 1);
                            ItemAdapter.this.activity.finish();
                        }

                        @Override
                        public void onAdDismissed() {
                            ItemAdapter.this.activity.startActivityForResult(intent, 1);
                            ItemAdapter.this.activity.finish();

                        }
                    });

                }
            };
            itemView.setOnClickListener(listener);
        }
    }
}
