package com.dalbenia.chirec.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the detail screens; its HTML5 videos go fullscreen through VideoEnabledWebChromeClient. */
public class VideoEnabledWebView extends WebView {

    /**
     * Adds nothing to WebView; only the XML-inflation constructor is provided.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
