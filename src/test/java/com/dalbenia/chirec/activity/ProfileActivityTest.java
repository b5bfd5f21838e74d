/*
 * Robolectric tests of ProfileActivity, the student chooser, against the school server, with the
 * account preferences that LoginActivity stores set up before each test. start launches the screen
 * with the user id, enrollment id and an optional notification type, then polls until the loading
 * dialog closes, taken as the students and languages having loaded. Tests click rows, menu items
 * and dialog buttons, then read the next started intent and the preferences to see which screen
 * opened and what was stored. Some tests set notificationType and call saveSiblingPrefs directly
 * so every notification route is covered from a single launch.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.chirec.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.assignments.AnnouncementsFragment;
import app.assignments.ConversationGroupsFragment;
import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /**
     * Kept so tests can read back what the activity wrote after a click.
     */
    private SharedPreferences prefs;

    @Before
    public void loggedIn() {
        // What LoginActivity stores for the seed account parent1.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        // UserId and the main ids are stored as ints and the name and password as strings.
        prefs.edit().putString("usernamekey", "parent1").putString("passwordkey", "school123").putInt("UserId", 501)
                .putInt("MainStudentEnrollmentId", 1001).putInt("MainOrganisationId", 1)
                .putString("OrganisationNameKey", "Chirec International School").commit();
    }

    /** The chooser as SplashActivity opens it, once the students and languages have loaded. */
    private ActivityController<ProfileActivity> start(String type, int enrollmentId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("UserId", 501).putExtra("StudentEnrollmentId", enrollmentId).putExtra("Type", type);
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        // The loading dialog stays open while the students and languages load; closing it is the
        // only signal waited for.
        SchoolServerRule.await(() -> !controller.get().loadingDialog.isShowing());
        return controller;
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call checks the screen
     * opened by the latest action; the short name is relative to the package, as in
     * ".activity.FeeActivity".
     */
    private static String started(ProfileActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static View row(ProfileActivity activity, int position) {
        // Builds a fresh row view with no recycled view, so clicks on its buttons reach the
        // adapter's listeners.
        return activity.listView.getAdapter().getView(position, null, activity.listView);
    }

    @Test
    public void listsTheStudentsOnTheAccountMarkingTheCurrentOne() throws Exception {
        ProfileActivity activity = start(null, 1001).get();

        // The account holds two students; only the row for the launching enrollment id, 1001,
        // shows the current marker.
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("Asha Rao", ((TextView) row(activity, 0).findViewById(R.id.txv_name)).getText().toString());
        assertEquals("Class 2 - B", ((TextView) row(activity, 1).findViewById(R.id.txv_class)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.txv_current).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.txv_current).getVisibility());
        assertEquals(2, prefs.getInt("SiblingCount", 0));
    }

    @Test
    public void pickingAStudentStoresItAndOpensItsHomeOrTheFeeScreen() throws Exception {
        ProfileActivity activity = start(null, 1001).get();

        // Picking Asha stores her details and, with IsAllMenusKey true, opens the full home
        // screen.
        shadowOf(activity.listView).performItemClick(0);
        assertEquals(".activity.NavigationActivity", started(activity));
        assertEquals("Asha Rao", prefs.getString("Name", null));
        assertTrue(prefs.getBoolean("IsAllMenusKey", false));
        assertEquals("3", prefs.getString("LocationIDKey", null));

        // Ravi has fees due: only the fee screen; his location replaces Asha's.
        shadowOf(activity.listView).performItemClick(1);
        // Because started() consumed Asha's intent, this check sees only the screen opened by the
        // second click.
        assertEquals(".activity.FeeActivity", started(activity));
        assertEquals("1002", prefs.getString("studentEnrollmentIdKey", null));
        assertFalse(prefs.getBoolean("IsAllMenusKey", true));
        assertEquals("4", prefs.getString("LocationIDKey", null));
    }

    @Test
    public void removingAStudentShowsTheServersTextAndOkReloadsTheList() throws Exception {
        ProfileActivity activity = start(null, 1001).get();

        // Remove on the second row sends a request to the server, so the dialog is awaited instead
        // of read at once.
        row(activity, 1).findViewById(R.id.txv_remove).performClick();
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ravi Rao has been removed from your account",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Pressing OK reloads the list from the server; the poll waits until only one student
        // remains.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SchoolServerRule.await(() -> activity.listView.getAdapter().getCount() == 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuOffersLanguagesWhenThereAreTwoOrMoreAndOpensItsScreens() throws Exception {
        ProfileActivity activity = start(null, 1001).get();

        // With the seeded languages, at least two are present, so the item is shown.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.change_language).isVisible());
        shadowOf(activity).clickMenuItem(R.id.change_language);
        assertEquals(".activity.ChangeLanguageActivity", started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_addaccount);
        assertEquals(".activity.AddSiblingsActivity", started(activity));
    }

    @Test
    public void oneLanguageHidesTheLanguageItem() throws Exception {
        // The entry at index 2 is removed before index 1, so the second index still refers to the
        // same element.
        server.server.data.getAsJsonArray("languages").remove(2);
        server.server.data.getAsJsonArray("languages").remove(1);

        ProfileActivity activity = start(null, 1001).get();

        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.change_language).isVisible());
    }

    @Test
    public void notificationChoosesTheStudentAndOpensTheScreenForItsType() throws Exception {
        // With a notification type, the screen picks the student at once and opens the Transport
        // screen without a row click.
        ProfileActivity activity = start("Transport", 1001).get();

        assertEquals(".activity.TransportNotificationsActivity", started(activity));
        assertEquals("1001", prefs.getString("studentEnrollmentIdKey", null));
    }

    @Test
    public void notificationTypesRouteToTheirScreens() throws Exception {
        ProfileActivity activity = start(null, 1001).get();
        // Each row holds a notification type, the expected screen's short name and the expected
        // ToActivity extra, or null when none is sent.
        String[][] routes = {
                {"Announcements", ".activity.NavigationActivity", "announcements"},
                {"class diary", ".activity.NavigationActivity", "classdiary"},
                {"Event", ".activity.NavigationActivity", "gallery"},
                {"Message", ".activity.NavigationActivity", "messages"},
                {"Assignment", ".activity.NavigationActivity", "assignments"},
                {"Health", ".activity.NavigationActivity", "health"},
                {"Zoom Online Classes", ".activity.NavigationActivity", "zoom_online_classes"},
                {"StudentConversationAlert", ".activity.NavigationActivity", "conversations"},
                {"General", ".activity.NotificationsActivity", null},
                {"Other", ".activity.NavigationActivity", null},
                {" ", ".activity.NavigationActivity", null}};
        for (String[] route : routes) {
            // Setting the type and calling saveSiblingPrefs routes exactly as a launch with that
            // type would.
            activity.notificationType = route[0];
            activity.saveSiblingPrefs(activity.siblings.get(0));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The type is passed as the assert message so a failure names the route.
            assertEquals(route[0], route[1], next.getComponent().getShortClassName());
            assertEquals(route[0], route[2], next.getStringExtra("ToActivity"));
            // For announcements and conversations, the intent is also used to build
            // NavigationActivity to check which fragment it shows.
            Class<?> list = "announcements".equals(route[2]) ? AnnouncementsFragment.class
                    : "conversations".equals(route[2]) ? ConversationGroupsFragment.class : null;
            if (list != null) { // the host shows that list
                assertEquals(route[0], list, Robolectric.buildActivity(NavigationActivity.class, next).setup().get()
                        .getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
            }
            // The type is cleared after each routing, so it is used once and a later row click
            // opens the normal home.
            assertNull(activity.notificationType);
        }
        activity.notificationType = "Student Attendance";
        activity.saveSiblingPrefs(activity.siblings.get(0));
        // Student Attendance routes with an attendance extra of 1 instead of a ToActivity name.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("attendance", 0));
    }

    @Test
    public void notificationForAStudentWithFeesDueOpensTheFeeScreenOnlyOnce() throws Exception {
        // Student 1002 has fees due, so the General notification leads to the fee screen instead
        // of notifications.
        ActivityController<ProfileActivity> controller = start("General", 1002);

        assertEquals(".activity.FeeActivity", started(controller.get()));
        assertEquals("1002", prefs.getString("studentEnrollmentIdKey", null));

        // Resuming reloads the list; the check that follows expects no second fee screen, so the
        // redirect happens once.
        controller.pause().resume();
        SchoolServerRule.await(() -> !controller.get().loadingDialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeClosingTheApp() throws Exception {
        ProfileActivity activity = start(null, 1001).get();

        // Back opens a confirmation dialog; No closes it and keeps the activity, while Yes
        // finishes it.
        activity.onBackPressed();
        assertTrue(activity.closeDialog.isShowing());
        activity.closeDialog.findViewById(R.id.btn_no).performClick();
        assertFalse(activity.closeDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.closeDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionAlertOkLeadsToLogin() throws Exception {
        ProfileActivity activity = start(null, 1001).get();

        // The session alert is shown directly; its OK view sends the user to login marked as
        // coming from the splash, then finishes.
        activity.alertDialog.show();
        activity.okAlertView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FromSplash", next.getStringExtra("From"));
        assertTrue(activity.isFinishing());
    }
}
