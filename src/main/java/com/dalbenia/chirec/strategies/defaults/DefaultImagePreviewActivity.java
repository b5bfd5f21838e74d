/*
 * Shows one image full screen, taken from intent extras as a content URI, a URL or a drawable
 * resource, and lets the action bar, controls panel and system bars be hidden and shown.
 * Visibility changes are posted on one main-thread Handler. Hiding and showing each cancel the
 * other's pending runnable before posting their own after 300 ms, so the latest request wins.
 * controlsVisible records the state that toggleControls flips. The static accessors and the public
 * static screenWidth expose this state to the helper listener and runnable classes built with this
 * activity.
 */
package com.dalbenia.chirec.strategies.defaults;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chinalwb.are.Util;
import com.chinalwb.are.spans.AreImageSpan;
import com.shared.core.preview.handlers.AutoHideRunnable;
import com.shared.core.preview.handlers.ControlsTouchListener;
import com.shared.core.preview.handlers.HideSystemUiRunnable;
import com.shared.core.preview.handlers.ImageClickListener;
import com.shared.core.preview.handlers.PreviewImageTarget;
import com.shared.core.preview.handlers.ShowSystemUiRunnable;

import com.dalbenia.chirec.activity.R;

public class DefaultImagePreviewActivity extends AppCompatActivity {

    /**
     * Static so helper classes can read it; each new instance overwrites it.
     */
    public static int screenWidth = 0;
    public RequestManager imageLoader;

    public ImageView imageView;
    /**
     * Created while the activity is constructed on the main thread, so every posted runnable runs
     * on the UI thread.
     */
    public final Handler handler = new Handler();
    public View controlsView;
    public boolean controlsVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_image_preview);
        
        // Glide.with(this) ties image requests to this activity's lifecycle.
        imageLoader = Glide.with(this);
        screenWidth = Util.getScreenWidthAndHeight(this)[0];
        // Starts as visible so the first toggle or auto-hide takes the hide path.
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);

        imageView = findViewById(R.id.default_image_preview);

        // Image ClickListener
        imageView.setOnClickListener(new ImageClickListener(this));

        findViewById(R.id.default_button_save).setOnTouchListener(touchListener);

        loadImage();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Schedule the first auto-hide shortly after the activity has been created.
        postAutoHide(100);
    }

    public final void loadImage() {
        PreviewImageTarget imageViewTarget = new PreviewImageTarget(this);
        Bundle extra = getIntent().getExtras();
        // A missing imageType extra gives null, which matches no branch and leaves the view empty.
        AreImageSpan.ImageType imageType = (AreImageSpan.ImageType) extra.get("imageType");

        RequestBuilder<Bitmap> imageRequest = null;

        if (imageType == AreImageSpan.ImageType.URI) {
            Uri uri = (Uri) extra.get("uri");
            imageRequest = imageLoader.asBitmap().load(uri);
        } else if (imageType == AreImageSpan.ImageType.URL) {
            String url = extra.getString("url");
            imageRequest = imageLoader.asBitmap().load(url);
        } else if (imageType == AreImageSpan.ImageType.RES) {
            int resId = extra.getInt("resId");
            // Resources are set directly and synchronously, so no Glide request or target is used.
            imageView.setImageResource(resId);
            return;
        } else
            return;

        // Loading is asynchronous; the decoded bitmap is delivered to PreviewImageTarget rather
        // than straight into the view.
        imageRequest.into(imageViewTarget);
    }

    // Accessors used by the helper classes in com.shared.core.preview.handlers
    public static ImageView getImageView(DefaultImagePreviewActivity activity) {
        return activity.imageView;
    }

    public static void scheduleAutoHide(DefaultImagePreviewActivity activity, int delay) {
        activity.postAutoHide(delay);
    }

    public static View getControlsView(DefaultImagePreviewActivity activity) {
        return activity.controlsView;
    }

    public static void callHideControls(DefaultImagePreviewActivity activity) {
        activity.hideControls();
    }

    public static void callToggleControls(DefaultImagePreviewActivity activity) {
        activity.toggleControls();
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public final void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    @SuppressLint("InlinedApi")
    public final void showControls()
    {
        // setSystemUiVisibility replaces the whole flag set, so keeping only the layout flags
        // clears the hide flags and brings the bars back while content stays laid out behind them.
        int showFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        imageView.setSystemUiVisibility(showFlags);
        controlsVisible = true;

        // Schedule a runnable to display UI elements after a delay
        handler.removeCallbacks(hideSystemUiRunnable);
        handler.postDelayed(showSystemUiRunnable, 300);
    }

    public final void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The controls panel goes at once, while the system bars are hidden only after the 300 ms
        // delay.
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;

        // Schedule hideSystemUiRunnable after a delay
        handler.removeCallbacks(showSystemUiRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    /**
     * Schedules hideRunnable in delay milliseconds, canceling any
     * previously scheduled run.
     */
    public final void postAutoHide(int delay) {
        // Removing first keeps at most one auto-hide pending; for example postAutoHide(100)
        // followed by postAutoHide(3000) fires only once, 3000 ms later.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delay);
    }

    /**
     * Touch listener for the in-layout save button.
     */
    public final View.OnTouchListener touchListener = new ControlsTouchListener(this);

    /**
     * Each runnable is created once per activity, so removeCallbacks can match the same instance
     * that postDelayed queued.
     */
    public final Runnable hideSystemUiRunnable = new HideSystemUiRunnable(this);
    public final Runnable showSystemUiRunnable = new ShowSystemUiRunnable(this);
    public final Runnable hideRunnable = new AutoHideRunnable(this);
}
