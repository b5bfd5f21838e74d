package com.dalbenia.chirec.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The same view as NonScrollListView, under the name some layouts give it. */
public class ExpandedListViewCustom extends NonScrollListView {

    /**
     * Only the XML-inflation constructor exists, so this view comes from layouts.
     */
    public ExpandedListViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
