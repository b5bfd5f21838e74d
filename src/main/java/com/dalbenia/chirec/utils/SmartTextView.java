package com.dalbenia.chirec.utils;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that links the web addresses in its text. */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmartText(String text) {
        setText(text);
        // Runs after setText because Linkify adds spans to the text already set; only web
        // addresses become links.
        Linkify.addLinks(this, Linkify.WEB_URLS);
    }

    /** Its caller turns @mention links off; this view makes none. */
    public void setDetectMentions(boolean detectMentions) {
    }

    /** Its caller turns #hashtag links off; this view makes none. */
    public void setDetectHashTags(boolean detectHashTags) {
    }
}
