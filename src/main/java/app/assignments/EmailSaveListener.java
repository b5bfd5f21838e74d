/*
 * Checks the email typed into an edit dialog. When the email is accepted, it is written into the
 * owning parent-details fragment's email view, that fragment's profile update runs, and the dialog
 * closes. Rejected input keeps the dialog open and shows a toast.
 */
package app.assignments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class EmailSaveListener implements View.OnClickListener {
    public final ParentDetailsFragment owner;
    public final EditText emailInput;
    public final Dialog dialog;


    public EmailSaveListener(ParentDetailsFragment dialogOwner, EditText emailEditText, Dialog emailUpdateDialog) {
        owner = dialogOwner;
        emailInput = emailEditText;
        dialog = emailUpdateDialog;
    }

    @Override
    public void onClick(View view) {
        // Whitespace-only input counts as empty, so it gets the "Enter Email" prompt rather than
        // the validity message.
        if (emailInput.getText().toString().trim().length() != 0) {
            if (ParentDetailsFragment.isValidEmail(emailInput.getText().toString().trim())) {
                owner.editMode = 0;
                // The trimmed address that was checked is shown and sent.
                owner.emailView.setText(emailInput.getText().toString().trim());
                ParentDetailsFragment.updateProfile(owner);
                dialog.dismiss();
                return;
            }
            Toast.makeText(owner.context, "Enter Valid Email", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, "Enter Email", Toast.LENGTH_SHORT).show();
        }
    }
}
