/*
 * Runs the timetable screen in NavigationActivity under Robolectric with SchoolServerRule data.
 * open stores the student, academic year, section and class teacher name, builds the host with the
 * "timetable" extra, and keeps its TabLayout and ViewPager. The tests check one tab per weekday
 * with the current day preselected, each day's period list under a heading row, that tabs and
 * pages stay in step, the no-data text when no weekday names come back, and the server error
 * alert.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.ErrorHandler;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class TimetableFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private NavigationActivity activity;
    private TabLayout tabs;
    private ViewPager pager;

    /** Opens the home menu's timetable entry for the student that ProfileActivity stored. */
    private void open(String studentEnrollmentId) {
        // The class teacher name stored here is the one the header shows; the screen reads every
        // key during setup, so they are committed first.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", studentEnrollmentId).putString("AcademicyearIdKey", "7")
                .putString("BranchSectionIDKey", "105").putString("ClassTeacherNameKey", "Lakshmi Devi").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("ToActivity", "timetable").putExtra("MenuTitle", "Timetable");
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        tabs = activity.findViewById(R.id.tabs);
        pager = activity.findViewById(R.id.pager);
    }

    private void openWeek() throws Exception {
        open("1001");
        // The pager's adapter is set only once the week has loaded, so a non-null adapter marks
        // the end of the load.
        SchoolServerRule.await(() -> pager.getAdapter() != null);
    }

    /** A row of the day page at the position: subject, time and teacher. */
    private static String row(ListView list, int position) {
        // Gets the row straight from the adapter with no recycled view, so rows that are off
        // screen can be read too. The three texts are joined with "|"; row 0, for example, gives
        // "Subject|Time|Teacher".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txv_subject)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txv_time)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txv_teacher)).getText();
    }

    @Test
    public void weekHasATabPerDayOpeningOnTodaysUnderTheClassTeacher() throws Exception {
        // Writes today's US English weekday as the DayName of the fifth weekday (index 4) of the
        // first timetable, so the preselected tab is 4 on any day the test runs. This has to
        // happen before openWeek, because the data is read when the screen loads.
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
        server.server.data.getAsJsonArray("timetables").get(0).getAsJsonObject()
                .getAsJsonArray("WeekDays").get(4).getAsJsonObject().addProperty("DayName", today);
        openWeek();

        // The label has two spaces before the colon, and the assertion matches that exactly.
        assertEquals("Class Teacher  : Lakshmi Devi", ((TextView) activity.findViewById(R.id.cls_teacher)).getText().toString());
        assertEquals(5, tabs.getTabCount());
        assertEquals("Monday", tabs.getTabAt(0).getText().toString());
        assertEquals(today, tabs.getTabAt(4).getText().toString());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.nodata_text).getVisibility());
    }

    @Test
    public void dayPageListsThatDaysPeriodsUnderTheHeading() throws Exception {
        openWeek();
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        // After tab 1 is selected, instantiateItem returns that page's fragment, whose root view
        // is the period ListView.
        ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // Five rows are the heading row plus four periods.
        assertEquals(5, list.getCount());
        assertEquals("Subject|Time|Teacher", row(list, 0));
        assertEquals("Mathematics|08:30 - 09:15|Ramesh Kumar", row(list, 1));
        assertEquals("Telugu|10:15 - 11:00|Lakshmi Devi", row(list, 3));
        // A period without a teacher still shows its row, with an empty teacher field at the end.
        assertEquals("Physical Education|11:00 - 11:45|", row(list, 4));
    }

    @Test
    public void tabsAndPagesStayInStep() throws Exception {
        openWeek();

        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void noWeekdayNamesShowsNodataTextAndKeepsTheScreen() throws Exception {
        // Student 1002's timetable has no weekday names, so the screen shows its no-data text
        // instead of tabs.
        open("1002");
        View noData = activity.findViewById(R.id.nodata_text);
        SchoolServerRule.await(() -> noData.getVisibility() == View.VISIBLE);

        assertEquals(0, tabs.getTabCount());
        assertEquals(View.GONE, pager.getVisibility());
        // The screen stays open rather than finishing when there is no data.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverErrorShowsTheErrorAlert() throws Exception {
        open("9999");
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The dialog text must equal ErrorHandler.SERVER_ERROR exactly, not just start with it.
        assertEquals(ErrorHandler.SERVER_ERROR, ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }
}
