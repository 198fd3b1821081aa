package com.lorvarel.minecraft.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.activity.SubCategoryActivity;
import com.lorvarel.minecraft.constants.CategoryKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import common.core.base.model.ItemData;

/**
 * The main screen's categories: image, name and item count. A tap opens the category.
 */
public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {

    private final ArrayList<ItemData> items = new ArrayList<>();
    private final Activity activity;

    public MainListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<ItemData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemData item = items.get(position);
        holder.nameView.setText(item.getString(CategoryKeys.nameKey, ""));
        holder.countView.setText(item.getString(CategoryKeys.countKey, ""));
        ImageLoader.getInstance().displayImage(item.getString(CategoryKeys.imageKey, ""), holder.imageView,
                MyApplication.getDisplayImageOptions());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView countView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.tvName);
            countView = itemView.findViewById(R.id.tvCount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SubCategoryActivity.class);
                    intent.putExtra("data", items.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
