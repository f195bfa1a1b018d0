/*
 * A single tap is reported only when the owner forwards MotionEvents to the returned detector; the
 * pager's own swipe handling is left unchanged.
 */
package com.zalvomex.huipin.rewrite.overridescrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 放在滚动布局里的ViewPager; 使用者把触摸事件交给getGestureDetector(), 单击时回调当前页的位置
 */
public class InsideViewPager extends ViewPager {
    public interface onSimpleClickListener {
        void onSimpleClick(int position);
    }

    private onSimpleClickListener listener;
    private final GestureDetector gestureDetector;

    public InsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap reports the page shown when the finger lifts, not a position worked out from the
        // touch point.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, the tap is still consumed by returning true, just not
                // reported.
                if (listener != null) listener.onSimpleClick(getCurrentItem());
                return true;
            }
        });
    }

    public void setOnSimpleClickListener(onSimpleClickListener listener) {
        this.listener = listener;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }
}
