package com.dalbenia.chirec.activity;

import android.view.View;

/** Scrolls the answer screen to its bottom, where the attached files are. */
public class ScrollRunnable implements Runnable {
    private final SubmitOnlineAssignmentActivity activity;

    public ScrollRunnable(SubmitOnlineAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // FOCUS_DOWN scrolls to the bottom edge, so scrollView must be set before this runs.
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
