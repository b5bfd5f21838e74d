/*
 * Groups a named, dated item with its images and an image count. `imageCount` is set by the
 * constructor or `setImageCount` and is not derived from `images`, so the two can differ. The
 * Parcel layout is `itemId`, `itemName`, `date`, the typed image list, then `imageCount`, and the
 * Parcel constructor mirrors it exactly.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ItemListCreator;

import java.util.ArrayList;

public class ItemList implements Parcelable {

    public ArrayList<ItemImage> images;

    public String itemName;

    public int imageCount;
    public int itemId;

    public String date;

    public ItemList(int itemId, String itemName, String date,ArrayList<ItemImage> images, int imageCount) {

        this.itemId = itemId;
        this.date=date;
        this.itemName = itemName;
        this.images = images;
        this.imageCount = imageCount;
    }

    public ItemList(Parcel in) {
        this.itemId = in.readInt();
        this.itemName = in.readString();
        this.date=in.readString();
        // Rebuilds each image through `ItemImage.CREATOR`; a list written while null comes back
        // null, not empty.
        this.images = in.createTypedArrayList(ItemImage.CREATOR);
        this.imageCount = in.readInt();
    }

    public void setImageCount(int imageCount){
        this.imageCount=imageCount;
    }

    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    public String getDate(){

        return date;
    }

    public ArrayList<ItemImage> getImages() {
        return images;
    }

    public int getImageCount(){
        return imageCount;
    }


    public String getItemName(){ return itemName;}

    @Override
    public String toString() {
        // `images` prints via each element's inherited `toString`, so one default image shows as
        // "[0: 1x1]".
        return  "ItemList{" +
                "ItemID=" + itemId +
                ", ItemName='" + itemName + '\'' +
                ", date='" + date + '\'' +
                ", Images=" + images +
                ", imgCount=" + imageCount +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.itemId);
        dest.writeString(this.itemName);
        dest.writeString(this.date);
        dest.writeTypedList(this.images);
        dest.writeInt(this.imageCount);
    }
}
