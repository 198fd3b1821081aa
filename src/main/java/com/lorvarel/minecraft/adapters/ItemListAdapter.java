package com.lorvarel.minecraft.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.lorvarel.minecraft.constants.CategoryKeys;
import com.lorvarel.minecraft.constants.PostKeys;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import common.core.base.model.ItemData;

/**
 * The items of one category tab, page after page. A tap passes the full-screen ad gate and opens
 * the item's detail.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {

    final ArrayList<ItemData> items = new ArrayList<>();
    final Activity activity;
    final String category;
    final RelativeLayout adContainer;
    String type = "list";

    public ItemListAdapter(Context context, String category, RelativeLayout adContainer) {
        this.activity = (Activity) context;
        this.category = category;
        this.adContainer = adContainer;
    }

    /** Adds a page to the list. */
    public void setItems(ArrayList<ItemData> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void reloadItems(ArrayList<ItemData> data) {
        items.clear();
        setItems(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ItemData item = items.get(position);
        holder.nameView.setText(item.getString(PostKeys.nameKey, ""));
        holder.downloadView.setText(item.getString(PostKeys.downloadKey, ""));
        holder.viewsView.setText(item.getString(PostKeys.viewsKey, ""));
        int likeCount = Integer.parseInt(item.getString(PostKeys.likeCountKey, "0"));
        // a liked post shows one more than is stored, as in ItemAdapter
        if (AdIdProvider.isLiked(item.getString(PostKeys.postIdKey, ""), activity)) likeCount++;
        holder.likeView.setText(String.valueOf(likeCount));
        ImageLoader.getInstance().displayImage(item.getString(PostKeys.thumbnailKey, ""), holder.thumbnailView,
                MyApplication.getDisplayImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.shimmerLayout.startShimmer();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.shimmerLayout.stopShimmer();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.shimmerLayout.stopShimmer();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.shimmerLayout.stopShimmer();
                    }
                });
    }

    void openItem(ItemData item) {
        ImageLoader.getInstance().loadImage(item.getString(CategoryKeys.imageKey, ""), null);
        final Intent intent = new Intent(activity, ItemDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("type", type);
        intent.putExtra("category", category);
        AdsManager.getInstance(activity).showFullAd(adContainer, new FullAdCallback() {
            @Override
            public void onAdDismissed() {
                activity.startActivity(intent);
            }

            @Override
            public void onAdClosed() {
                activity.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView likeView;
        final TextView downloadView;
        final TextView viewsView;
        final ImageView thumbnailView;
        final ShimmerFrameLayout shimmerLayout;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            likeView = itemView.findViewById(R.id.tvLike);
            downloadView = itemView.findViewById(R.id.tvDownload);
            viewsView = itemView.findViewById(R.id.tvView);
            thumbnailView = itemView.findViewById(R.id.img);
            shimmerLayout = itemView.findViewById(R.id.layoutShimmer);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(items.get(getAdapterPosition()));
                }
            });
        }
    }
}
