package app.activity;

import android.text.util.Linkify;

import com.dalbenia.chirec.activity.DetailAnnouncementActivity;

import java.util.regex.Matcher;

/** Turns a matched "@name" mention into its link text: the name without the "@". */
public class MentionTransformFilter implements Linkify.TransformFilter {

    public MentionTransformFilter(DetailAnnouncementActivity.LoadAnnouncementTask task) {
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        // Group 1 of the mention pattern is the name after the "@"; the URL Linkify passes in is
        // not used.
        return match.group(1);
    }
}
