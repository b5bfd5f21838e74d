package com.dalbenia.chirec.activity;

import android.content.Intent;
import android.view.View;

/** The attach link: opens the file chooser, whose picks come back with result code 100. */
public class AttachClickListener implements View.OnClickListener {
    public static final int REQUEST_ATTACH = 1;
    private final SubmitOnlineAssignmentActivity activity;

    public AttachClickListener(SubmitOnlineAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, FileChooserActivity.class), REQUEST_ATTACH);
    }
}
