/*
 * Indicators here are text lines that appear and vanish in place, without the library's header
 * that slides out with the finger and scrolls back after release.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small replacement for Android-PullToRefresh written for this project. Wraps a scrolling view: dragging it down at
 * its top (or up at its end, in Mode.BOTH) past a threshold starts a refresh and calls the listener; the indicator
 * text stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Only two modes here, where the library also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {PULL_FROM_START, BOTH}

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final Loading start;
    private final Loading end;
    private final int touchSlop;
    /**
     * A fixed 64 dp of finger travel decides release-to-refresh; the library instead halves the
     * drag (friction 2) and compares it with the indicator's height.
     */
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down at the start, -1 while pulling up at the end, 0 otherwise. */
    private int pull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context);
        addViewInLayout(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        start = new Loading(context, "下拉刷新");
        end = new Loading(context, "上拉加载");
        addLoadingView(start.box, true);
        addLoadingView(end.box, false);
    }

    protected abstract T createRefreshableView(Context context);

    /** Places an indicator above (start) or below the refreshable view. */
    protected void addLoadingView(View view, boolean atStart) {
        addViewInLayout(view, atStart ? 0 : -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new Proxy(includeStart ? start : null, includeEnd ? end : null);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        start.show(null);
        end.show(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        float distance = pull * (event.getY() - downY);
        Loading loading = pull > 0 ? start : end;
        int action = event.getActionMasked();
        if (pull != 0 && action == MotionEvent.ACTION_MOVE) {
            loading.show(distance > threshold ? loading.release : loading.pull);
        } else if (pull != 0 && action == MotionEvent.ACTION_UP && distance > threshold) {
            refreshing = true;
            // When both listener kinds are set, the two-method one is called; the library keeps
            // only the one set last, as each setter clears the other.
            if (listener2 == null && listener != null) {
                listener.onRefresh(this);
            } else if (pull > 0 && listener2 != null) {
                listener2.onPullDownToRefresh(this);
            } else if (listener2 != null) {
                listener2.onPullUpToRefresh(this);
            }
            loading.show(refreshing ? loading.refreshing : null);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            loading.show(null);
        }
        return true;
    }

    private void track(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (action == MotionEvent.ACTION_MOVE && pull == 0 && !refreshing) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
                pull = -1;
            }
        }
    }

    /** One indicator: its texts and the line showing them (hidden when idle). */
    private static class Loading {
        final FrameLayout box;
        final TextView text;
        CharSequence pull, release = "松开刷新", refreshing = "正在加载...", lastUpdated;

        Loading(Context context, CharSequence pull) {
            this.pull = pull;
            box = new FrameLayout(context);
            box.setMinimumHeight(1); // a list drops a header or footer of no height as scrolled away
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, pad, 0, pad);
            text.setVisibility(GONE);
            box.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        void show(CharSequence label) {
            text.setText(lastUpdated == null || label == null ? label : label + "\n" + lastUpdated);
            text.setVisibility(label == null ? GONE : VISIBLE);
        }
    }

    private static class Proxy implements ILoadingLayout {
        private final Loading[] targets;

        Proxy(Loading... targets) {
            this.targets = targets;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            for (Loading l : targets) if (l != null) l.pull = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            for (Loading l : targets) if (l != null) l.release = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            for (Loading l : targets) if (l != null) l.refreshing = label;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (Loading l : targets) if (l != null) l.lastUpdated = label;
        }
    }
}
