/*
 * Stand-in for AREditor's ARE_ToolbarDefault (com.chinalwb.are), which no registry here serves: a
 * real HorizontalScrollView showing the tool items' buttons in a row.
 */
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;

public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {

    private final LinearLayout items;

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        addView(items);
    }

    @Override
    public void addToolbarItem(ARE_ToolItem_Image toolItem) {
        items.addView(toolItem.getView(getContext()));
    }
}
