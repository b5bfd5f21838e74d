/*
 * Runs Robolectric tests of the assignments list, opened through NavigationActivity's "ToActivity"
 * extra for a student and academic year written to shared preferences, against the data
 * SchoolServerRule serves. They cover the empty and error states, a pull down for newer
 * assignments, a pull up for the older page, the first page's filtering and search, the long-press
 * actions and the tap that opens the detail. The list is a PullToRefreshListView whose inner
 * ListView has the refresh header at position 0, so the helpers read assignments from position 1
 * on. Gestures are sent as raw touch events after the main looper has been idled.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.model.AssignmentItem;

import com.dalbenia.chirec.activity.DetailAssignmentActivity;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class AssignmentsFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /**
     * Set by open, which every test calls first, either directly or through openFirstPage.
     */
    private NavigationActivity activity;
    private AssignmentsFragment fragment;
    private PullToRefreshListView pullList;
    private ListView list;

    /** Opens the home menu's assignments entry for the student that ProfileActivity stored. */
    private void open(String studentEnrollmentId, String academicYearId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", studentEnrollmentId)
                .putString("AcademicyearIdKey", academicYearId)
                .putString("UseridKey", "501")
                .putString("usernamekey", "parent1")
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("ToActivity", "assignments").putExtra("MenuTitle", "Assignments");
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The first fragment the manager holds is taken to be the assignments screen.
        fragment = (AssignmentsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        pullList = activity.findViewById(R.id.listview_assignments);
        // Items and rows are read from the inner ListView, not from the pull-to-refresh wrapper.
        list = pullList.getRefreshableView();
    }

    private void openFirstPage() throws Exception {
        // Student 1001 in year 7 gets the served assignments; the tests use 1002 in year 6 for an
        // empty answer and 9999 for a failing one.
        open("1001", "7");
        SchoolServerRule.await(() -> list.getAdapter() != null);
    }

    /** The ids shown, in list order (position 0 is the pull-to-refresh header). */
    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // The loop starts at 1 to skip the header, and getCount includes the header, so four
        // assignments give a count of 5.
        for (int position = 1; position < list.getCount(); position++) {
            ids.add(((AssignmentItem) list.getItemAtPosition(position)).getId());
        }
        return ids;
    }

    private AssignmentItem shown(String id) {
        for (int position = 1; position < list.getCount(); position++) {
            AssignmentItem item = (AssignmentItem) list.getItemAtPosition(position);
            if (item.getId().equals(id)) {
                return item;
            }
        }
        // Null when no shown row has the id, for example when a search filters it out.
        return null;
    }

    private void drag(float fromY, float toY) {
        // Idling first lets pending layout finish, so the list's position is current before the
        // gesture starts.
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one start time and form a single drag: from y 100 to 400 pulls
        // down for newer items, and from 400 to 100 pulls up for older ones.
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private View row(int position) {
        ShadowLooper.idleMainLooper();
        // getChildAt counts from the first visible row, so the adapter position is shifted: with
        // position 3 first visible, position 5 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void noAssignmentsShowsNoDataText() throws Exception {
        open("1002", "6");
        TextView alert = activity.findViewById(R.id.alert_message_text);
        SchoolServerRule.await(() -> alert.getVisibility() == View.VISIBLE);

        assertEquals("No Data Available", alert.getText().toString());
        // The list itself is hidden, not just emptied.
        assertEquals(View.GONE, pullList.getVisibility());
    }

    @Test
    public void serverErrorShowsTheNetworkAlertThatOkDismisses() throws Exception {
        // Student 9999 makes the served request fail.
        open("9999", "7");
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("A network error occurred"));
        // BUTTON_POSITIVE is the alert's OK button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedPullDownStopsTheSpinnerAndShowsTheNetworkAlert() throws Exception {
        openFirstPage();
        // Stopping the server after the first page makes the next request fail.
        server.server.stop();

        drag(100, 400);
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // getView(0) builds the refresh header, whose first child is the loading indicator; it
        // must be hidden again after the failure.
        assertEquals(View.GONE, ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility());
        // The first page stays as it was.
        assertEquals(Arrays.asList("2009", "2007", "2006", "2005"), shownIds());
    }

    @Test
    public void pullDownLoadsNewerAssignmentsKeepingMarksOfTheShownOnes() throws Exception {
        openFirstPage();
        // A copy of one served assignment with a new id and title gives the pull exactly one
        // assignment newer than those shown.
        JsonObject added = server.server.data.getAsJsonArray("assignments").get(8).getAsJsonObject().deepCopy();
        added.addProperty("AssignmentID", 2012);
        added.addProperty("Title", "Science fair poster");
        server.server.data.getAsJsonArray("assignments").add(added);

        drag(100, 400);
        SchoolServerRule.await(() -> shownIds().size() == 5);

        assertEquals(Arrays.asList("2012", "2009", "2007", "2006", "2005"), shownIds());
        // The marks and remarks of 2006 survive the refresh.
        assertEquals("18", shown("2006").getMarks());
        assertEquals("Well done", shown("2006").getTeacherRemarks());
    }

    @Test
    public void pullWithNothingNewKeepsTheRowsThatTapsOpen() throws Exception {
        openFirstPage();
        JsonObject added = server.server.data.getAsJsonArray("assignments").get(8).getAsJsonObject().deepCopy();
        added.addProperty("AssignmentID", 2012);
        server.server.data.getAsJsonArray("assignments").add(added);
        // The first pull adds 2012, and the second one finds nothing new.
        drag(100, 400);
        SchoolServerRule.await(() -> shownIds().size() == 5);

        drag(100, 400);
        View loadingLabel = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        // The loading label going back to GONE shows that the second refresh has finished.
        SchoolServerRule.await(() -> loadingLabel.getVisibility() == View.GONE);
        // Row 1 is the first assignment below the header, which is now 2012.
        list.performItemClick(row(1), 1, 1);

        assertEquals("2012", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pullUpAddsTheOlderPageOnceAndKeepsThePlace() throws Exception {
        openFirstPage();
        // Selecting the last position moves the list to its end, where an upward drag loads the
        // older page.
        list.setSelection(list.getCount() - 1);

        drag(400, 100);
        SchoolServerRule.await(() -> shownIds().size() > 4);

        // The older page is added after the first one, whose order stays unchanged.
        assertEquals(Arrays.asList("2009", "2007", "2006", "2005", "2004", "2003", "2002", "2001"), shownIds());
        // Position 4 is the last row of the first page (the header is at 0), so the list stays
        // where it was before the load.
        assertEquals(4, list.getSelectedItemPosition());
    }

    @Test
    public void firstPageHidesQuestionBankItemsAndSearchFiltersByTitleDescriptionSubjectAndAssignedDate() throws Exception {
        openFirstPage();
        assertEquals(Arrays.asList("2009", "2007", "2006", "2005"), shownIds());
        // The alert text stays hidden while there are rows.
        assertEquals(View.GONE, activity.findViewById(R.id.alert_message_text).getVisibility());

        // Each query matches on one field: "story" the title, "PAGE 42" the description regardless
        // of case, "science" the subject and "20 Nov" the assigned date.
        fragment.searchView.setQuery("story", false);
        assertEquals(Arrays.asList("2009"), shownIds());
        fragment.searchView.setQuery("PAGE 42", false);
        assertEquals(Arrays.asList("2006"), shownIds());
        fragment.searchView.setQuery("science", false);
        assertEquals(Arrays.asList("2007"), shownIds());
        fragment.searchView.setQuery("20 Nov", false);
        assertEquals(Arrays.asList("2005"), shownIds());
        // An empty query brings back the full list in its original order.
        fragment.searchView.setQuery("", false);
        assertEquals(Arrays.asList("2009", "2007", "2006", "2005"), shownIds());
    }

    @Test
    public void longPressHighlightsTheRowAndCopiesOrSharesIt() throws Exception {
        openFirstPage();
        View row = row(2);

        // The long press is consumed (true is returned) and starts the action mode.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 2));
        // The row is highlighted with the primary colour.
        assertEquals(activity.getResources().getColor(R.color.ColorPrimary), ((ColorDrawable) row.getBackground()).getColor());
        assertNotNull(fragment.actionMode);
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.item_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text holds the heading, the date and the description as plain text, each on
        // its own line; trim drops the whitespace around it.
        assertEquals("Water cycle diagram\n05 Dec 2026\nDraw and label the water cycle.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals("Assignment Copied", ShadowToast.getTextOfLatestToast());
        // Copying ends the action mode and sets it to null, so the next long press starts a new
        // one.
        assertNull(fragment.actionMode);

        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 2);
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.item_share));
        // Sharing goes through a chooser that wraps the send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Water cycle diagram\n05 Dec 2026\nDraw and label the water cycle."));
        // The shared text ends with the address of the app's store page.
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.dalbenia.chirec"));
    }

    @Test
    public void tapOpensTheDetailWithTheRowsFields() throws Exception {
        openFirstPage();

        // Row 3 holds assignment 2006 in the first page's order.
        list.performItemClick(row(3), 3, 3);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailAssignmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2006", intent.getStringExtra("id"));
        assertEquals("Fractions worksheet", intent.getStringExtra("heading"));
        assertEquals("01 Dec 2026", intent.getStringExtra("due"));
        // The description is passed on as raw HTML, unlike the copied text.
        assertEquals("<p>Solve the <b>20</b> sums on page 42.</p>", intent.getStringExtra("description"));
        assertEquals("Mathematics", intent.getStringExtra("subject"));
        assertEquals("24 Nov 2026", intent.getStringExtra("start"));
        assertEquals("Completed", intent.getStringExtra("status"));
        assertEquals("20", intent.getStringExtra("maxmarks"));
        assertEquals("Homework", intent.getStringExtra("category"));
        assertEquals("18", intent.getStringExtra("marks"));
        assertEquals("Well done", intent.getStringExtra("teacherRemarks"));
    }
}
