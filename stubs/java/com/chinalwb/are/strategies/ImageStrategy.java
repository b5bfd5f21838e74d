/*
 * Stand-in for AREditor's ImageStrategy (com.chinalwb.are), which no registry here serves: uploads
 * a picked image and then inserts it through the image style.
 */
package com.chinalwb.are.strategies;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public interface ImageStrategy {

    void uploadAndInsertImage(String path, ARE_Style_Image style);
}
