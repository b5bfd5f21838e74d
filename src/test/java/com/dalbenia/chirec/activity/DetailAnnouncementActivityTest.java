/*
 * Runs DetailAnnouncementActivity against SchoolServerRule data, starting it with the extras a
 * notification would carry for announcement ids 4001, 4002 and 4999. Each test stores the user id,
 * builds the screen and waits for its loading dialog to close. The tests cover the heading, date
 * and web-view message, the split of attachments into a files list and a media list, sharing,
 * video playback across pause and destroy, opening images and documents, and leaving fullscreen
 * video before closing. 4001 has attachments, 4002 has none, and the server refuses 4999.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

import org.junit.Before;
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

import java.nio.charset.StandardCharsets;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class DetailAnnouncementActivityTest {

    /**
     * The expected message body, compared with the web view's loaded data after Base64 decoding.
     */
    private static final String MESSAGE = "<p>Our <b>Annual Day</b> is on 19 December at 4 pm. Parents are welcome.</p>";

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    @Before
    public void storeUser() {
        // The user id is stored before every test because the screen reads it when it loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("UseridKey", "501").commit();
    }

    /** Starts the screen with the extras a notification passes, and waits for the load. */
    private ActivityController<DetailAnnouncementActivity> open(String id) throws Exception {
        // The Heading extra carries bold tags, but the tests expect the heading shown without
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailAnnouncementActivity.class)
                .putExtra("AnnouncementId", id).putExtra("Heading", "<b>Annual Day</b>").putExtra("Date", "12 Dec 2026");
        ActivityController<DetailAnnouncementActivity> controller =
                Robolectric.buildActivity(DetailAnnouncementActivity.class, intent).setup();
        // The loading dialog closes once the request settles, whether it succeeds or fails, so
        // this wait also serves the refused id.
        SchoolServerRule.await(() -> !controller.get().loadingDialog.isShowing());
        return controller;
    }

    /** The one attachment a list shows. */
    private static FilePathModelClass only(ListView list) {
        // Fails unless the list holds exactly one item, then returns that item.
        assertEquals(1, list.getAdapter().getCount());
        return (FilePathModelClass) list.getAdapter().getItem(0);
    }

    @Test
    public void showsHeadingDateMessageAndSplitsTheAttachments() throws Exception {
        DetailAnnouncementActivity activity = open("4001").get();

        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals("Annual Day", ((TextView) activity.findViewById(R.id.announcements_heading_detail)).getText().toString());
        assertEquals("12 Dec 2026", ((TextView) activity.findViewById(R.id.announcements_date_detail)).getText().toString());
        // ShadowWebView records the last loadData call, and its data arrives Base64-encoded.
        String loaded = shadowOf(activity.webView).getLastLoadData().data;
        assertEquals(MESSAGE, new String(Base64.decode(loaded, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("Programme", only(activity.filesListView).getDisplayName());
        // In the files list the path has its spaces encoded as %20, while the share text lists the
        // same path with plain spaces.
        assertEquals("http://127.0.0.1:8089/files/announcements/Annual%20day%20programme.txt",
                only(activity.filesListView).getFilePath());
        // The two media items come from 4001's attachments: an image at index 0 and a video at
        // index 1.
        assertEquals(2, activity.mediaListView.getAdapter().getCount());
        assertEquals("Rehearsal", activity.mediaFiles.get(1).getDisplayName());
    }

    @Test
    public void announcementWithoutAttachmentsShowsEmptyLists() throws Exception {
        DetailAnnouncementActivity activity = open("4002").get();

        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertEquals(0, activity.filesListView.getAdapter().getCount());
        assertEquals(0, activity.mediaListView.getAdapter().getCount());
    }

    @Test
    public void announcementTheServerRefusesShowsTheErrorAndStaysHidden() throws Exception {
        DetailAnnouncementActivity activity = open("4999").get();

        // The main layout stays hidden when the server refuses the id, and the error dialog is
        // left showing.
        assertEquals(View.GONE, activity.mainLayout.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsHeadingDateMessagePathsAndStoreLink() throws Exception {
        DetailAnnouncementActivity activity = open("4001").get();

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and the text is read from that inner
        // intent. The heading and message appear without tags, one per line.
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Annual Day\n12 Dec 2026\nOur Annual Day is on 19 December at 4 pm. Parents are welcome."));
        assertTrue(shared.contains("http://127.0.0.1:8089/files/announcements/Annual day programme.txt"));
        assertTrue(shared.endsWith("https://play.google.com/store/apps/details?id=com.dalbenia.chirec"));
    }

    @Test
    public void leavingPausesAndReleasesPlayersAndBackGivesResult565() throws Exception {
        ActivityController<DetailAnnouncementActivity> controller = open("4001");
        DetailAnnouncementActivity activity = controller.get();
        // Child 1 of the media list is the video row, and tapping its preview starts playback.
        View row = activity.mediaListView.getChildAt(1);
        ShadowVideoView video = shadowOf((VideoView) row.findViewById(R.id.video_view));
        row.findViewById(R.id.img_preview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Pausing the screen pauses the video and puts the thumbnail back in place of the video
        // view.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.GONE, row.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_thumbnail).getVisibility());

        // Back sets result code 565 and finishes the screen. Destroying it afterwards stops the
        // video.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(565, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        controller.stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void anImageOpensInTheFullScreenPreviewAndADocumentInAChooser() throws Exception {
        DetailAnnouncementActivity activity = open("4001").get();

        // Tapping the image row starts the preview screen with the image URL, and the await
        // confirms the image loads there.
        activity.mediaListView.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8089/files/announcements/stage_plan.png", preview.getStringExtra("url"));
        ImageView image = Robolectric.buildActivity(DefaultImagePreviewActivity.class, preview).setup().get().imageView;
        SchoolServerRule.await(() -> image.getDrawable() instanceof BitmapDrawable);
        // Tapping the document row opens a chooser rather than a fixed app.
        activity.filesListView.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void homeLeavesFullscreenVideoFirstThenCloses() throws Exception {
        DetailAnnouncementActivity activity = open("4002").get();
        // Puts the screen into fullscreen video through its chrome client, with a callback that
        // does nothing.
        activity.chromeClient.onShowCustomView(new View(activity), () -> { });

        // The first Home press only leaves fullscreen and shows the main layout again. The second
        // press closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
