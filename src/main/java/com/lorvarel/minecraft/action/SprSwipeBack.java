package com.lorvarel.minecraft.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-to-close layout. While pull-to-back is on, dragging the content from its drag edge moves it
 * and reports the progress; released past a third of the width the activity finishes, else the
 * content goes back. While locked, the layout takes the drag before its children can.
 */
public class SprSwipeBack extends FrameLayout {

    public enum DragEdge {
        LEFT
    }

    public interface OnSwipeBackListener {
        void onSwipe(float progress, float scrollPercent);
    }

    private static final float finishThreshold = 1f / 3;

    private DragEdge dragEdge = DragEdge.LEFT;
    private boolean enablePullToBack = true;
    private boolean locked;
    private OnSwipeBackListener listener;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public SprSwipeBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setEnablePullToBack(boolean enable) {
        enablePullToBack = enable;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = locked;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablePullToBack && !dragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                move(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float percent = getWidth() == 0 ? 0 : (ev.getX() - downX) / getWidth();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && percent >= finishThreshold) {
                    move(getWidth());
                    Activity activity = findActivity(getContext());
                    if (activity != null) activity.finish();
                } else {
                    move(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void move(float offset) {
        float percent = getWidth() == 0 ? 0 : Math.min(1f, offset / getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(offset);
        }
        if (listener != null) listener.onSwipe(Math.min(1f, percent / finishThreshold), percent);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
