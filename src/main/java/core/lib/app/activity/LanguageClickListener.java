package core.lib.app.activity;

import android.view.View;

import com.dalbenia.chirec.activity.SchoolStoreKitCatWiseItemsActivity;

/** The kit items screen's languages link: loads the languages and opens their dialog. */
public class LanguageClickListener implements View.OnClickListener {

    private final SchoolStoreKitCatWiseItemsActivity activity;

    public LanguageClickListener(SchoolStoreKitCatWiseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loading and opening the dialog both happen in the activity.
        activity.loadLanguages();
    }
}
