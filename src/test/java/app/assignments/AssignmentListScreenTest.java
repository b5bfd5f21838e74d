/*
 * Runs a Robolectric test that follows the online assignments entry from the home menu to its list
 * and into both detail screens, using the data SchoolServerRule serves for the student stored in
 * shared preferences. A submitted assignment opens DetailedOnlineAssignmentActivity and one still
 * open opens SubmitOnlineAssignmentActivity, and each is checked after its own load has finished.
 * A short screen qualifier makes the list scroll, so the screen's tracked scroll offset can be
 * checked too.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.SubmitOnlineAssignmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class AssignmentListScreenTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /** Starts the screen that the activity started last, checking that it is of this type. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // The shadow returns the last recorded intent and null when nothing was started, in which
        // case the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen is showing and has begun loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "h160dp") // shorter than the two rows, so the list scrolls
    public void menuEntryListsTheOnlineAssignmentsWithoutSearchAndATapOpensEachOnItsScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("UseridKey", "501").putString("studentEnrollmentIdKey", "1001").putString("orgnizationIdKey", "1")
                .putString("BranchIdKey", "11").putString("UserTypeIdKey", "3").putString("AcademicyearIdKey", "7").commit();
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        HomeMenuFragment menu = (HomeMenuFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The progress dialog closing shows that the menu has loaded, so its rows can be clicked.
        SchoolServerRule.await(() -> !menu.progressDialog.isShowing());
        menu.menuList.getChildAt(13).performClick();
        NavigationActivity activity = opened(home, NavigationActivity.class);
        AssignmentListScreen screen = (AssignmentListScreen) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SchoolServerRule.await(() -> screen.list.getAdapter() != null);
        ShadowLooper.idleMainLooper();

        // Two assignments are served for this student: one submitted and one still open.
        assertEquals(2, screen.assignments.size());
        // searchShown is the helper shared with LearningTopicsFragmentTest.
        assertFalse(LearningTopicsFragmentTest.searchShown(activity));
        TextView title = screen.list.getChildAt(1).findViewById(android.R.id.text1);
        assertEquals("My favourite festival", title.getText().toString());

        screen.list.getChildAt(0).performClick(); // submitted
        DetailedOnlineAssignmentActivity submitted = opened(activity, DetailedOnlineAssignmentActivity.class);
        // maxMarks becomes positive once the detail has loaded.
        SchoolServerRule.await(() -> submitted.maxMarks > 0);
        assertEquals("Obtained Marks : 8", submitted.obtainedMarksText.getText().toString());

        screen.list.getChildAt(1).performClick(); // still open
        SubmitOnlineAssignmentActivity open = opened(activity, SubmitOnlineAssignmentActivity.class);
        // wordLimit becomes positive once the submit screen has loaded its assignment.
        SchoolServerRule.await(() -> open.wordLimit > 0);
        assertEquals("Character Limit : 300", ((TextView) open.findViewById(R.id.char_limit_tv)).getText().toString());

        // Scrolling by 25 pixels must show up exactly in the screen's scrollY field, which proves
        // that the screen tracks the list's scroll.
        screen.list.scrollBy(0, 25);
        assertEquals(25, screen.scrollY);
    }
}
