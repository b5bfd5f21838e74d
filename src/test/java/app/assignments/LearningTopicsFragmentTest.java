/*
 * Runs the learning topics screen inside NavigationActivity under Robolectric, with
 * SchoolServerRule supplying the data for each student id. The open helper stores the enrollment
 * and academic-year keys in shared preferences, builds the host with the "learning" extra and
 * takes its first fragment. The fragment loads over the network and finishes later, so each test
 * polls with SchoolServerRule.await before it asserts. The tests cover tapping a topic, switching
 * course packs and keeping the choice across a pause and resume, the course packs button, and the
 * error alert for a student without learning data.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.LearningTopicDescriptionActivity;
import com.dalbenia.chirec.activity.NavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class LearningTopicsFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /**
     * Kept as a field so a test can drive pause and resume on the same host after open has built
     * it.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;
    private LearningTopicsFragment fragment;

    /** Opens the home menu's learning entry for the student that ProfileActivity stored. */
    private void open(String studentEnrollmentId) {
        // The keys must be committed before the activity is built, because the fragment reads them
        // during setup. commit writes synchronously, whereas apply could still be pending when
        // setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", studentEnrollmentId).putString("AcademicyearIdKey", "7").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("ToActivity", "learning").putExtra("MenuTitle", "Learning");
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = controller.get();
        // Index 0 assumes the "learning" entry puts the topics fragment first in the manager; any
        // other fragment there makes this cast throw.
        fragment = (LearningTopicsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private void openTopicsOf1001() throws Exception {
        open("1001");
        // A count above zero shows that the topic list for student 1001 has arrived.
        SchoolServerRule.await(() -> fragment.topicsList.getCount() > 0);
    }

    private List<String> shownTopics() {
        List<String> names = new ArrayList<>();
        // Reads items through the list's adapter rather than its child views, so topics that are
        // not laid out are still counted; each name comes from the item's toString.
        for (int position = 0; position < fragment.topicsList.getCount(); position++) {
            names.add(fragment.topicsList.getItemAtPosition(position).toString());
        }
        return names;
    }

    /** Whether the host's Search item shows, which these screens have nothing for. */
    static boolean searchShown(NavigationActivity host) {
        // Idling first lets any pending options-menu rebuild finish, so the visibility read
        // reflects the current screen.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) host.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search).isVisible();
    }

    @Test
    public void tappingATopicOpensItsDescription() throws Exception {
        openTopicsOf1001();

        // No row view is passed, so the click depends only on position 1 and id 1, which is the
        // second topic, "How shadows form".
        fragment.topicsList.performItemClick(null, 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningTopicDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra fails the equality check instead of
        // throwing.
        assertEquals(312, intent.getIntExtra("TopicId", 0));
        assertEquals(31, intent.getIntExtra("ChapterId", 0));
        // Building the description screen from the captured intent alone shows that the extras are
        // enough to render the topic.
        LearningTopicDescriptionActivity topic = Robolectric.buildActivity(LearningTopicDescriptionActivity.class, intent).setup().get();
        assertEquals("How shadows form", ((TextView) topic.findViewById(R.id.txv_topic_name)).getText().toString());
        assertEquals("Science, chapter 31, topic 312", ((TextView) topic.findViewById(R.id.txv_subject)).getText().toString());
        assertEquals("An opaque object blocks light and leaves a shadow behind it.",
                ((TextView) topic.findViewById(R.id.txv_description)).getText().toString());
    }

    @Test
    public void choosingACoursePackShowsItsTopicsAndKeepsItAcrossTheReloadOnReturn() throws Exception {
        openTopicsOf1001();
        Spinner packs = activity.findViewById(R.id.spn_course_packs);

        assertEquals(2, packs.getCount()); // the packs the student holds
        assertEquals(List.of("Sources of light", "How shadows form"), shownTopics());
        // setSelection delivers onItemSelected through the main looper, so the looper is idled
        // before the fragment's state is read.
        packs.setSelection(1);
        ShadowLooper.idleMainLooper();

        // Index 1 in the spinner maps to course id 42, and the list narrows to that pack's single
        // topic.
        assertEquals(42, fragment.selectedCourseId);
        assertEquals(List.of("Make a pinhole camera"), shownTopics());

        // Back from a topic: the packs load again, and the chosen one stays
        SpinnerAdapter before = packs.getAdapter();
        // Pausing and resuming acts as a return from a topic screen, which reloads the packs into
        // a new adapter. The wait tracks the adapter instance rather than the count, because the
        // count stays 2.
        controller.pause().resume();
        SchoolServerRule.await(() -> packs.getAdapter() != before);
        ShadowLooper.idleMainLooper();
        assertEquals(1, packs.getSelectedItemPosition());
        assertEquals(List.of("Make a pinhole camera"), shownTopics());
    }

    @Test
    public void courseButtonOpensTheCoursePacksAndNeitherShowsSearch() throws Exception {
        openTopicsOf1001();

        assertFalse(searchShown(activity));
        activity.findViewById(R.id.btn_course_packs).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("coursepacks", intent.getStringExtra("ToActivity"));
        // Replays the started intent into a new NavigationActivity to check that the "coursepacks"
        // extra picks CoursePacksFragment and its title.
        NavigationActivity packs = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        assertEquals("Course Packs", packs.getTitle().toString());
        assertEquals(CoursePacksFragment.class, packs.getSupportFragmentManager().getFragments().get(0).getClass());
        assertFalse(searchShown(packs));
    }

    @Test
    public void studentWithoutLearningShowsTheServerErrorAlert() throws Exception {
        open("1002");
        // For student 1002 the load fails, so the test waits until the latest dialog is an
        // AlertDialog.
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals(0, fragment.topicsList.getCount());
    }
}
