/*
 * Robolectric tests for the conversation groups screen, run against SchoolServerRule's server.
 * choose() writes the student's preferences for a given academic year. open() builds
 * NavigationActivity from an intent and returns the fragment placed in android.R.id.content. The
 * first test goes from the home menu entry to the group list and then into
 * ViewGroupConversationsActivity. The second uses a year with no groups.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupsFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /** Stores what ProfileActivity stores for Asha Rao in the academic year. */
    private static void choose(String academicYearId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", "1001").putString("orgnizationIdKey", "1").putString("BranchIdKey", "11")
                .putString("UserTypeIdKey", "3").putString("AcademicyearIdKey", academicYearId).commit();
    }

    private static ConversationGroupsFragment open(Intent intent) {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        return (ConversationGroupsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void menuEntryListsTheGroupsAndATapShowsTheGroupsTopics() throws Exception {
        choose("7");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HomeMenuFragment menu = (HomeMenuFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The menu rows exist only after the loading dialog closes, so the tap on child 12 waits
        // for that.
        SchoolServerRule.await(() -> !menu.progressDialog.isShowing());
        menu.menuList.getChildAt(12).performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a new activity here.
        ConversationGroupsFragment groups = open(shadowOf(home).getNextStartedActivity());
        SchoolServerRule.await(() -> groups.list.getAdapter() != null);
        // Lets the list lay out its rows before getChildAt reads them.
        ShadowLooper.idleMainLooper();

        assertEquals("Conversations", groups.getActivity().getTitle().toString());
        View row = groups.list.getChildAt(0);
        assertEquals("Primary parents", text(row, R.id.txv_title));
        assertEquals("The term exams start on 5 January.", text(row, R.id.txv_last_message));
        assertEquals("2", text(row, R.id.txv_badge_count));
        assertEquals("Class 5 A", text(groups.list.getChildAt(1), R.id.txv_title));
        // A group with no unread messages hides its badge rather than showing zero.
        assertEquals(View.GONE, groups.list.getChildAt(1).findViewById(R.id.txv_badge_count).getVisibility());

        // The intent for the tapped group carries the whole list of two groups along with it.
        groups.list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(groups.getActivity()).getNextStartedActivity();
        assertEquals(2, intent.getParcelableArrayListExtra("groups").size());
        ViewGroupConversationsActivity topics = Robolectric.buildActivity(ViewGroupConversationsActivity.class, intent).setup().get();
        assertEquals("Primary parents", topics.getTitle().toString());
        ViewGroup cards = topics.findViewById(R.id.lst_conversations);
        // A group with members opens on its staff posts
        SchoolServerRule.await(() -> cards.getChildCount() == 1 && text(cards.getChildAt(0), R.id.txv_topic).equals("Exam timetable"));
    }

    @Test
    public void noGroupsShowTheNoDataText() throws Exception {
        choose("6");
        ConversationGroupsFragment groups = open(new Intent().putExtra("ToActivity", "conversations"));
        // The alert text becoming visible is the signal that the empty group load has finished.
        SchoolServerRule.await(() -> groups.alertMessageText.getVisibility() == View.VISIBLE);

        assertEquals("No Data Available", groups.alertMessageText.getText().toString());
        assertEquals(View.GONE, groups.list.getVisibility());
    }
}
