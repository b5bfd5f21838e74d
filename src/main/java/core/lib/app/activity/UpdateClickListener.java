package core.lib.app.activity;

import android.view.View;
import android.widget.Toast;

import app.model.SpinnerGroup;
import app.model.SubjectModel;

import com.dalbenia.chirec.activity.SchoolStoreKitCatWiseItemsActivity;

/**
 * Update in the languages dialog: sends the subject chosen for each language, as a comma list of
 * subject ids; a language with no subject chosen stops it with a toast.
 */
public class UpdateClickListener implements View.OnClickListener {

    private final SchoolStoreKitCatWiseItemsActivity activity;

    public UpdateClickListener(SchoolStoreKitCatWiseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder subjectIds = new StringBuilder();
        for (SpinnerGroup language : activity.languages) {
            SubjectModel subject = (SubjectModel) language.getSpinner().getSelectedItem();
            // An id of 0 counts as no subject chosen. The dialog stays open, and nothing is sent.
            if (subject.getId() == 0) {
                Toast.makeText(activity, "Please select a subject for " + language.name, Toast.LENGTH_SHORT).show();
                return;
            }
            // Ids follow the order of the languages. For example, subjects 3 and 5 give "3,5".
            // With no languages, an empty list is sent and the dialog closes.
            subjectIds.append(subjectIds.length() > 0 ? "," : "").append(subject.getId());
        }
        activity.languageDialog.dismiss();
        activity.updateLanguages(subjectIds.toString());
    }
}
