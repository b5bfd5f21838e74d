package com.dalbenia.chirec.activity;

import android.view.View;
import android.widget.HorizontalScrollView;

/** The arrow beside the editor's toolbar: scrolls the toolbar to its far end. */
public class ArrowClickListener implements View.OnClickListener {
    private final SubmitOnlineAssignmentActivity activity;

    public ArrowClickListener(SubmitOnlineAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HorizontalScrollView toolbar = (HorizontalScrollView) activity.toolbar;
        toolbar.scrollTo(toolbar.getChildAt(0).getWidth(), 0);
    }
}
