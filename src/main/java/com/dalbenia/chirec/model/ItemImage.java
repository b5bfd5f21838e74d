/*
 * Describes one image in an asymmetric grid, with its id, order index, URL and caption added to
 * the spans and position it inherits. Parcelling writes the inherited fields first, then its own.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ItemImageCreator;

public class ItemImage extends ItemPosition {
    public int imageId;
    public int index;
    public String url;
    public String caption;

    /**
     * The implicit super call leaves a one-by-one span at position 0; spans are changed through
     * the inherited setters.
     */
    public ItemImage(int imageId, String url,String caption, int index) {
        this.imageId = imageId;
        this.url = url;
        this.caption=caption;
        this.index = index;
    }

    /**
     * Reads the inherited span and position, then imageId, index, url and caption, matching the
     * writeToParcel order below.
     */
    public ItemImage(Parcel in) {
        super(in);
        this.imageId = in.readInt();
        this.index = in.readInt();
        this.url = in.readString();
        this.caption=in.readString();
    }

    public static final Parcelable.Creator<ItemImage> CREATOR = new ItemImageCreator();

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, because the Parcel constructor calls `super(in)` before reading
        // `imageId`; moving it would misalign every field that follows.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.imageId);
        dest.writeInt(this.index);
        dest.writeString(this.url);
        dest.writeString(this.caption);
    }
}
