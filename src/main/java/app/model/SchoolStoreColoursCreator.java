/*
 * Lets Android rebuild colour objects from a Parcel: createFromParcel hands the Parcel to the
 * model's own constructor, which must read values in the order the model wrote them. newArray
 * supplies typed arrays for parcelled lists.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.SchoolStoreIndividualItemColoursModelClass;

/**
 * Parcelable creator for SchoolStoreIndividualItemColoursModelClass. It rebuilds instances through
 * that class's Parcel constructor.
 */
public final class SchoolStoreColoursCreator
        implements Parcelable.Creator<SchoolStoreIndividualItemColoursModelClass> {
    @Override
    public SchoolStoreIndividualItemColoursModelClass createFromParcel(Parcel parcel) {
        return new SchoolStoreIndividualItemColoursModelClass(parcel);
    }

    @Override
    public SchoolStoreIndividualItemColoursModelClass[] newArray(int size) {
        // The slots start null; the framework fills them one by one.
        return new SchoolStoreIndividualItemColoursModelClass[size];
    }
}
