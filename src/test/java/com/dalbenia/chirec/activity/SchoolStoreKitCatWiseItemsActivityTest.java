/*
 * Drives the school store's kit screen under Robolectric, checking two things: how each kit item's
 * price is built from kit or size price, quantity and tax, and how the cart count follows
 * selection. Each test first stores the chosen student's keys in preferences. It then opens the
 * screen with the group extras that the store home sends, and waits for the list adapter before
 * reading any row. Rows are reached through the item helper, which idles the main looper so that
 * pending layout has run. The last test carries the proceed intent through a Parcel into the cart
 * screen and checks what survives that trip.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalbenia.chirec.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServerRule;

/**
 * The tall screen qualifier lets the list lay out every sub-category row. A ListView only creates
 * child views for rows that fit, so getChildAt would return null for lower rows on a short screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SchoolStoreKitCatWiseItemsActivityTest {

    /**
     * Each test reads its groups, prices and subjects from this rule's server data, so the
     * expected strings below follow that data.
     */
    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /** What ProfileActivity.saveSiblingPrefs stores for student 1001 of the seed data. */
    @Before
    public void chooseStudent1001() {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("UseridKey", "501").putString("orgnizationIdKey", "1").putString("BranchIdKey", "11")
                .putString("studentEnrollmentIdKey", "1001").putString("AcademicyearIdKey", "7")
                .putString("ClassidKey", "21").commit();
    }

    /** The kit items screen as the store's home opens it for a tapped group. */
    private SchoolStoreKitCatWiseItemsActivity open(int level, int groupId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolStoreKitCatWiseItemsActivity.class)
                .putExtra("AssignedLevel", level).putExtra("SchoolStoreItemGroupId", groupId)
                .putExtra("SchoolStoreItemGroupName", name);
        // setup runs create, start, resume and visible, so the screen has issued its load before
        // this returns.
        SchoolStoreKitCatWiseItemsActivity activity = Robolectric.buildActivity(SchoolStoreKitCatWiseItemsActivity.class, intent).setup().get();
        // The adapter is set only once the loaded items arrive, so its presence marks the end of
        // loading.
        SchoolServerRule.await(() -> activity.listView.getAdapter() != null);
        return activity;
    }

    /** The item view at index of the sub-category row. */
    private static View item(SchoolStoreKitCatWiseItemsActivity activity, int row, int index) {
        ShadowLooper.idleMainLooper();
        // Row is the sub-category's position in the list and index is the item's place in that
        // row's grid. The idle above lets pending layout create the children first.
        return ((ViewGroup) activity.listView.getChildAt(row).findViewById(R.id.grd_items)).getChildAt(index);
    }

    private static String describe(View item) {
        // Joins the checkbox label with the price text, so one string shows the item name and its
        // computed line total, for example School Shirt Rs.760.00.
        return ((CheckBox) item.findViewById(R.id.chk_item)).getText() + " "
                + ((TextView) item.findViewById(R.id.txv_item_price)).getText();
    }

    @Test
    public void homeListsTheStudentsGroupsAndOpensAGroupsKitItems() throws Exception {
        SchoolStoreHomeActivity home = Robolectric.buildActivity(SchoolStoreHomeActivity.class).setup().get();
        SchoolServerRule.await(() -> home.listView.getAdapter() != null);
        ListAdapter groups = home.listView.getAdapter();
        // The student has two groups. Clicking position 1 picks the second, Book Kit, whose id and
        // assigned level both come out as 2 in the intent.
        assertEquals(2, groups.getCount());
        assertEquals("Uniform Kit", groups.getItem(0));

        // With a null view, performItemClick still runs the list's click listener, which needs
        // only the position and id here.
        home.listView.performItemClick(null, 1, 1);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolStoreKitCatWiseItemsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("AssignedLevel", 0));
        assertEquals(2, intent.getIntExtra("SchoolStoreItemGroupId", 0));
        assertEquals("Book Kit", intent.getStringExtra("SchoolStoreItemGroupName"));
    }

    /** Shirt: assigned size M 380 x 2, 5% inclusive; tie: its one size 120 x 1, no tax; bag: kit price 900, 12% on top. */
    @Test
    public void kitItemsArePricedByKitOrSizePriceQuantityAndTaxTypeAndCounted() throws Exception {
        // Level 4 is the uniform kit. It hides the language button and shows the note, unlike the
        // level 2 book kit further down.
        SchoolStoreKitCatWiseItemsActivity activity = open(4, 1, "Uniform Kit");

        assertEquals("Uniform Kit Items", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.languagesView.getVisibility());
        assertEquals(View.VISIBLE, activity.noteView.getVisibility());
        assertEquals("Uniform", activity.items.get(0).getName());
        // Shirt: 380 x 2 = 760, and the 5% is already inside that, so the tax is 760 - 760 / 1.05
        // = 36.19.
        assertEquals("School Shirt Rs.760.00", describe(item(activity, 0, 0)));
        assertEquals(36.19, activity.items.get(0).getItems().get(0).getTaxAmount(), 0.005);
        assertEquals("Tie Rs.120.00", describe(item(activity, 0, 1)));
        assertEquals(0.0, activity.items.get(0).getItems().get(1).getTaxAmount(), 0.0);
        assertEquals(301, activity.items.get(0).getItems().get(0).feeAccountId);
        assertEquals(302, activity.items.get(0).getItems().get(1).feeAccountId);
        // Bag: 900 with 12% added on top gives 900 + 108 = 1008, so the tax is 108. The count of 3
        // means the shirt, tie and bag are all selected when the screen opens.
        assertEquals("School Bag Rs.1008.00", describe(item(activity, 1, 0)));
        assertEquals(108.0, activity.items.get(1).getItems().get(0).getTaxAmount(), 0.005);
        assertEquals("3", activity.cartCountView.getText().toString());
    }

    @Test
    public void changingSelectionQuantityOrSizeRepricesAndRecounts() throws Exception {
        SchoolStoreKitCatWiseItemsActivity activity = open(4, 1, "Uniform Kit");
        // The shirt's checkbox is disabled, so it cannot be unticked. The tie can be, which drops
        // the count from 3 to 2.
        assertFalse(item(activity, 0, 0).findViewById(R.id.chk_item).isEnabled());

        item(activity, 0, 1).findViewById(R.id.chk_item).performClick();
        assertEquals("2", activity.cartCountView.getText().toString());

        ((Spinner) item(activity, 0, 0).findViewById(R.id.spn_quantity)).setSelection(2);
        // Quantity position 2 means three shirts at the same size price: 380 x 3 = 1140.
        assertEquals("School Shirt Rs.1140.00", describe(item(activity, 0, 0)));

        ((Spinner) item(activity, 0, 0).findViewById(R.id.spn_size)).setSelection(2);
        // Size position 2 swaps in an item with id 6003 that costs 400, and the quantity is kept,
        // so 400 x 3 = 1200. The count stays 2 because it is still the one shirt.
        assertEquals("School Shirt Rs.1200.00", describe(item(activity, 0, 0)));
        assertEquals(6003, activity.items.get(0).getItems().get(0).getItemId());
        assertEquals("2", activity.cartCountView.getText().toString());
    }

    @Test
    public void viewTypeMenuSwitchesBetweenListAndGridAndItsIcon() throws Exception {
        SchoolStoreKitCatWiseItemsActivity activity = open(4, 1, "Uniform Kit");
        MenuItem viewType = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_view_type);

        // Each call toggles the layout: the first gives two grid columns and the list icon, the
        // second gives one column and the grid icon. Idling lets the rebuilt rows lay out before
        // they are read.
        activity.onOptionsItemSelected(viewType);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((GridLayout) activity.listView.getChildAt(0).findViewById(R.id.grd_items)).getColumnCount());
        assertEquals(R.drawable.ic_action_list, shadowOf(viewType.getIcon()).getCreatedFromResId());

        activity.onOptionsItemSelected(viewType);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((GridLayout) activity.listView.getChildAt(0).findViewById(R.id.grd_items)).getColumnCount());
        assertEquals(R.drawable.ic_action_grid, shadowOf(viewType.getIcon()).getCreatedFromResId());
    }

    @Test
    public void chosenLanguageSubjectsAreUpdatedAndTheirBooksLoaded() throws Exception {
        // The level 2 book kit hides the note, and its language row holds a single book before any
        // change.
        SchoolStoreKitCatWiseItemsActivity activity = open(2, 2, "Book Kit");
        assertEquals(View.GONE, activity.noteView.getVisibility());
        assertEquals("Telugu Reader Rs.210.00", describe(item(activity, 1, 0)));
        assertEquals(1, activity.items.get(1).getItems().size());

        activity.languagesView.performClick();
        // The dialog opens only after the subject choices load, so the test waits for it before
        // reading the two spinners.
        SchoolServerRule.await(() -> activity.languageDialog.isShowing());
        assertEquals(2, activity.languageContainer.getChildCount());
        Spinner second = activity.languages.get(0).getSpinner();
        Spinner third = activity.languages.get(1).getSpinner();
        assertEquals("Telugu", second.getSelectedItem().toString());
        assertEquals("Select Subject", third.getSelectedItem().toString());

        // While the third language is still on its placeholder, the update is refused with a toast
        // and the dialog stays open.
        activity.updateView.performClick();
        assertEquals("Please select a subject for Third Language", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.languageDialog.isShowing());

        third.setSelection(2);
        // The old adapter is kept so that the wait below ends only when the reloaded book list
        // replaces it.
        ListAdapter before = activity.listView.getAdapter();
        activity.updateView.performClick();
        assertFalse(activity.languageDialog.isShowing());
        SchoolServerRule.await(() -> activity.listView.getAdapter() != before);
        assertEquals("Telugu Reader Rs.210.00", describe(item(activity, 1, 0)));
        // After the update, the language row lists the books of both chosen languages, with the
        // new one second.
        assertEquals("French Reader Rs.273.00", describe(item(activity, 1, 1)));
    }

    @Test
    public void proceedListsTheSelectedItemsWithTheirTotal() throws Exception {
        SchoolStoreKitCatWiseItemsActivity activity = open(4, 1, "Uniform Kit");
        item(activity, 0, 1).findViewById(R.id.chk_item).performClick();

        activity.proceedButton.performClick();

        // Across processes the items travel in a Parcel.
        Parcel parcel = Parcel.obtain();
        // Writing and re-reading the intent makes the cart rebuild the selected items from their
        // parcelled form rather than receive the same objects.
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        SchoolStoreCartActivity cart = Robolectric.buildActivity(SchoolStoreCartActivity.class, intent).setup().get();
        // The total is 760 for the two shirts plus 1008 for the bag, which is 1768. The unticked
        // tie is left out, so only two lines are listed.
        assertEquals("Total : Rs.1768.00", cart.totalView.getText().toString());
        assertEquals(2, cart.listView.getAdapter().getCount());
        assertEquals("School Shirt x 2  Rs.760.00", cart.listView.getAdapter().getItem(0));
        assertEquals("School Bag x 1  Rs.1008.00", cart.listView.getAdapter().getItem(1));
    }
}
