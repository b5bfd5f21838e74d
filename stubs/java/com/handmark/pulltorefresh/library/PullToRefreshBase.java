/*
 * Stand-in for the handmark PullToRefresh library's PullToRefreshBase, which no registry here
 * serves: a real LinearLayout around the refreshable view. A drag down while that view is at its
 * start, or up while it is at its end, starts a refresh and tells the listener; a label shows
 * until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    /** Shown while a refresh runs; the subclass places it. */
    protected final TextView loadingLabel;
    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingLabel = new TextView(context);
        loadingLabel.setText("Loading...");
        loadingLabel.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return label -> loadingLabel.setText("Loading...\n" + label);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        loadingLabel.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection(event);
                if (direction != 0 && listener != null) {
                    refreshing = true;
                    loadingLabel.setVisibility(VISIBLE);
                    if (direction > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** 1 for a pull down at the start, -1 for a pull up at the end, 0 for no pull the mode allows. */
    private int pullDirection(MotionEvent event) {
        float dy = event.getY() - startY;
        // Any drag past the touch slop counts here; the library needs a pull past its header's
        // height.
        if (refreshing || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            return 1;
        }
        if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }
}
