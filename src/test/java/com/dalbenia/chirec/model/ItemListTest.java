/*
 * Writes an ItemList holding one image into an Android Parcel, reads it back through CREATOR, and
 * checks the image count and the image's cell and caption.
 */
package com.dalbenia.chirec.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    @Test
    public void parcelKeepsTheImageCountAndEachImagesCell() {
        ItemImage image = new ItemImage(7, "http://127.0.0.1:8089/files/student1.png", "Sports day", 0);
        image.setRowSpan(2);
        image.setColumnSpan(3);
        image.setPosition(4);
        ArrayList<ItemImage> images = new ArrayList<>();
        images.add(image);
        Parcel parcel = Parcel.obtain();
        new ItemList(31, "Sports day", "12 Dec 2026", images, 1).writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);

        ItemList restored = ItemList.CREATOR.createFromParcel(parcel);
        assertEquals(1, restored.getImageCount());
        // The image's text gives its position, then columns by rows: position 4, column span 3 and
        // row span 2 read as "4: 3x2".
        assertEquals("4: 3x2", restored.getImages().get(0).toString());
        assertEquals("Sports day", restored.getImages().get(0).caption);
    }
}
