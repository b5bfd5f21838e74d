/*
 * Runs the messages screen in NavigationActivity against SchoolServerRule data. It covers the
 * staff rows for a class section, the empty-data alert, pull-to-refresh, tapping a row to open
 * DetailReplyMessageActivity, the reload on resume, and network failures. open stores the user,
 * section and academic year in shared preferences, builds the host, then keeps the pull-to-refresh
 * widget, its inner ListView and the alert text. Staff rows start at list position 1 because
 * position 0 holds the pull-to-refresh header. Several tests add a teacher to the server's JSON
 * between loads to prove that a reload fetched new data. Native graphics mode lets real photo
 * pixels be read.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.DetailReplyMessageActivity;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentChatFragmentTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private ActivityController<NavigationActivity> controller;
    private PullToRefreshListView pullList;
    private ListView list;
    private TextView alert;

    /** Opens the home menu's messages entry for the class section that ProfileActivity stored. */
    private void open(String branchSectionId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("UseridKey", "501").putString("BranchSectionIDKey", branchSectionId)
                .putString("AcademicyearIdKey", "7").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("ToActivity", "messages").putExtra("MenuTitle", "Messages");
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        pullList = controller.get().findViewById(R.id.listview_messages);
        list = pullList.getRefreshableView();
        alert = controller.get().findViewById(R.id.alert_message_text);
    }

    /** Waits for the list to show the count of staff (position 0 is the pull-to-refresh header). */
    private void awaitStaff(int count) throws Exception {
        // The adapter is null until the first load. The extra one accounts for the header, so
        // awaitStaff(3) waits for getCount() == 4.
        SchoolServerRule.await(() -> list.getAdapter() != null && list.getCount() == count + 1);
    }

    private void pullDown() {
        ShadowLooper.idleMainLooper();
        // Three events at x = 100 move from y = 100 to y = 400, a 300-pixel downward drag that the
        // test relies on to trigger a refresh. The looper is idled first so the widget is laid out
        // before it receives touches.
        long now = SystemClock.uptimeMillis();
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private View row(int position) {
        ShadowLooper.idleMainLooper();
        // getChildAt indexes visible children only, so the adapter position is shifted by the
        // first visible position. The looper is idled first so rows are laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int centrePixel(ImageView photo) throws Exception {
        SchoolServerRule.await(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The mask drops the alpha byte so only RGB is compared; for example, 0xFF8E24AA compares
        // as 0x8E24AA.
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) & 0xFFFFFF;
    }

    private JsonObject addTeacher(String name, int branchSectionId) {
        // deepCopy keeps the original staff entry at index 1 unchanged while the copy gets a new
        // name and section. The copy is appended, so only the next load sees it.
        JsonObject teacher = server.server.data.getAsJsonArray("staff").get(1).getAsJsonObject().deepCopy();
        teacher.addProperty("staffname", name);
        teacher.addProperty("BranchSectionID", branchSectionId);
        server.server.data.getAsJsonArray("staff").add(teacher);
        return teacher;
    }

    @Test
    public void staffListShowsPhotoNameSubjectTypeAndUnreadCount() throws Exception {
        open("105");
        awaitStaff(3);

        View classTeacher = row(1);
        assertEquals("Lakshmi Devi", text(classTeacher, R.id.txv_staff_name));
        assertEquals("English", text(classTeacher, R.id.txv_subject));
        assertEquals("Class Teacher", text(classTeacher, R.id.txv_type));
        // The unread badge shows the count as text, and the next assertion checks that a staff
        // member with no unread messages has the badge GONE.
        assertEquals("1", text(classTeacher, R.id.txv_badge_count));
        assertEquals(0x8E24AA, centrePixel(classTeacher.findViewById(R.id.img_photo)));
        assertEquals(View.GONE, row(2).findViewById(R.id.txv_badge_count).getVisibility());
        assertEquals(0x9E9E9E, centrePixel(row(3).findViewById(R.id.img_photo)));
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void nobodyShowsTheAlertAndALaterLoadShowsTheListAgain() throws Exception {
        // Section 62 has no staff at first, so the alert shows and the list is hidden.
        open("62");
        SchoolServerRule.await(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals("No Data Available", alert.getText().toString());
        assertEquals(View.GONE, pullList.getVisibility());

        addTeacher("Sunita Iyer", 62);
        // The resume triggers a new load, which now finds the teacher just added to section 62 and
        // swaps the alert back for the list.
        controller.pause().resume();
        awaitStaff(1);
        assertEquals(View.VISIBLE, pullList.getVisibility());
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void pullDownReloadsTheList() throws Exception {
        open("105");
        awaitStaff(3);
        addTeacher("Vikram Rao", 105);

        pullDown();
        // Waiting for four staff proves that the pull fetched the teacher added after the first
        // load.
        awaitStaff(4);

        assertEquals("Vikram Rao", text(row(4), R.id.txv_staff_name));
    }

    @Test
    public void tapOpensTheReplyScreenWithTheTeachersDetails() throws Exception {
        open("105");
        awaitStaff(3);

        // Position 2 is the second staff row, because the header takes position 0.
        list.performItemClick(row(2), 2, 2);

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DetailReplyMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ramesh Kumar", intent.getStringExtra("StaffName"));
        assertEquals("ST202", intent.getStringExtra("StaffCode"));
        assertEquals("RK202", intent.getStringExtra("StaffCode1"));
        assertEquals("Mathematics", intent.getStringExtra("SubjectName"));
        // The int extras default to 0 here, so a missing or wrongly typed extra fails the check.
        assertEquals(105, intent.getIntExtra("BranchSectionID", 0));
        assertEquals(702, intent.getIntExtra("UserID", 0));
        assertEquals("Subject Teacher", intent.getStringExtra("Type"));
        DetailReplyMessageActivity reply = Robolectric.buildActivity(DetailReplyMessageActivity.class, intent).setup().get();
        assertEquals("Ramesh Kumar", reply.getTitle().toString());
    }

    @Test
    public void resumeEmptiesTheListWithNoticeAndLoadsItAgain() throws Exception {
        open("105");
        awaitStaff(3);

        // Resuming empties the list and starts a new load, and the layout pass below runs in that
        // gap.
        controller.pause().resume();
        // A layout pass before the reload arrives (a new width, so ListView lays out without measuring)
        list.layout(0, 0, list.getWidth() + 1, list.getHeight());
        // The test passes only if that layout pass throws nothing and the reload then brings the
        // list back to three staff.
        awaitStaff(3);
    }

    @Test
    public void serverErrorShowsTheNetworkAlert() throws Exception {
        // A non-numeric section id makes the load fail, which shows the network alert.
        open("none");
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()
                .toString().startsWith("A network error occurred"));
    }

    @Test
    public void failedPullStopsTheSpinnerAndShowsTheNetworkAlert() throws Exception {
        open("105");
        awaitStaff(3);
        // Stopping the rule's server after the first load makes the next pull fail.
        server.server.stop();

        pullDown();
        SchoolServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Builds the header view at position 0 from the adapter and expects its first child to be
        // GONE, meaning the refresh indicator stopped after the failure.
        assertEquals(View.GONE, ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility());
    }
}
