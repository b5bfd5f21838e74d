/*
 * Android calls createFromParcel once for each parcelled size and passes the Parcel straight to
 * the model's constructor. Reads there must mirror the model's writes in order, or later values
 * shift.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.SchoolStoreIndividualItemSizesModelClass;

/**
 * Parcelable creator for SchoolStoreIndividualItemSizesModelClass. It rebuilds instances through
 * that class's Parcel constructor.
 */
public final class SchoolStoreSizesCreator
        implements Parcelable.Creator<SchoolStoreIndividualItemSizesModelClass> {
    @Override
    public SchoolStoreIndividualItemSizesModelClass createFromParcel(Parcel parcel) {
        return new SchoolStoreIndividualItemSizesModelClass(parcel);
    }

    @Override
    public SchoolStoreIndividualItemSizesModelClass[] newArray(int size) {
        // Returns empty slots of the requested length for the framework to fill.
        return new SchoolStoreIndividualItemSizesModelClass[size];
    }
}
