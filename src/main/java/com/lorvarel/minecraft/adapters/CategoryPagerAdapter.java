/*
 * Supplies one tab page per category to a ViewPager. setItems copies the category list and tells
 * the pager to refresh, getCount and getPageTitle read from that copy, and getItem builds a fresh
 * fragment for the requested index with that category's ItemData.
 */
package com.lorvarel.minecraft.adapters;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvarel.minecraft.fragments.BaseProgressFragment;
import com.lorvarel.minecraft.fragments.ItemsGridFragment;
import com.lorvarel.minecraft.fragments.ItemsListFragment;

import java.util.ArrayList;

import common.core.base.model.ItemData;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Empty until setItems is called, so the pager shows no pages before then; a category without
     * a name gets an empty tab title.
     */
    ArrayList<ItemData> items = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getString("name","");
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no saved fragment states, so pages are rebuilt through getItem
        // instead of being restored.
        return null;
    }

    public void setItems(ArrayList<ItemData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    // The first tab is a list, the others are grids
    @Override
    public BaseProgressFragment getItem(int i) {

        if (i == 0){
            return new ItemsListFragment(items.get(i));
        }
        else {
            return new ItemsGridFragment(items.get(i));
        }
    }


}
