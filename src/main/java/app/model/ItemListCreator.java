package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.ItemList;

/**
 * Parcelable creator for ItemList. It rebuilds instances through that class's Parcel constructor.
 */
public final class ItemListCreator implements Parcelable.Creator<ItemList> {
    @Override
    public ItemList createFromParcel(Parcel parcel) {
        // The Parcel constructor must read back fields in the order they were written.
        return new ItemList(parcel);
    }

    @Override
    public ItemList[] newArray(int size) {
        // All slots start null and are filled by Android.
        return new ItemList[size];
    }
}
