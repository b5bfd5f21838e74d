/*
 * Swaps a web view's page for its fullscreen video view and back. videoView is the shared state:
 * onShowCustomView sets it, onHideCustomView clears it, and onBackPressed tests it to tell whether
 * there is anything to leave. An optional callback hears each switch in and out of fullscreen.
 */
package com.dalbenia.chirec.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web view's HTML5 video fullscreen: the video goes into the video layout, which covers the
 * screen while the page layout is hidden, and comes back out when the video leaves fullscreen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Non-null exactly while a video is fullscreen; both onHideCustomView and onBackPressed decide
     * what to do from it.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE keeps the page laid out at its size while the video covers
        // it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Ignores a hide with no matching show, or a second hide, so the stored callback is never
        // called for a video that is not showing.
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Reports the dismissal back to the web view through the callback it handed over in
        // onShowCustomView.
        videoViewCallback.onCustomViewHidden();
        // Cleared only after the callback, and from now on onBackPressed returns false.
        videoView = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /** Leaves fullscreen video; false when no video is fullscreen. */
    public boolean onBackPressed() {
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The web view shows this view while a fullscreen video loads; it is whatever the
        // constructor was given, null included.
        return loadingView;
    }
}
