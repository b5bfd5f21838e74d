package com.dalbenia.chirec.activity;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItem;

/** The submit button: does what the save item does. */
public class SubmitClickListener implements View.OnClickListener {
    private final SubmitOnlineAssignmentActivity activity;

    public SubmitClickListener(SubmitOnlineAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.id.action_save, 0, 0, null));
    }
}
