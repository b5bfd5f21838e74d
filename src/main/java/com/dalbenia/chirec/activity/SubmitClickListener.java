/*
 * A tap passes onOptionsItemSelected a menu item built with the action_save id, so the button runs
 * whatever the activity does for its save menu item.
 */
package com.dalbenia.chirec.activity;

import android.view.Menu;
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
        activity.onOptionsItemSelected(new ActionMenuItem(activity, Menu.NONE, R.id.action_save, Menu.NONE, Menu.NONE, null));
    }
}
