/*
 * Opens DefaultImagePreviewActivity with intents that name an image by URL, by file URI or by
 * drawable resource, and checks the picture shown and the fullscreen controls. URL and URI images
 * are awaited on the main looper until a bitmap is set, while a resource image is checked right
 * after setup. The timing tests move the main looper's clock forward by set milliseconds with
 * idle. This shows the controls hiding on their own, a tap toggling them together with the system
 * bars, and a touch on save putting the hide off.
 */
package com.dalbenia.chirec.strategies.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbenia.chirec.activity.R;
import com.chinalwb.are.spans.AreImageSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class DefaultImagePreviewActivityTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /**
     * The extras are copied into an explicit intent for the activity, and setup takes the activity
     * through create, start and resume.
     */
    private DefaultImagePreviewActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultImagePreviewActivity.class).putExtras(extras);
        return Robolectric.buildActivity(DefaultImagePreviewActivity.class, intent).setup().get();
    }

    /** Waits for the loaded image and checks it is the 4:3 picture scaled to the screen's width. */
    private static void assertShownAtScreenWidth(DefaultImagePreviewActivity activity) throws Exception {
        SchoolServerRule.await(() -> activity.imageView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, shown.getWidth());
        // The height follows the 4:3 ratio: a 320-pixel-wide screen gives 320 * 3 / 4 = 240. The
        // float division and rounding also cover widths that four does not divide.
        assertEquals(Math.round(width * 3 / 4f), shown.getHeight());
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time, running each task that falls
        // due within it.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void anImageByUrlLoadsScaledToTheScreenWidth() throws Exception {
        // The URL points at a file served by the rule's server from its seed data.
        DefaultImagePreviewActivity activity = open(new Intent().putExtra("imageType", AreImageSpan.ImageType.URL)
                .putExtra("url", server.server.baseUrl + "files/diary/leaf_chart.png"));

        assertShownAtScreenWidth(activity);
    }

    @Test
    public void anImageByUriLoadsScaledToTheScreenWidth() throws Exception {
        // An absolute file URI to the same picture on disk, resolved against the test's working
        // directory.
        Uri uri = Uri.fromFile(new File("stubs/files/diary/leaf_chart.png").getAbsoluteFile());
        DefaultImagePreviewActivity activity = open(new Intent().putExtra("imageType", AreImageSpan.ImageType.URI).putExtra("uri", uri));

        assertShownAtScreenWidth(activity);
    }

    @Test
    public void anImageByResourceIdShowsAtOnce() {
        DefaultImagePreviewActivity activity = open(new Intent().putExtra("imageType", AreImageSpan.ImageType.RES)
                .putExtra("resId", R.drawable.nopicture));

        // getCreatedFromResId confirms the drawable was built from the given resource.
        assertEquals(R.drawable.nopicture, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void controlsHideByThemselvesAndATapTogglesThemWithTheSystemBars() {
        DefaultImagePreviewActivity activity = open(new Intent().putExtra("imageType", AreImageSpan.ImageType.RES)
                .putExtra("resId", R.drawable.nopicture));
        View controls = activity.findViewById(R.id.fullscreen_content_controls);
        // The controls start visible right after setup.
        assertEquals(View.VISIBLE, controls.getVisibility());

        // After 100 ms the hide has run, so the controls are gone and the action bar is hidden.
        // HIDE_NAVIGATION is set within a further 300 ms.
        idle(100);
        assertEquals(View.GONE, controls.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        idle(300);
        assertTrue((activity.imageView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // A tap while hidden brings back the controls and the action bar and clears
        // HIDE_NAVIGATION within 300 ms. A second tap hides the controls at once, with no wait.
        activity.imageView.performClick();
        idle(300);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, activity.imageView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        activity.imageView.performClick();
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void touchingSaveOnlyPutsTheHideOff() {
        DefaultImagePreviewActivity activity = open(new Intent().putExtra("imageType", AreImageSpan.ImageType.RES)
                .putExtra("resId", R.drawable.nopicture));
        View controls = activity.findViewById(R.id.fullscreen_content_controls);
        long now = SystemClock.uptimeMillis();

        // Only an ACTION_DOWN at (5, 5) reaches the save button. No ACTION_UP follows, so there is
        // no click, and no activity is started.
        activity.findViewById(R.id.default_button_save).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The touch puts the hide off. 2900 ms later the controls are still visible; by 3000 ms
        // they are gone, so the hide came 3000 ms after the touch.
        idle(2900);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        idle(100);
        assertEquals(View.GONE, controls.getVisibility());
    }
}
