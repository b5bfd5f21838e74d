/*
 * Stand-in for AREditor's IARE_Toolbar (com.chinalwb.are), which no registry here serves: the
 * editor's toolbar, holding its tool items.
 */
package com.chinalwb.are.styles.toolbar;

import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;

public interface IARE_Toolbar {

    void addToolbarItem(ARE_ToolItem_Image toolItem);
}
