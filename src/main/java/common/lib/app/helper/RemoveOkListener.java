package common.lib.app.helper;

import android.content.DialogInterface;

import com.dalbenia.chirec.activity.ProfileActivity;

/** OK on the removal result: closes the dialog and reloads the students on the account. */
public class RemoveOkListener implements DialogInterface.OnClickListener {

    private final ProfileActivity activity;

    public RemoveOkListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reloads after the dismiss, so the list no longer shows the removed student.
        ProfileActivity.loadSiblingsStatic(activity);
    }
}
