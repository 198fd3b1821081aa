package com.lorvarel.minecraft.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.action.SprSwipeBack;
import com.lorvarel.minecraft.data.ActivityContract;

import common.core.base.activity.CoreActivity;

public class BaseActivity extends CoreActivity implements ActivityContract {

    public Toolbar toolbar;

    private SprSwipeBack swipeLayout;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every subclass layout lives inside the activity_swipe_back frame. The layout id passed
        // in is inflated separately and added to swipe_layout.
        super.setContentView(R.layout.activity_swipe_back);

        swipeLayout = (SprSwipeBack) findViewById(R.id.swipe_layout);

        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        View view = inflater.inflate(layoutResID, null);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        View progressBar = view.findViewById(R.id.progressBar);

        // Layouts without a toolbar skip action bar setup.
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setSubtitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeLayout.addView(view);
        setupSwipeBack();
        // setupSwipeBack looks views up by id, so it runs only after the content has been added.
        MyApplication.getInstance().trackScreen(getClass().getSimpleName());
    }

    @Override
    public void setTitle(int titleId) {
        getSupportActionBar().setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * setup sub swipe back component
     */
     void setupSwipeBack() {
        swipeLayout = (SprSwipeBack) findViewById(R.id.swipe_layout);
        swipeLayout.setDragEdge(SprSwipeBack.DragEdge.LEFT);
        // Swipe-back starts disabled. A touch on touch_swipe_enable turns it on, and a touch on
        // touch_swipe_disable turns it off again.
        swipeLayout.setEnablePullToBack(false);

        findViewById(R.id.touch_swipe_enable).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    swipeLayout.setLocked(true);
                    swipeLayout.setEnablePullToBack(true);
                    if (swipeLockListener != null) swipeLockListener.onLockChanged(true);
                }
                // Returning false lets the touch continue to the view's own handling.
                return false;
            }
        });

        findViewById(R.id.touch_swipe_disable).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    swipeLayout.setLocked(false);
                    swipeLayout.setEnablePullToBack(false);
                    if (swipeLockListener != null) swipeLockListener.onLockChanged(false);
                }
                return false;
            }
        });

        // ARGB value: translucent black behind the screen being swiped.
        findViewById(R.id.swipe_bg).setBackgroundColor(Color.parseColor("#bb000000"));
        swipeLayout.setOnSwipeBackListener(new SprSwipeBack.OnSwipeBackListener() {

            @Override
            public void onSwipe(float progress, float scrollPercent) {
                // Fade the dimmed background as the screen is swiped away
                ViewPropertyAnimatorCompat viewCompat =
                        ViewCompat.animate((View) findViewById(R.id.swipe_bg));
                // At scrollPercent 0.25 the value passed is 0.75, so the dimming fades as the
                // screen leaves.
                viewCompat.alpha(1 - scrollPercent);
                viewCompat.setDuration(0L);
                viewCompat.start();

                // Back at the start position, the listener is told the swipe is unlocked again.
                if (scrollPercent <= 0) {
                    if (swipeLockListener != null) swipeLockListener.onLockChanged(false);
                }
            }
        });
    }

    public void setSwipeLock(SwipeLockListener listener) {
        swipeLockListener = listener;
    }

    public interface SwipeLockListener {
        void onLockChanged(boolean lock);
    }
    /**
     * Optional; every call site checks it for null.
     */
    SwipeLockListener swipeLockListener;
}
