package com.dalbenia.chirec.activity;

import android.view.View;

/** An attached file's cross: removes the file whose index the cross carries as its tag. */
public class CancelFileListener implements View.OnClickListener {
    private final SubmitOnlineAssignmentActivity activity;

    public CancelFileListener(SubmitOnlineAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedFilePaths.remove((int) (Integer) view.getTag());
        activity.refreshAttachments();
    }
}
