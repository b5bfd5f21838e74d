/*
 * Robolectric tests that drive the class diary screen inside NavigationActivity against the local
 * school server that SchoolServerRule provides. Every test starts with open(), which stores the
 * student's preferences, launches the activity on the class diary entry and waits for the first
 * diary adapter. After that, each action that reloads a day goes through load(), which waits until
 * the RecyclerView holds a different adapter object, so these tests depend on every load
 * installing a new adapter. subjects() and card() read the rendered cards by scrolling and idling
 * the main looper. close() clears the spinner property and destroys the activity unless a test has
 * already done so.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.R;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class ClassDiaryFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /**
     * Kept so close() and the video test can step through pause, stop and destroy one at a time,
     * checking the player between steps.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;
    /**
     * Cast from index 0 of the support fragment list, so the diary fragment must be the first
     * fragment the activity adds.
     */
    private ClassDiaryFragment fragment;
    private RecyclerView list;

    /** Opens the home menu's class diary entry for student 1001, year 7 stored; waits for today's diary. */
    private void open() throws Exception {
        // As on a device, a spinner selection calls onItemSelected once (from layout); Robolectric's
        // own extra call would start a second diary load that the test's waits could take for theirs.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // These values stand for the profile chosen earlier: enrollment 1001, user 501 and
        // academic year 7. The year test later expects picking spinner position 0 to overwrite the
        // year key with 6.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", "1001").putString("UseridKey", "501")
                .putString("AcademicyearIdKey", "7").putString("usernamekey", "parent1").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("ToActivity", "classdiary").putExtra("MenuTitle", "Class Diary");
        // setup() runs create, start, resume and visible, so the fragment and its first diary
        // request exist when this returns.
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = controller.get();
        fragment = (ClassDiaryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        list = activity.findViewById(R.id.listview_dairy);
        // Without this wait, the first pick() could capture a null adapter as "before", and
        // today's late-arriving load would then satisfy its wait with the wrong day's cards.
        SchoolServerRule.await(() -> list.getAdapter() != null);
    }

    @After
    public void close() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // The video test destroys the controller itself to check that the player stops, so
        // teardown is skipped when the activity is already destroyed.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the action and waits for the day it loads. */
    private void load(Runnable action) throws Exception {
        // Compared by identity: a reload that only changed the existing adapter's data would leave
        // this wait spinning.
        Object before = list.getAdapter();
        action.run();
        SchoolServerRule.await(() -> list.getAdapter() != before);
    }

    private void pick(int year, int month, int day) throws Exception {
        load(() -> fragment.onDateSet(null, year, month, day));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View card(int position) {
        // Runs pending layout passes after a scroll or adapter swap; otherwise findViewByPosition
        // can return null for a position that has not been laid out.
        ShadowLooper.idleMainLooper();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private List<String> subjects() {
        List<String> subjects = new ArrayList<>();
        // When the list is hidden for "no data", the loop ends at once and returns an empty list
        // without reading the adapter. Each position is scrolled into view first because the
        // layout manager only holds views for positions it has bound.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            subjects.add(((TextView) card(i).findViewById(R.id.txv_subject)).getText().toString());
        }
        return subjects;
    }

    private static FilePathModelClass file(ListView files, int position) {
        return (FilePathModelClass) files.getAdapter().getItem(position);
    }

    @Test
    public void yearsFillTheSpinnerAndPickingOneStoresItAndReloads() throws Exception {
        open();
        Spinner years = activity.findViewById(R.id.spn_academic_years);
        assertEquals("2026-2027", years.getSelectedItem().toString());
        assertEquals("2025-2026", years.getItemAtPosition(0).toString());
        // A day with no diaries in year 7, so the later year switch visibly changes the screen
        // from the no-data text to one card.
        pick(2026, Calendar.MARCH, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txv_no_data).getVisibility());

        // setSelection reaches the fragment's onItemSelected, which both reloads the day and
        // writes the chosen year's id into the preferences.
        load(() -> years.setSelection(0));

        assertEquals(Arrays.asList("Hindi"), subjects());
        assertEquals("6", activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("AcademicyearIdKey", ""));
    }

    @Test
    public void aDayShowsItsDiariesWithTheDatesAroundIt() throws Exception {
        open();
        pick(2026, Calendar.DECEMBER, 10);

        assertEquals(Arrays.asList("Science", "English"), subjects());
        View science = card(0);
        assertEquals("Parts of a plant", ((TextView) science.findViewById(R.id.txv_title)).getText().toString());
        assertEquals(View.GONE, science.findViewById(R.id.txv_project_work).getVisibility());
        assertEquals("Thursday", text(R.id.txv_current_day));
        assertEquals("10th Dec, 2026", text(R.id.txv_current_date));
        assertEquals("9th Dec, 2026", text(R.id.txv_prev_date));
        assertEquals("11th Dec, 2026", text(R.id.txv_next_date));

        // A day without diaries hides the list and shows the no-data text instead of an empty
        // list.
        pick(2026, Calendar.DECEMBER, 12);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No Diary Data", text(R.id.txv_no_data));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txv_no_data).getVisibility());
    }

    @Test
    public void datesTakeTheirOrdinalSuffix() throws Exception {
        open();
        StringBuilder dates = new StringBuilder();
        // Day 1 makes the previous date cross into the prior month (31st). Day 12 checks that 11,
        // 12 and 13 take "th". Day 22 checks 21st, 22nd and 23rd.
        for (int day : new int[]{1, 12, 22}) {
            pick(2026, Calendar.NOVEMBER, day);
            dates.append(text(R.id.txv_prev_date)).append(' ').append(text(R.id.txv_current_date)).append(' ')
                    .append(text(R.id.txv_next_date)).append(' ');
        }
        assertEquals("31st Oct, 2026 1st Nov, 2026 2nd Nov, 2026 11th Nov, 2026 12th Nov, 2026 13th Nov, 2026 "
                + "21st Nov, 2026 22nd Nov, 2026 23rd Nov, 2026 ", dates.toString());
    }

    @Test
    public void arrowsAndDatesStepADayAndTheCalendarPicksOne() throws Exception {
        open();
        pick(2026, Calendar.DECEMBER, 10);

        // Each arrow and date tap triggers a reload, so each goes through load(). Right from day
        // 10 gives day 11's single Mathematics card, the previous date goes back to 10, and next
        // followed by the left arrow nets to zero.
        load(() -> activity.findViewById(R.id.img_right_arrow).performClick());
        assertEquals(Arrays.asList("Mathematics"), subjects());
        load(() -> activity.findViewById(R.id.txv_prev_date).performClick());
        assertEquals("10th Dec, 2026", text(R.id.txv_current_date));
        load(() -> activity.findViewById(R.id.txv_next_date).performClick());
        load(() -> activity.findViewById(R.id.img_left_arrow).performClick());
        assertEquals("10th Dec, 2026", text(R.id.txv_current_date));

        // Opening the calendar shows a dialog fragment and does not reload, so it is not wrapped
        // in load(). The looper is idled so the fragment transaction commits before the lookup by
        // tag.
        activity.findViewById(R.id.calender_iv).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Only the day of year is compared, so the time of day stored in the picker's upper limit
        // does not matter. The limit must fall on today.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), picker.getMaxDate().get(Calendar.DAY_OF_YEAR));
        assertSame(fragment, picker.getOnDateSetListener());
        load(() -> picker.getOnDateSetListener().onDateSet(picker, 2026, Calendar.DECEMBER, 11));
        assertEquals(Arrays.asList("Mathematics"), subjects());
    }

    @Test
    public void attachmentsAreSplitByKindAndTypeAndVideosPauseAndRelease() throws Exception {
        open();
        pick(2026, Calendar.DECEMBER, 10);
        View science = card(0);
        ListView type1 = science.findViewById(R.id.lst_files_type1);
        ListView type2 = science.findViewById(R.id.lst_files_type2);
        ListView other = science.findViewById(R.id.lst_files_other);

        // Every card splits its attachments into three lists; here each list holds exactly one
        // file, and the other-file path is the server's base URL with the space percent-encoded.
        assertEquals("leaf_chart.png", file(type1, 0).getDisplayName());
        assertEquals(server.server.baseUrl + "files/diary/Science%20notes.txt", file(other, 0).getFilePath());
        FilePathModelClass video = file(type2, 0);
        assertEquals("plant_growth.avi", video.getDisplayName());
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(type1.getCount(), type2.getCount(), other.getCount()));
        View row = type2.getChildAt(0);
        // The shadow records the last start, pause or stop call made on the player, which the
        // steps below read.
        ShadowVideoView player = shadowOf((VideoView) row.findViewById(R.id.video_view));

        row.findViewById(R.id.img_preview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Scrolling the diary list by 30 pixels must pause the playing video and swap the row back
        // to its thumbnail.
        list.scrollBy(0, 30);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(View.GONE, row.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_thumbnail).getVisibility());

        // Playback is restarted so that the lifecycle steps are checked separately: stop only
        // pauses, and destroy then stops the player.
        row.findViewById(R.id.img_preview).performClick();
        ShadowLooper.idleMainLooper();
        controller.pause().stop();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        controller.destroy();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
    }

    @Test
    public void searchFiltersBySubjectClassWorkTitleDescriptionAndAssignment() throws Exception {
        open();
        pick(2026, Calendar.DECEMBER, 10);

        // Called directly rather than through a search view. The queries below show that matching
        // ignores case and that an empty query restores both cards.
        fragment.onQueryTextChange("english");
        assertEquals(Arrays.asList("English"), subjects());
        fragment.onQueryTextChange("COMPREHENSION");
        assertEquals(Arrays.asList("English"), subjects());
        fragment.onQueryTextChange("reading");
        assertEquals(Arrays.asList("English"), subjects());
        fragment.onQueryTextChange("chapter 6");
        assertEquals(Arrays.asList("English"), subjects());
        fragment.onQueryTextChange("leaf collection");
        assertEquals(Arrays.asList("Science"), subjects());
        fragment.onQueryTextChange("chapter 7");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txv_no_data).getVisibility());
        fragment.onQueryTextChange("");
        assertEquals(Arrays.asList("Science", "English"), subjects());
    }

    @Test
    public void aFailedDayEmptiesTheListAndAlerts() throws Exception {
        open();
        pick(2026, Calendar.DECEMBER, 10);
        // Removing the diaries data makes the next diary request fail on the server side.
        server.server.data.remove("diaries");

        pick(2026, Calendar.DECEMBER, 11);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txv_no_data).getVisibility());
        // On failure the list gets a new empty adapter, which also satisfies load()'s wait for a
        // changed adapter.
        assertEquals(0, list.getAdapter().getItemCount());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error while fetching data from server.Please try again later.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
