/*
 * Dialog button handler that closes the clicked dialog whichever button was pressed; it keeps the
 * owning AssignmentsFragment as owner.
 */
package app.assignments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

public class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    public DismissDialogListener(AssignmentsFragment assignmentsFragment) {
        owner = assignmentsFragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final AssignmentsFragment owner;

}
