/*
 * Robolectric tests of ProfileTabsActivity, the student profile screen. They also cover the
 * home-menu entry that opens it, the contact-edit dialogs on its parent page, and the QR/bar code
 * and settings screens its menu opens. The @Before stores student 1001 with older name and class
 * values, so a test can tell the stored header from the one shown after the profile fetch. start
 * and await build the activity and poll until its loading dialog closes. page finds a tab's
 * fragment in the support fragment manager, and student1001 reads the server's own record so a
 * test can check what an update sent.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalbenia.chirec.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.assignments.ParentDetailsFragment;
import app.assignments.HomeMenuFragment;
import app.assignments.PersonalDetailsFragment;
import app.database.DatabaseHelper;
import app.util.ErrorHandler;
import common.library.app.adapters.ProfilePagerAdapter;
import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProfileTabsActivityTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private SharedPreferences prefs;

    /** Student 1001 (user 501) chosen earlier, with values that the server has changed since. */
    @Before
    public void chooseStudent1001() {
        // Kept so tests can change the user id before launch and read back values the fetch
        // stores.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        // Name, Class and SectionNameKey are older than the server's values, which lets the header
        // test see the fetch replace them; two tests later overwrite UseridKey.
        prefs.edit().putString("UseridKey", "501").putString("studentEnrollmentIdKey", "1001")
                .putString("orgnizationIdKey", "1").putString("BranchIdKey", "11").putString("UserTypeIdKey", "3")
                .putString("AcademicyearIdKey", "7").putString("usernamekey", "parent1")
                .putString("Name", "Asha").putString("Class", "Class 4").putString("SectionNameKey", "B")
                .putString("branchnameKey", "Kondapur").commit();
    }

    /**
     * Returns the same activity once its loading dialog has closed, which the tests treat as the
     * fetch being done.
     */
    private static ProfileTabsActivity await(ActivityController<ProfileTabsActivity> controller) throws Exception {
        SchoolServerRule.await(() -> !controller.get().loadingDialog.isShowing());
        return controller.get();
    }

    private static ProfileTabsActivity start() throws Exception {
        return await(Robolectric.buildActivity(ProfileTabsActivity.class).setup());
    }

    /**
     * Only fragments the manager holds at the time are searched; the first one of the given type
     * is returned, otherwise an AssertionError names the type.
     */
    private static <T extends Fragment> T page(ProfileTabsActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Reads from the page's root view, so the page must already have created its view.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * The first entry of the server's live students array; updates sent by the app change this
     * object, so tests read it after the request.
     */
    private JsonObject student1001() {
        return server.server.data.getAsJsonArray("students").get(0).getAsJsonObject();
    }

    @Test
    public void homeMenuProfileEntryOpensTheProfile() throws Exception {
        // The home menu is NavigationActivity's content fragment; its progress dialog closes once
        // the menu has loaded.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HomeMenuFragment home = (HomeMenuFragment) navigation.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SchoolServerRule.await(() -> !home.progressDialog.isShowing());

        // getChildAt counts laid-out rows, so index 9 is the tenth visible menu row, the profile
        // entry.
        home.menuList.getChildAt(9).performClick();

        assertEquals(ProfileTabsActivity.class.getName(),
                shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerShowsStoredValuesThenTheFetchStoresTheProfileAndShowsTheTabs() throws Exception {
        // Only create() has run, so the header shows the stored values before any fetch starts.
        ActivityController<ProfileTabsActivity> controller = Robolectric.buildActivity(ProfileTabsActivity.class).create();
        ProfileTabsActivity activity = controller.get();
        assertEquals("Asha", activity.titleText.getText().toString());
        // The class and section are joined with " >> ".
        assertEquals("Class 4 >> B", activity.classnametext.getText().toString());

        // start, resume and visible trigger the fetch; the header, branch, stored address and both
        // tabs are then checked.
        await(controller.start().resume().visible());

        assertEquals("Asha Rao", activity.titleText.getText().toString());
        assertEquals("Class 5 >> A", activity.classnametext.getText().toString());
        assertEquals("Kondapur", activity.branchname.getText().toString());
        assertEquals("Plot 12, Kondapur", prefs.getString("Parent_address", null));
        assertEquals("Personal Details", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Parent Details", activity.tabLayout.getTabAt(1).getText().toString());
        assertTrue(activity.viewPager.getAdapter() instanceof ProfilePagerAdapter);
        assertEquals(2, activity.viewPager.getAdapter().getCount());

        // A second fetch replaces the student's row in the store.
        await(controller.pause().resume());
        // One row for user 501 after two fetches shows the second fetch replaced the row instead
        // of adding one; try-with-resources closes the cursor.
        try (Cursor rows = new DatabaseHelper(activity).getReadableDatabase().rawQuery(
                "SELECT fullname, parentaddress, userName FROM student_profile WHERE userid = ?", new String[]{"501"})) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("Asha Rao", rows.getString(0));
            assertEquals("Plot 12, Kondapur", rows.getString(1));
            assertEquals("parent1", rows.getString(2));
        }
    }

    @Test
    public void refusedFetchClosesWithAToastAndNoAnswerShowsTheError() throws Exception {
        // The server refuses user 999, so the screen shows a toast and finishes.
        prefs.edit().putString("UseridKey", "999").commit();
        ProfileTabsActivity refused = start();
        assertEquals("Something went wrong, Try again", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        // With an empty user id, the screen instead shows ErrorHandler.SERVER_ERROR in an
        // AlertDialog and stays open.
        prefs.edit().putString("UseridKey", "").commit();
        ProfileTabsActivity unanswered = start();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ErrorHandler.SERVER_ERROR, ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(unanswered.isFinishing());
    }

    @Test
    public void tabsAndPagesStayInStep() throws Exception {
        ProfileTabsActivity activity = start();

        // Selecting a tab moves the pager, and moving the pager selects the tab, in both
        // directions.
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void pagesShowTheStudentsAndParentsDetails() throws Exception {
        ProfileTabsActivity activity = start();

        PersonalDetailsFragment personal = page(activity, PersonalDetailsFragment.class);
        // These values come from the server's record for student 1001 as shown on each page.
        assertEquals("R1001", text(personal, R.id.txv_admission_number));
        assertEquals("12/04/2015", text(personal, R.id.txv_date_of_birth));
        assertEquals("O+", text(personal, R.id.txv_blood_group));
        ParentDetailsFragment parents = page(activity, ParentDetailsFragment.class);
        assertEquals("Kiran Rao", text(parents, R.id.txv_father_name));
        assertEquals("meera.rao@example.com", text(parents, R.id.txv_mother_email));
        assertEquals("Plot 12, Kondapur", text(parents, R.id.txv_parent_address));
    }

    /**
     * Types the value into the shared contact field and presses Save, as the user would.
     */
    private static void save(Dialog dialog, String value) {
        ((EditText) dialog.findViewById(R.id.edt_contact)).setText(value);
        dialog.findViewById(R.id.txv_save).performClick();
    }

    @Test
    public void emailAndMobileNumberAreCheckedShownAndSent() throws Exception {
        ParentDetailsFragment parents = page(start(), ParentDetailsFragment.class);

        // The email dialog opens pre-filled with the father's current email.
        parents.emailView.performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        assertEquals("kiran.rao@example.com", ((EditText) email.findViewById(R.id.edt_contact)).getText().toString());
        // A single space is rejected as empty, so the input is trimmed before the check; "kiran@"
        // then fails the format check.
        save(email, " ");
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        save(email, "kiran@");
        assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());
        // A valid email closes the dialog and updates the view at once; the server record changes
        // only after the success toast.
        save(email, "kiran@school.example");
        assertFalse(email.isShowing());
        assertEquals("kiran@school.example", parents.emailView.getText().toString());
        SchoolServerRule.await(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kiran@school.example", student1001().get("FatherEmailID").getAsString());

        parents.mobileNumberView.performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        save(mobile, "");
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        // Six digits are rejected and ten are accepted; the poll waits for the server's
        // FatherPhone to change.
        save(mobile, "984800");
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        save(mobile, "9848011111");
        assertEquals("9848011111", parents.mobileNumberView.getText().toString());
        SchoolServerRule.await(() -> "9848011111".equals(student1001().get("FatherPhone").getAsString()));
        // editMode returns to 0 once the save has finished.
        assertEquals(0, parents.editMode);
    }

    @Test
    public void cancelClosesTheEditDialogsAndKeepsTheValues() throws Exception {
        ParentDetailsFragment parents = page(start(), ParentDetailsFragment.class);

        // Both contact views are checked the same way: Cancel closes the dialog and leaves the
        // shown text unchanged.
        for (TextView contact : new TextView[]{parents.emailView, parents.mobileNumberView}) {
            String shown = contact.getText().toString();
            contact.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_contact)).setText("changed@school.example");
            dialog.findViewById(R.id.txv_cancel).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(shown, contact.getText().toString());
        }
    }

    @Test
    public void menuOpensTheStoredGuidsQrAndBarCodeAndSettingsAndHomeGoesBack() throws Exception {
        ProfileTabsActivity activity = start();

        // The QR intent is kept and launched later, after the settings item has been checked.
        shadowOf(activity).clickMenuItem(R.id.qr_code);
        Intent codes = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Settings is built on its own to check the title it sets.
        assertEquals("Settings", Robolectric.buildActivity(SettingsActivity.class).setup().get().getTitle().toString());

        // The fetch stored the student's GUID, which the QR and bar code show under the name
        StudentQRAndBarCodeActivity shown = Robolectric.buildActivity(StudentQRAndBarCodeActivity.class, codes).setup().get();
        // With a stored GUID, both code images are drawn and the alert text is hidden.
        assertEquals("QR Code", shown.getTitle().toString());
        assertEquals("Asha Rao", ((TextView) shown.findViewById(R.id.txv_student_name)).getText().toString());
        assertNotNull(((BitmapDrawable) shown.qrCodeImage.getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) shown.barCodeImage.getDrawable()).getBitmap());
        assertEquals(View.GONE, shown.findViewById(R.id.alert_message_text).getVisibility());
        // With the GUID cleared, the same intent shows no QR image and the alert text instead,
        // since the GUID is read from preferences at launch.
        prefs.edit().putString("StudentGUID", "").commit();
        shown = Robolectric.buildActivity(StudentQRAndBarCodeActivity.class, codes).setup().get();
        assertNull(shown.qrCodeImage.getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.alert_message_text).getVisibility());

        // The home (up) item finishes the profile screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
