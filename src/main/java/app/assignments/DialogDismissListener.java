/*
 * Click handler that closes the dialog passed in at construction and does nothing else, so the
 * owning fragment's fields stay as they were.
 */
package app.assignments;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final ParentDetailsFragment owner;
    public final Dialog dialog;

    public DialogDismissListener(ParentDetailsFragment dialogOwner, Dialog emailUpdateDialog) {
        owner = dialogOwner;
        dialog = emailUpdateDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
