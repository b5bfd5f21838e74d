/*
 * Closes the dialog passed to the constructor when the clicked view is tapped; the
 * ParentDetailsFragment reference is stored but onClick does not use it.
 */
package app.assignments;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final ParentDetailsFragment owner;
    public final Dialog dialog;

    public DismissClickListener(ParentDetailsFragment owner,Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
