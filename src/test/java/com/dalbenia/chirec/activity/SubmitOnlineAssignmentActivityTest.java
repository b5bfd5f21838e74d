/*
 * Tests the online assignment answer screen for assignment 3002 against the school server rule,
 * reusing the start helper and the text, name and HTML readers from the detail screen's test.
 * Setup waits until the character limit has loaded, so every test starts with the question shown.
 * File picks go through the real chooser activity, and its result is fed back to the screen the
 * way a result delivery would hand it over. Submission is checked both in the server's stored data
 * and by reopening the detail screen.
 */
package com.dalbenia.chirec.activity;

import static com.dalbenia.chirec.activity.DetailedOnlineAssignmentActivityTest.loadedHtml;
import static com.dalbenia.chirec.activity.DetailedOnlineAssignmentActivityTest.names;
import static com.dalbenia.chirec.activity.DetailedOnlineAssignmentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class SubmitOnlineAssignmentActivityTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private SubmitOnlineAssignmentActivity activity;

    @Before
    public void openTheOpenAssignment() throws Exception {
        activity = DetailedOnlineAssignmentActivityTest.start(SubmitOnlineAssignmentActivity.class, 3002);
        // wordLimit stays zero until the assignment's details arrive, so a positive value marks
        // the load as done.
        SchoolServerRule.await(() -> activity.wordLimit > 0);
    }

    /** Picks a new file in the file chooser that the screen started and hands the chooser's result back. */
    private String choose(IntentForResult request, String name) throws Exception {
        // The file is written to app storage first so that the chooser gets a path that exists.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), name.getBytes());
        // The chooser is started with the intent the screen sent, and it in turn starts a
        // GET_CONTENT pick.
        Activity chooser = Robolectric.buildActivity(FileChooserActivity.class, request.intent).setup().get();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answering that pick with the file's URI makes the chooser set result code 100 and a
        // FilePaths list.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(100, shadowOf(chooser).getResultCode());
        // The chooser's code 100 and its result intent are handed to the screen against the
        // screen's original request.
        shadowOf(activity).receiveResult(request.intent, 100, shadowOf(chooser).getResultIntent());
        // The first FilePaths entry is the path that the screen now holds for the picked file.
        return shadowOf(chooser).getResultIntent().getStringArrayListExtra("FilePaths").get(0);
    }

    @Test
    public void openShowsQuestionFilesMarksAndCharacterLimit() {
        assertEquals("<p>Write about your favourite festival.</p>", loadedHtml(activity.questionWebView));
        assertEquals("Essay outline;", names(activity.mainLayout, R.id.list_files));
        assertEquals("Max Marks : 20", text(activity.mainLayout, R.id.max_marks_tv));
        assertEquals("Character Limit : 300", text(activity.mainLayout, R.id.char_limit_tv));
        // A 400-character answer is cut to 300, the limit shown above, so the editor enforces the
        // limit even when text is set directly.
        activity.answerEditor.setText(new String(new char[400]).replace('\0', 'a'));
        assertEquals(300, activity.answerEditor.getText().length());
    }

    @Test
    @Config(qualifiers = "w100dp") // the toolbar is narrower than its image item
    public void toolbarImageItemInsertsThePickedImageAndTheArrowScrollsIt() throws Exception {
        ViewGroup toolbar = (ViewGroup) activity.toolbar;
        ((ViewGroup) toolbar.getChildAt(0)).getChildAt(0).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ARE_Style_Image.REQUEST_CODE, request.requestCode);
        assertEquals("image/*", request.intent.getType());
        String path = choose(request, "lantern.png");
        // The picked image goes into the answer as an img tag with a file URI built from the
        // stored path.
        assertTrue(activity.answerEditor.getHtml().contains("<img src=\"file://" + path + "\">"));

        activity.findViewById(R.id.arrow).performClick();
        assertEquals(44, toolbar.getScrollX()); // the 88 px item at the 44 px toolbar's end
    }

    @Test
    public void attachedFilesShowAsRowsThatTheirCrossRemoves() throws Exception {
        activity.findViewById(R.id.txv_attach_file).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), request.intent.getComponent().getClassName());
        String path = choose(request, "diwali.txt");
        // onFilesSelected is called directly with a second path, which need not exist, to get two
        // rows without a second pick.
        activity.onFilesSelected(new ArrayList<>(Arrays.asList(path, "/sdcard/rangoli.png")));

        LinearLayout rows = activity.attachedFilesLayout;
        assertEquals(2, rows.getChildCount());
        // Removing the first row leaves the second, so each cross removes its own row rather than
        // the last one.
        rows.getChildAt(0).findViewById(R.id.img_cancel_file).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("rangoli.png", text(rows.getChildAt(0), R.id.txv_filename));
    }

    @Test
    public void submitSendsTheAnswerAndFilesWhichTheServerStores() throws Exception {
        activity.findViewById(R.id.txv_attach_file).performClick();
        choose(shadowOf(activity).getNextStartedActivityForResult(), "diwali.txt");
        activity.answerEditor.setText("I like Diwali & its lamps");
        activity.submitButton.performClick();
        SchoolServerRule.await(activity::isFinishing);

        assertEquals("Answer submitted successfully", ShadowToast.getTextOfLatestToast());
        // Entry 1 of the server's onlineAssignments array is the record that this submit wrote its
        // answer into.
        JsonObject stored = server.server.data.getAsJsonArray("onlineAssignments").get(1).getAsJsonObject();
        // The answer is stored as HTML, with & escaped and the text wrapped in a left-to-right
        // paragraph.
        assertEquals("<p dir=\"ltr\">I like Diwali &amp; its lamps</p>", stored.get("Answer").getAsString().trim());
        // Reopening the detail screen shows the attached file, the not-yet-corrected state and no
        // marks.
        DetailedOnlineAssignmentActivity view = DetailedOnlineAssignmentActivityTest.open(3002);
        assertEquals("diwali.txt;", names(view.mainLayout, R.id.ans_list_files));
        assertEquals("Staff Corrections : Yet to correct", text(view.mainLayout, R.id.txv_staff_corrections_header));
        assertEquals("Obtained Marks : --", text(view.mainLayout, R.id.obtained_marks_tv));
    }

    @Test
    public void emptyAnswerIsNotSentAndARefusedUploadKeepsTheScreen() throws Exception {
        // With an empty editor, the save item stops at a toast and sends nothing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Enter Answer", ShadowToast.getTextOfLatestToast());

        // Changing the key the server expects makes it reject the upload, so the screen shows the
        // error toast and stays open instead of finishing.
        server.server.data.addProperty("onlineAssignmentApiKey", "another key");
        activity.answerEditor.setText("Holi");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The loading dialog closing marks the end of the failed request.
        SchoolServerRule.await(() -> !activity.loadingDialog.isShowing());
        assertEquals("Unable to get Server Response", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
