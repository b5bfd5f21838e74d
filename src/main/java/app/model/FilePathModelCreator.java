package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.FilePathModelClass;

/**
 * Parcelable creator for FilePathModelClass. It rebuilds instances through that class's Parcel
 * constructor.
 */
public final class FilePathModelCreator implements Parcelable.Creator<FilePathModelClass> {
    @Override
    public FilePathModelClass createFromParcel(Parcel parcel) {
        // The Parcel constructor must read fields in the order writeToParcel writes them.
        return new FilePathModelClass(parcel);
    }

    @Override
    public FilePathModelClass[] newArray(int size) {
        // The array holds only nulls, and Android fills in its slots.
        return new FilePathModelClass[size];
    }
}
