package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.ItemPosition;

/**
 * Parcelable creator for ItemPosition. It rebuilds instances through that class's Parcel
 * constructor.
 */
public final class ItemPositionCreator implements Parcelable.Creator<ItemPosition> {
    @Override
    public ItemPosition createFromParcel(Parcel parcel) {
        // The Parcel constructor reads fields, which must be in the order writeToParcel wrote
        // them.
        return new ItemPosition(parcel);
    }

    @Override
    public ItemPosition[] newArray(int size) {
        // The requested size comes from Android, and the slots start null.
        return new ItemPosition[size];
    }
}
