/*
 * Robolectric tests that drive DetailAssignmentActivity against the local school server run by
 * SchoolServerRule. Each test stores the student's keys in preferences and launches the activity
 * with the extras an assignment row passes. It then polls until the media list has an adapter,
 * which marks the end of the background file fetch. After that it checks the labels, the
 * description loaded into the WebView, both file lists, the share chooser and the result set on
 * back. One test holds the server's file answer on a latch so the loading dialog is still open
 * when the activity is recreated.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.chirec.model.FilePathModelClass;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class DetailAssignmentActivityTest {

    /**
     * The rule's inner server is reached through this field, so a test can replace the answer to
     * one server method before the activity starts.
     */
    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    @Before
    public void storeStudent() {
        // commit() writes synchronously, so these keys are in place before setup() runs the
        // activity's onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", "1001").putString("UseridKey", "501")
                .putString("branchnameKey", "Kondapur").putString("usernamekey", "parent1").commit();
    }

    /**
     * Kept after open() returns so a test can drive the lifecycle, for example recreate(), on the
     * same activity.
     */
    private ActivityController<DetailAssignmentActivity> controller;

    /** Opens the detail with the extras the assignment list passes for a tapped row. */
    private DetailAssignmentActivity open(String id, String heading, String due, String description, String subject,
                                          String start, String status, String maxMarks, String marks, String remarks) {
        // The category extra is always "Homework" here; the first test still expects the category
        // view to be GONE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailAssignmentActivity.class)
                .putExtra("id", id).putExtra("heading", heading).putExtra("due", due)
                .putExtra("description", description).putExtra("subject", subject).putExtra("start", start)
                .putExtra("status", status).putExtra("maxmarks", maxMarks).putExtra("category", "Homework")
                .putExtra("marks", marks).putExtra("teacherRemarks", remarks);
        // setup() runs the activity through create, start, resume and visible, so the fetch has
        // already begun when this returns.
        controller = Robolectric.buildActivity(DetailAssignmentActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(DetailAssignmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins each item's display name with a trailing ';', so files "A" and "B" give "A;B;" and an
     * empty adapter gives "".
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((FilePathModelClass) list.getAdapter().getItem(i)).getDisplayName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void detailShowsTheFieldsDescriptionAndFilesSharesAndGoesBack() throws Exception {
        // The description is raw HTML: the WebView gets it unchanged and Base64-encoded, while the
        // shared text is expected without the tags.
        String description = "<p>Solve the <b>20</b> sums on page 42.</p>";
        DetailAssignmentActivity activity = open("2006", "Fractions worksheet", "01 Dec 2026", description,
                "Mathematics", "24 Nov 2026", "Completed", "20", "18", "Well done");
        ListView files = activity.findViewById(R.id.listview_assignments_filepath);
        ListView media = activity.findViewById(R.id.listview_video_assignments_filepath);
        // The media list gets its adapter only once the fetch has answered; the file-list asserts
        // below rely on that list being filled by then too.
        SchoolServerRule.await(() -> media.getAdapter() != null);

        assertEquals("Fractions worksheet", text(activity, R.id.assignment_heading_detail));
        assertEquals("Submission Last Date : 01 Dec 2026", text(activity, R.id.assignment_due_detail));
        assertEquals("Subject : Mathematics", text(activity, R.id.assignment_subject_detail));
        assertEquals("Assignment Date : 24 Nov 2026", text(activity, R.id.assignment_start_date));
        assertEquals("Status : Completed", text(activity, R.id.assignment_status));
        // Two spaces separate the max marks from the obtained marks in the label.
        assertEquals("MaxMarks : 20  Obtained Marks : 18", text(activity, R.id.assignment_maxmarks));
        assertEquals(View.GONE, activity.findViewById(R.id.assignment_category).getVisibility());
        assertEquals("Well done", text(activity, R.id.txv_remarks));
        // getLastLoadData returns what the activity passed to loadData; that data is Base64, so it
        // is decoded as UTF-8 before it is compared.
        String loaded = shadowOf(activity.descriptionWV).getLastLoadData().data;
        assertEquals(description, new String(Base64.decode(loaded, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("Fractions worksheet;Answer sheet;", names(files));
        assertEquals("Fraction chart;", names(media));
        // The file path is built on the rule's local server address, with the space in the file
        // name encoded as %20.
        assertEquals("http://127.0.0.1:8089/files/assignments/Fractions%20worksheet.pdf",
                ((FilePathModelClass) files.getAdapter().getItem(0)).getFilePath());

        // clickMenuItem runs the activity's menu handler; share starts a chooser whose
        // EXTRA_INTENT carries the actual send intent.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // contains() rather than equals(): subject, heading and tag-stripped description are
        // joined by newlines, and other text may surround them.
        assertTrue(shared.contains("Mathematics\nFractions worksheet\nSolve the 20 sums on page 42."));

        // Back is sent as a key-down event; the activity must set result code 565 before
        // finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(565, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheScreenWhileTheFilesLoadClosesTheLoadingDialog() throws Exception {
        // The latch keeps the server handler blocked for up to 5 seconds, so the file fetch is
        // still pending while the dialog is checked and the activity is recreated.
        CountDownLatch answer = new CountDownLatch(1);
        server.server.register("get_assignmentFilesByID", p -> {
            answer.await(5, TimeUnit.SECONDS);
            return "[]";
        });
        DetailAssignmentActivity activity = open("2009", "Story writing", "11 Dec 2026",
                "<p>Write a short story about a rainy day.</p>", "English", "04 Dec 2026", "Pending", "20", "", "");
        // The handler is still blocked, so the loading dialog must be showing at this point.
        assertTrue(activity.progressDialog.isShowing());

        // recreate() destroys this instance and builds a new one; the test keeps the old reference
        // and checks its dialog.
        controller.recreate();
        // The handler is released only after the recreate, so the fetch finishes against a
        // destroyed activity.
        answer.countDown();

        // No wait follows the release, so the old dialog must already have been closed by the
        // recreate itself.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void assignmentWithoutMarksOrFilesShowsDashesAndEmptyLists() throws Exception {
        DetailAssignmentActivity activity = open("2009", "Story writing", "11 Dec 2026",
                "<p>Write a short story about a rainy day.</p>", "English", "04 Dec 2026", "Pending", "20", "", "");
        ListView media = activity.findViewById(R.id.listview_video_assignments_filepath);
        SchoolServerRule.await(() -> media.getAdapter() != null);

        // Empty marks and remarks extras show as "--" instead of blank text.
        assertEquals("MaxMarks : 20  Obtained Marks : --", text(activity, R.id.assignment_maxmarks));
        assertEquals("--", text(activity, R.id.txv_remarks));
        // The server's data has no files for assignment 2009, so both adapters are set but hold no
        // items.
        assertEquals(0, media.getAdapter().getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_assignments_filepath)).getAdapter().getCount());
    }
}
