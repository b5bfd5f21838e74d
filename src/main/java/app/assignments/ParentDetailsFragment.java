package app.assignments;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.chirec.R;

import net.soap.model.SoapResult;

import app.network.WebService;
import app.util.ErrorHandler;

/**
 * The student profile's parent details page: the parents' details that the profile fetch stored.
 * The father's email and mobile number each open a dialog to edit them; a saved value is shown and
 * sent to the school's server.
 */
public class ParentDetailsFragment extends Fragment implements View.OnClickListener {

    /** 1 while an edit dialog is open, 0 once a value is saved. */
    public int editMode;
    public TextView emailView;
    public TextView mobileNumberView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent_details, container, false);
        context = getActivity();
        // Each view id pairs with the key at the same index, so both arrays must keep the same
        // order.
        PersonalDetailsFragment.showStored(view, new int[]{R.id.txv_father_name, R.id.txv_father_phone,
                        R.id.txv_father_email, R.id.txv_mother_name, R.id.txv_mother_phone, R.id.txv_mother_email,
                        R.id.txv_parent_address},
                new String[]{"Father_name", "Father_phone", "Father_email_id", "Mother_name", "Mother_phone",
                        "Mother_email_id", "Parent_address"});
        // Only the father's email and phone open an edit dialog. The other details stay read-only.
        emailView = view.findViewById(R.id.txv_father_email);
        mobileNumberView = view.findViewById(R.id.txv_father_phone);
        emailView.setOnClickListener(this);
        mobileNumberView.setOnClickListener(this);
        return view;
    }

    /** Opens the edit dialog of the email or the mobile number, holding its shown value. */
    @Override
    public void onClick(View view) {
        // A new dialog on each tap, prefilled with the value currently shown rather than the
        // stored one.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_edit_contact);
        EditText input = dialog.findViewById(R.id.edt_contact);
        // The cast holds because only emailView and mobileNumberView register this listener.
        input.setText(((TextView) view).getText());
        editMode = 1;
        // Views are compared by identity. Any view other than emailView is treated as the mobile
        // number.
        if (view == emailView) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            dialog.findViewById(R.id.txv_save).setOnClickListener(new EmailSaveListener(this, input, dialog));
            dialog.findViewById(R.id.txv_cancel).setOnClickListener(new DialogDismissListener(this, dialog));
        } else {
            input.setInputType(InputType.TYPE_CLASS_PHONE);
            dialog.findViewById(R.id.txv_save).setOnClickListener(new MobileNumberSaveListener(this, input, dialog));
            dialog.findViewById(R.id.txv_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        }
        dialog.show();
    }

    /**
     * matches() requires the whole text to be an address, not just a part of it.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Sends the shown email and mobile number as the parent's contact details. */
    public static void updateProfile(ParentDetailsFragment owner) {
        // Both values are read from the text views, so an edited value must be shown before this
        // call. The value that was not edited is sent again as displayed.
        owner.new UpdateProfileTask(owner.emailView.getText().toString(), owner.mobileNumberView.getText().toString()).execute();
    }

    /** Saves the contact details on the server; its answer is shown as a toast. */
    public class UpdateProfileTask extends AsyncTask<String, String, String> {
        public final String email, mobileNumber;
        public SoapResult response;

        /**
         * The values are captured on the UI thread, before the background work begins.
         */
        public UpdateProfileTask(String email, String mobileNumber) {
            this.email = email;
            this.mobileNumber = mobileNumber;
        }

        /**
         * The answer travels in the response field. The returned value is always null.
         */
        @Override
        public String doInBackground(String... strings) {
            try {
                // A missing or non-numeric user id makes parseInt throw. response then stays null,
                // and onPostExecute shows the error.
                int userId = Integer.parseInt(context.getSharedPreferences("", Context.MODE_PRIVATE).getString("UseridKey", ""));
                response = WebService.updateProfile(context, userId, email, mobileNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            if (response != null && response.getProperty("Update_ParentProfileResult") != null) {
                Toast.makeText(context, response.getProperty("Update_ParentProfileResult").toString(), Toast.LENGTH_SHORT).show();
            } else {
                ErrorHandler.showError(getActivity());
            }
        }
    }
}
