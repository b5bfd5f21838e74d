/*
 * Robolectric tests for the home menu fragment that NavigationActivity shows when no target screen
 * is given. Before each test, the preferences written on profile selection are stored for student
 * 1001. startHome() then launches the activity and waits until the fragment's loading dialog
 * closes, which marks the end of the badge-count and menu loads. The tests check the header,
 * unread counts, menu entries, row navigation, the social links and the toolbar home action. Some
 * tests swap server handlers through server.server.register before startHome() to force null or
 * failing responses.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.FeeActivity;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.SchoolStoreHomeActivity;
import com.dalbenia.chirec.activity.WebViewActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private SharedPreferences prefs;

    /** Stores what ProfileActivity.saveSiblingPrefs stores for student 1001 of the seed data. */
    @Before
    public void chooseStudent1001() {
        // Tests read the same preference file later, so the stored counts and flags can be
        // asserted directly.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        prefs.edit().putString("Name", "Asha Rao").putString("OrganisationNameKey", "Chirec International School")
                .putString("orgnizationIdKey", "1").putString("branchnameKey", "Kondapur").putString("BranchIdKey", "11")
                .putString("SectionNameKey", "A").putString("Class", "Class 5")
                .putString("ProfilePicPath", "http://127.0.0.1:8089/files/student1.png")
                .putString("AcademicyearIdKey", "7").putString("studentEnrollmentIdKey", "1001")
                .putString("UseridKey", "501").putString("UserTypeIdKey", "3")
                .putString("FacebookURL", "https://facebook.example/chirec")
                .putString("LikedInURL", "https://linkedin.example/chirec")
                .putString("InstagramURL", "https://instagram.example/chirec").putString("tumblrUrl", "")
                .putString("TwitterURL", "https://twitter.example/chirec")
                .putString("YouTubeURL", "https://youtube.example/chirec")
                .putString("BranchWebsiteUrl", "https://chirec.example").commit();
    }

    private HomeMenuFragment startHome() throws InterruptedException {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HomeMenuFragment fragment = (HomeMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The dialog closing is the only completion signal, so a load that never dismisses it
        // makes this wait fail.
        SchoolServerRule.await(() -> !fragment.progressDialog.isShowing());
        return fragment;
    }

    private static View row(HomeMenuFragment fragment, int position) {
        // Indexes visible children, which matches menu positions only because the list is never
        // scrolled in these tests.
        return fragment.menuList.getChildAt(position);
    }

    @Test
    public void headerShowsTheStudentsNameBranchAndClass() throws Exception {
        HomeMenuFragment fragment = startHome();

        assertEquals("Asha Rao", fragment.nameView.getText().toString());
        assertEquals("Kondapur", fragment.branchView.getText().toString());
        assertEquals("Class 5 >> A", fragment.classView.getText().toString());
    }

    @Test
    public void unreadCountsAreStoredAndShownOnTheMenuRows() throws Exception {
        HomeMenuFragment fragment = startHome();

        // A default of -1 tells a missing key apart from a stored count of zero, as with the diary
        // count below.
        assertEquals(2, prefs.getInt("Announcement", -1));
        assertEquals(1, prefs.getInt("Message", -1));
        assertEquals(3, prefs.getInt("Assignments", -1));
        assertEquals(0, prefs.getInt("Diary", -1));
        assertEquals(4, prefs.getInt("Event", -1));
        TextView assignmentsBadge = row(fragment, 0).findViewById(R.id.txv_badge_count);
        assertEquals("3", assignmentsBadge.getText().toString());
        assertEquals(View.VISIBLE, assignmentsBadge.getVisibility());
        // A row whose count is zero hides its badge.
        assertEquals(View.GONE, row(fragment, 2).findViewById(R.id.txv_badge_count).getVisibility());
    }

    @Test
    public void menuListsTheServersEntriesForTheStudent() throws Exception {
        HomeMenuFragment fragment = startHome();

        // The server's 14 entries for this student fill the list, and the visitor management flag
        // is stored as 0.
        assertEquals(14, fragment.menuList.getAdapter().getCount());
        assertEquals("Assignments", ((TextView) row(fragment, 0).findViewById(R.id.txv_menu_title)).getText().toString());
        assertEquals("School Calendar", ((TextView) row(fragment, 8).findViewById(R.id.txv_menu_title)).getText().toString());
        assertEquals(0, prefs.getInt("IsVisitorManagementEnabled", -1));
        Menu menu = ((Toolbar) fragment.getActivity().findViewById(R.id.action_bar)).getMenu();
        // The search and home actions are hidden on the home menu itself.
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_home).isVisible());
    }

    @Test
    public void noMenuForTheLanguageLeavesTheListEmptyWithoutAnError() throws Exception {
        // With this language id the server returns no menu, which must leave the adapter null and
        // raise no error alert.
        prefs.edit().putInt("ChangedLanguageId", 2).commit();
        HomeMenuFragment fragment = startHome();

        assertNull(fragment.menuList.getAdapter());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aNullMenuOnceLeavesTheNextLoadWorking() throws Exception {
        JsonArray entries = server.server.data.getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("Entries");
        AtomicBoolean answered = new AtomicBoolean();
        // getAndSet returns the previous flag, so the first call answers with the string "null"
        // and every later call with the real entries.
        server.server.register("GetMobileAppMenuList_New", p -> answered.getAndSet(true) ? entries : "null");
        HomeMenuFragment fragment = startHome();

        // This second load must still succeed after the earlier null answer.
        fragment.loadMenuList();
        // Waits for either outcome, so an error shows up as a failed assertion rather than a
        // timeout.
        SchoolServerRule.await(() -> fragment.menuList.getAdapter().getCount() == 14
                || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void networkLostWhileTheCountsLoadClosesTheLoadingDialog() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The handler removes the network while the counts request is being answered, then returns
        // an empty object.
        server.server.register("GET_StudentBadgeCounts", p -> {
            shadowOf(network).setActiveNetworkInfo(null);
            return "{}";
        });
        HomeMenuFragment fragment = startHome();

        // Even though the load failed partway, the loading dialog must close, with the network
        // toast shown.
        assertFalse(fragment.progressDialog.isShowing());
        assertEquals("Check your Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryWithoutLinkOpensItsScreenInTheNavigationActivity() throws Exception {
        HomeMenuFragment fragment = startHome();

        // An entry without a link restarts NavigationActivity with its key and title and finishes
        // the current one.
        row(fragment, 0).performClick();

        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("assignments", intent.getStringExtra("ToActivity"));
        assertEquals("Assignments", intent.getStringExtra("MenuTitle"));
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void feeStoreMdPathAndUrlEntriesOpenTheirScreens() throws Exception {
        HomeMenuFragment fragment = startHome();

        // Rows 5 and 6 open FeeActivity and SchoolStoreHomeActivity directly.
        row(fragment, 5).performClick();
        assertEquals(FeeActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        row(fragment, 6).performClick();
        assertEquals(SchoolStoreHomeActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Row 7 opens WebViewActivity; its WebView is the only child of the content view, and its
        // loaded URL is read from the shadow.
        row(fragment, 7).performClick();
        Intent page = shadowOf(fragment.getActivity()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("School Rules", web.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8089/files/rules.html", shadowOf(webView).getLastLoadedUrl());

        // Row 8 is wrapped in a chooser around a view intent for its URL, and the menu activity
        // stays open.
        row(fragment, 8).performClick();
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://chirec.example/calendar", view.getDataString());
        assertFalse(fragment.getActivity().isFinishing());
    }

    @Test
    public void socialIconsOpenTheirStoredUrlOrSayNotFound() throws Exception {
        HomeMenuFragment fragment = startHome();

        fragment.facebookIcon.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://facebook.example/chirec", intent.getDataString());

        // The empty stored URL gives a "not found" toast and starts nothing, while the other
        // stored URLs are still read into the fragment's fields.
        fragment.tumblrIcon.performClick();
        assertEquals("Url not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        assertEquals("https://linkedin.example/chirec", fragment.linkedInUrl);
    }

    @Test
    public void navigationShowsTheMenuTitleAndHomeReopensTheMenu() throws Exception {
        // There is no ToActivity extra, so the home menu is shown while the title still comes from
        // MenuTitle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("MenuTitle", "Timetable");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        SchoolServerRule.await(() -> !((HomeMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).progressDialog.isShowing());
        assertEquals("Timetable", activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_home);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        // The home action restarts NavigationActivity with no extras, so it opens on the menu, and
        // it finishes the current activity.
        assertNull(home.getExtras());
        assertTrue(activity.isFinishing());
    }
}
