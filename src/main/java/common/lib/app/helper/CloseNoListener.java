package common.lib.app.helper;

import android.view.View;

import com.dalbenia.chirec.activity.ProfileActivity;

/** No on the close-app dialog: closes the dialog and stays in the app. */
public class CloseNoListener implements View.OnClickListener {

    private final ProfileActivity activity;

    public CloseNoListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // closeDialog must be set before this can be clicked.
        activity.closeDialog.dismiss();
    }
}
