/*
 * Stand-in for AREditor's ARE_Style_Image (com.chinalwb.are), which no registry here serves: puts a
 * picked image into the editor's text at the cursor.
 */
package com.chinalwb.are.styles.toolitems.styles;

import android.net.Uri;
import android.text.Editable;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreImageSpan;

import java.io.File;

public class ARE_Style_Image {

    public static final int REQUEST_CODE = 2;

    private final AREditText editText;

    public ARE_Style_Image(AREditText editText) {
        this.editText = editText;
    }

    /** Inserts the image at the given file path (URI type) where the cursor is. */
    public void insertImage(String path, AreImageSpan.ImageType type) {
        Editable text = editText.getEditableText();
        int start = Math.max(editText.getSelectionStart(), 0);
        text.insert(start, "\uFFFC");
        text.setSpan(new AreImageSpan(editText.getContext(), Uri.fromFile(new File(path))), start, start + 1,
                Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
