/*
 * Parcelable creator that rebuilds SchoolStoreItemsModelClass objects when they are read back from
 * a Parcel, for example one carried in an Intent or Bundle.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

public final class SchoolStoreItemsModelCreator
            implements Parcelable.Creator<SchoolStoreItemsModelClass>
        {
            @Override
            public SchoolStoreItemsModelClass createFromParcel(Parcel parcel)
            {
                // Hands the parcel to the class's Parcel constructor, which has to read values in
                // the same order they were written.
                return new SchoolStoreItemsModelClass(parcel);
            }

            @Override
            public SchoolStoreItemsModelClass[] newArray(int size)
            {
                // The array's entries start as null and are filled in by the caller.
                return new SchoolStoreItemsModelClass[size];
            }
        }
