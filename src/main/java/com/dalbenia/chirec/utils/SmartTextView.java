package com.dalbenia.chirec.utils;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Pattern;

/** A text view that links the web addresses in its text, and the @mentions and #hashtags unless told not to. */
public class SmartTextView extends AppCompatTextView {

    private static final Pattern MENTION = Pattern.compile("@[A-Za-z0-9_-]+");
    private static final Pattern HASHTAG = Pattern.compile("#[A-Za-z0-9_-]+");

    private String smartText;
    private boolean detectMentions = true;
    private boolean detectHashTags = true;

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmartText(String text) {
        smartText = text;
        showText();
    }

    public void setDetectMentions(boolean detectMentions) {
        this.detectMentions = detectMentions;
        showText();
    }

    public void setDetectHashTags(boolean detectHashTags) {
        this.detectHashTags = detectHashTags;
        showText();
    }

    private void showText() {
        setText(smartText);
        Linkify.addLinks(this, Linkify.WEB_URLS);
        if (detectMentions) {
            Linkify.addLinks(this, MENTION, "mention:");
        }
        if (detectHashTags) {
            Linkify.addLinks(this, HASHTAG, "hashtag:");
        }
    }
}
