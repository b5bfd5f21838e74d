/*
 * Stand-in for AREditor's ARE_ToolItem_Image (com.chinalwb.are), which no registry here serves: the
 * toolbar's image button; a tap opens the given image picker for ARE_Style_Image.REQUEST_CODE.
 */
package com.chinalwb.are.styles.toolitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public class ARE_ToolItem_Image {

    private final ARE_Style_Image style;
    private final Intent picker;

    public ARE_ToolItem_Image(ARE_Style_Image style, Intent picker) {
        this.style = style;
        this.picker = picker;
    }

    public ARE_Style_Image getStyle() {
        return style;
    }

    public Button getView(Context context) {
        Button button = new Button(context);
        button.setText("Image");
        button.setOnClickListener(v -> ((Activity) v.getContext()).startActivityForResult(picker, ARE_Style_Image.REQUEST_CODE));
        return button;
    }
}
