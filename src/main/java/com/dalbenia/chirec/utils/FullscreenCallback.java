package com.dalbenia.chirec.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Puts the screen's window in fullscreen while a web view video is fullscreen. */
public class FullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    private final Activity activity;

    public FullscreenCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        // Clearing on exit removes the flag even if the window had it before the video started.
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
