package com.lorvarel.minecraft.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.brentlymods.collector.R;

/**
 * The main screen's slides.
 */
public class MainPagerAdapter extends PagerAdapter {

    private static final int[] slides = {R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3};
    private final Context context;

    public MainPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView slide = new ImageView(context);
        slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slide.setImageResource(slides[position]);
        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
