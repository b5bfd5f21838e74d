/*
 * Runs Robolectric tests of the announcements screen against SchoolServerRule, for a student whose
 * ids are first written to shared preferences. One test goes from the home menu's Announcements
 * entry to the list and checks the row order and dates. It then follows a tap to the detail
 * activity, whose web view content is decoded from Base64 before it is compared. The other test
 * opens the screen directly through the "ToActivity" extra, for a student who has no
 * announcements. Each step waits with SchoolServerRule.await, because the lists fill only after
 * the server answers.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.DetailAnnouncementActivity;
import com.dalbenia.chirec.activity.NavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsFragmentTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule.
     */
    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /** Stores what ProfileActivity stores for the chosen student (1001 Asha, 1002 Ravi). */
    private static void choose(String studentEnrollmentId, String userId) {
        // commit, unlike apply, writes the values before returning, so the activity built next
        // already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", studentEnrollmentId).putString("UseridKey", userId)
                .putString("orgnizationIdKey", "1").putString("UserTypeIdKey", "3").putString("BranchIdKey", "11")
                .putString("AcademicyearIdKey", "7").commit();
    }

    private static AnnouncementsFragment screen(NavigationActivity activity) {
        // Expects the fragment to be hosted directly in the activity's content view.
        return (AnnouncementsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuEntryListsTheAnnouncementsNewestFirstAndATapShowsTheMessage() throws Exception {
        choose("1001", "501");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HomeMenuFragment menu = (HomeMenuFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A set adapter shows that the menu has loaded, so the row below can be clicked.
        SchoolServerRule.await(() -> menu.menuList.getAdapter() != null);
        menu.menuList.getChildAt(1).performClick(); // Announcements

        // Robolectric only records started activities, so the intent the menu sent is taken from
        // the shadow and built into a new NavigationActivity by hand.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AnnouncementsFragment screen = screen(navigation);
        SchoolServerRule.await(() -> screen.list.getAdapter() != null);
        // Idling the main looper lets the list lay out its rows, so getChildAt can return them.
        ShadowLooper.idleMainLooper();
        // The list is newest first: the 15 Dec announcement comes before the 12 Dec one that the
        // detail shows below.
        assertEquals("Holiday on Monday", text(screen.list.getChildAt(0), android.R.id.text1));
        assertEquals("15 Dec 2026", text(screen.list.getChildAt(0), android.R.id.text2));
        assertEquals("Annual Day", text(screen.list.getChildAt(1), android.R.id.text1));

        shadowOf(screen.list).performItemClick(1);
        // The detail is started for a result, so its intent is read with
        // getNextStartedActivityForResult.
        Intent detailIntent = shadowOf(navigation).getNextStartedActivityForResult().intent;
        DetailAnnouncementActivity detail = Robolectric.buildActivity(DetailAnnouncementActivity.class, detailIntent).setup().get();
        // The loading dialog closing marks the end of the detail's load.
        SchoolServerRule.await(() -> !detail.loadingDialog.isShowing());
        assertEquals("Annual Day", detail.headingTextView.getText().toString());
        assertEquals("12 Dec 2026", detail.dateTextView.getText().toString());
        // The web view receives its HTML as Base64 data, so the test decodes it to compare the
        // markup as text.
        assertEquals("<p>Our <b>Annual Day</b> is on 19 December at 4 pm. Parents are welcome.</p>", new String(
                Base64.decode(shadowOf(detail.webView).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void noAnnouncementsShowsTheNoDataTextAndNoSearch() throws Exception {
        // Student 1002 is the one with no announcements.
        choose("1002", "502");
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("ToActivity", "announcements")).setup().get();
        AnnouncementsFragment screen = screen(navigation);
        SchoolServerRule.await(() -> screen.list.getAdapter() != null);

        assertEquals(View.VISIBLE, screen.alertMessageText.getVisibility());
        assertEquals("No Data Available", screen.alertMessageText.getText().toString());
        assertEquals(0, screen.list.getCount());
        // The search item stays hidden when there is nothing to search.
        assertFalse(((Toolbar) navigation.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search).isVisible());
    }
}
