/*
 * Watches the activity's toolbar scrolling and toggles an arrow image, reading the toolbar through
 * the activity's toolbar field on each scroll event.
 */
package com.dalbenia.chirec.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** Shows the toolbar's arrow while the toolbar can still scroll further right. */
public class ArrowScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final SubmitOnlineAssignmentActivity activity;
    private final ImageView arrow;

    public ArrowScrollListener(SubmitOnlineAssignmentActivity activity, ImageView arrow) {
        this.activity = activity;
        this.arrow = arrow;
    }

    @Override
    public void onScrollChanged() {
        // Direction 1 tests scrolling right; INVISIBLE rather than GONE keeps the arrow's space so
        // the layout does not shift.
        arrow.setVisibility(((View) activity.toolbar).canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
