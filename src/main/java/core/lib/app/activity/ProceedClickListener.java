/*
 * Collects from every group in the kit activity's items the items whose selected flag is set, and
 * opens the cart activity with them as a parcelable list under the "Items" extra. Groups are
 * visited in order, and items in order within each group.
 */
package core.lib.app.activity;

import android.content.Intent;
import android.view.View;

import app.model.StoreItemsGroup;

import com.dalbenia.chirec.activity.SchoolStoreCartActivity;
import com.dalbenia.chirec.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

import java.util.ArrayList;

/** Proceed on the kit items screen: hands the selected items on to the cart screen. */
public class ProceedClickListener implements View.OnClickListener {

    private final SchoolStoreKitCatWiseItemsActivity activity;

    public ProceedClickListener(SchoolStoreKitCatWiseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Built afresh on each tap, so if nothing is selected the cart screen is still started,
        // with an empty list.
        ArrayList<SchoolStoreItemsModelClass> selected = new ArrayList<>();
        for (StoreItemsGroup group : activity.items) {
            for (SchoolStoreItemsModelClass item : group.getItems()) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        activity.startActivity(new Intent(activity, SchoolStoreCartActivity.class)
                .putParcelableArrayListExtra("Items", selected));
    }
}
