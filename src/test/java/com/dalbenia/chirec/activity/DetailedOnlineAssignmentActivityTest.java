/*
 * Robolectric test of DetailedOnlineAssignmentActivity for an online assignment the student has
 * already submitted. start fetches the student's online assignments through WebService from the
 * rule's server, parses them with Gson and launches the screen with the matching one under "data".
 * open then polls until maxMarks becomes positive, which the test takes as the sign that the
 * detail fetch has filled the screen. The helpers read label text, list display names and HTML
 * loaded into a WebView, and the single test checks every section, including the per-file staff
 * corrections.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.WebService;

import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.model.OnlineAssignmentModel;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class DetailedOnlineAssignmentActivityTest {

    /**
     * Starts the local school server for each test; start() and the activity both talk to it.
     */
    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /** Starts the screen as the host does: with the student's assignment, as the server lists it, under "data". */
    static <T extends android.app.Activity> T start(Class<T> screen, int assignmentId) throws Exception {
        // The enrollment and organisation ids are committed before the WebService call and before
        // setup, so both run with them in place.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("studentEnrollmentIdKey", "1001").putString("orgnizationIdKey", "1").commit();
        // The result property holds the assignment list as JSON text, which Gson then turns into
        // an array.
        String json = WebService.getOnlineAssignments(RuntimeEnvironment.getApplication(), "1001")
                .getProperty("get_StudentOnlineAssignmentsResult").toString();
        // Linear search by id; if no assignment matches, the loop ends and an AssertionError names
        // the missing id.
        for (OnlineAssignmentModel assignment : new Gson().fromJson(json, OnlineAssignmentModel[].class)) {
            if (assignment.getAssignmentId() == assignmentId) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", assignment);
                return Robolectric.buildActivity(screen, intent).setup().get();
            }
        }
        throw new AssertionError("no assignment " + assignmentId);
    }

    static DetailedOnlineAssignmentActivity open(int assignmentId) throws Exception {
        DetailedOnlineAssignmentActivity activity = start(DetailedOnlineAssignmentActivity.class, assignmentId);
        // Loading ends when maxMarks turns positive, so an assignment with zero max marks could
        // not be opened through this helper.
        SchoolServerRule.await(() -> activity.maxMarks > 0);
        return activity;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes a View rather than the activity so it can also search inside a single correction row.
     */
    static String names(View view, int id) {
        ListView list = view.findViewById(id);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((FilePathModelClass) list.getAdapter().getItem(i)).getDisplayName()).append(';');
        }
        return names.toString();
    }

    /**
     * The WebView received Base64 data; decoding with the platform charset gives back the HTML the
     * activity loaded.
     */
    static String loadedHtml(WebView webView) {
        return new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT));
    }

    @Test
    public void submittedAssignmentShowsAnswerFilesCorrectionsAndMarks() throws Exception {
        DetailedOnlineAssignmentActivity activity = open(3001);
        View screen = activity.mainLayout;

        assertEquals("Science", text(screen, R.id.subject_assignments));
        assertEquals("How do leaves make food?", text(screen, R.id.heading_assignments));
        assertEquals("<p>Explain <b>photosynthesis</b> in your own words.</p>", loadedHtml(activity.questionWebView));
        assertEquals("<p>Leaves use sunlight to make glucose.</p>", loadedHtml(activity.contentWebView));
        // The three date labels are joined with spaces: the assignment date and submitted date
        // appear in brackets around the due date.
        assertEquals("(20 Nov 2026) 27 Nov 2026 (25 Nov 2026)", text(screen, R.id.assignment_date_tv) + " "
                + text(screen, R.id.assignment_due) + " " + text(screen, R.id.submitted_due));
        assertEquals("Good, but name the gases.", text(screen, R.id.txv_remarks));
        assertEquals("Assignment Remarks(if any) : Good, but name the gases. (28 Nov 2026)", text(screen, R.id.txv_staff_remarks_header));
        assertEquals("Photosynthesis notes;", names(screen, R.id.list_files));
        assertEquals("Leaf diagram;", names(screen, R.id.list_images_videos));
        assertEquals("my_answer.txt;", names(screen, R.id.ans_list_files));
        assertEquals("my_leaf.png;", names(screen, R.id.ans_list_images_videos));
        LinearLayout corrections = activity.submittedFilesLayout; // only the first file is corrected
        // The corrections layout gets one child row per corrected file, so one child means one
        // correction.
        assertEquals(1, corrections.getChildCount());
        assertEquals("Name the gas taken in.", text(corrections.getChildAt(0), R.id.txv_staff_remarks));
        // staff_upload is looked up inside the correction row, listing the file the staff attached
        // to that correction.
        assertEquals("correction.txt;", names(corrections.getChildAt(0), R.id.staff_upload));
        assertEquals("Staff Corrections : ", text(screen, R.id.txv_staff_corrections_header));
        assertEquals("Max Marks : 10", text(screen, R.id.max_marks_tv));
        assertEquals("Obtained Marks : 8", text(screen, R.id.obtained_marks_tv));
    }
}
