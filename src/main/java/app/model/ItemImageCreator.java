package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.ItemImage;

/**
 * Parcelable creator for ItemImage. It rebuilds instances through that class's Parcel constructor.
 */
public final class ItemImageCreator implements Parcelable.Creator<ItemImage> {
    @Override
    public ItemImage createFromParcel(Parcel parcel) {
        // The Parcel constructor must read fields in the same order writeToParcel wrote them.
        return new ItemImage(parcel);
    }

    @Override
    public ItemImage[] newArray(int size) {
        // Returns an empty array of the given size, for Android to fill.
        return new ItemImage[size];
    }
}
