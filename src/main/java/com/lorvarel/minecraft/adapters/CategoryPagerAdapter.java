package com.lorvarel.minecraft.adapters;

import android.os.Parcelable;

import androidx.fragment.app.i;
import androidx.fragment.app.n;

import com.lorvarel.minecraft.fragments.BaseProgressFragment;
import com.lorvarel.minecraft.fragments.ItemsGridFragment;
import com.lorvarel.minecraft.fragments.ItemsListFragment;

import java.util.ArrayList;

/**
 * One page per category item, titled by that item's "name" field.
 */
public class CategoryPagerAdapter extends n {

    ArrayList<c.e.a.c.a_2> items = new ArrayList<>();

    public CategoryPagerAdapter(i fm) {
        super(fm);
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public CharSequence a(int position) {
        // The literal "name" is the same string as CategoryKeys.nameKey.
        return items.get(position).a("name","");
    }

    @Override
    public Parcelable c() {
        return null;
    }

    /**
     * Replaces all pages rather than adding to them.
     */
    public void setItems(ArrayList<c.e.a.c.a_2> data) {
        items.clear();
        items.addAll(data);
        b();
    }

    // The first tab is a list, the others are grids
    @Override
    public BaseProgressFragment c(int i) {

        if (i == 0){
            // The list fragment gets the same category object that the tab title reads.
            return new ItemsListFragment(items.get(i));
        }
        else {
            return new ItemsGridFragment(items.get(i));
        }
    }


}
