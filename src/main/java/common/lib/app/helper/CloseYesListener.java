package common.lib.app.helper;

import android.view.View;

import com.dalbenia.chirec.activity.ProfileActivity;

/** Yes on the close-app dialog: closes the dialog and the student chooser, leaving the app. */
public class CloseYesListener implements View.OnClickListener {

    private final ProfileActivity activity;

    public CloseYesListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before finishing, so the dialog's window isn't leaked when the activity goes
        // away.
        activity.closeDialog.dismiss();
        activity.finish();
    }
}
