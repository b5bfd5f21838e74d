/*
 * Stand-in for AREditor's AREditText (com.chinalwb.are), which no registry here serves: a real
 * EditText whose text, with its inserted images, is given as HTML.
 */
package com.chinalwb.are;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.chinalwb.are.strategies.ImageStrategy;

public class AREditText extends AppCompatEditText {

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text as HTML; an inserted image is an img tag with its source. */
    public String getHtml() {
        return Html.toHtml(getText());
    }

    /** The strategy that uploads images before inserting them; none is set here, so images go in as they are. */
    public ImageStrategy getImageStrategy() {
        return null;
    }
}
