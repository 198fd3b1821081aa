package com.lorvarel.minecraft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.constants.CommentKeys;

import java.util.ArrayList;

import common.core.base.model.ItemData;

/**
 * An item's comments: the text and its date.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final ArrayList<ItemData> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public CommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows this page of comments in place of the last. */
    public void setItems(ArrayList<ItemData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void reloadItems(ArrayList<ItemData> data) {
        setItems(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemData item = items.get(position);
        holder.contentView.setText(item.getString(CommentKeys.commentKey, ""));
        holder.dateView.setText(item.getString(CommentKeys.commentDateKey, ""));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView contentView;
        final TextView dateView;

        ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tvContent);
            dateView = itemView.findViewById(R.id.tvDate);
        }
    }
}
