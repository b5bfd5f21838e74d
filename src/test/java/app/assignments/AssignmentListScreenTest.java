package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalbenia.chirec.activity.NavigationActivity;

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

    @Test
    @Config(qualifiers = "h160dp") // shorter than the two rows, so the list scrolls
    public void listShowsTheStudentsOnlineAssignmentsWithoutSearchAndFollowsItsScrolling() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", "1001").commit();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("ToActivity", "onlineassignments")).setup().get();
        AssignmentListScreen screen = (AssignmentListScreen) activity.getSupportFragmentManager().getFragments().get(0);
        SchoolServerRule.await(() -> screen.list.getAdapter() != null);
        ShadowLooper.idleMainLooper();

        assertEquals(2, screen.assignments.size());
        assertFalse(LearningTopicsFragmentTest.searchShown(activity));
        TextView title = screen.list.getChildAt(1).findViewById(android.R.id.text1);
        assertEquals("My favourite festival", title.getText().toString());
        screen.list.getChildAt(0).performClick(); // a tap opens nothing
        assertNull(shadowOf(activity).getNextStartedActivity());

        screen.list.scrollBy(0, 25);
        assertEquals(25, screen.scrollY);
    }
}
