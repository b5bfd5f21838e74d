/*
 * Stand-in for AREditor's AreImageSpan (com.chinalwb.are), which no registry here serves: an image
 * in the editor's text, with where its source comes from.
 */
package com.chinalwb.are.spans;

import android.content.Context;
import android.net.Uri;
import android.text.style.ImageSpan;

public class AreImageSpan extends ImageSpan {

    public enum ImageType { URI, URL, RES }

    public AreImageSpan(Context context, Uri uri) {
        super(context, uri);
    }
}
