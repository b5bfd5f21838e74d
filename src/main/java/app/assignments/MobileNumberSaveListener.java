/*
 * Follows the email dialog's save flow for a mobile number. Trimmed input that passes the check is
 * copied to the owner's mobile number view, the owner's profile update runs and the dialog closes.
 * Otherwise a toast explains the problem and the dialog stays open.
 */
package app.assignments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class MobileNumberSaveListener implements View.OnClickListener {
    public final ParentDetailsFragment owner;
    public final EditText mobileInput;
    public final Dialog dialog;

    public MobileNumberSaveListener(ParentDetailsFragment dialogOwner, EditText mobileNumberEditText, Dialog mobileNumberUpdateDialog) {
        owner = dialogOwner;
        mobileInput = mobileNumberEditText;
        dialog = mobileNumberUpdateDialog;
    }

    @Override
    public void onClick(View view) {
        if (mobileInput.getText().toString().trim().length() != 0) {
            // Only length is checked, ten or more characters after trimming, so e.g. "12345 67890"
            // (11 characters) passes.
            if (mobileInput.getText().toString().trim().length() >= 10) {
                owner.editMode = 0;
                // The trimmed text that was checked is shown and sent.
                owner.mobileNumberView.setText(mobileInput.getText().toString().trim());
                ParentDetailsFragment.updateProfile(owner);
                dialog.dismiss();
                return;
            }
            Toast.makeText(owner.context, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
        }
    }
}
