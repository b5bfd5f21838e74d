package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "General" notification entry. No fields are read yet, so nothing goes through the Parcel.
 */
public class General implements Parcelable {

    /**
     * Required by Parcelable; nothing is read, so every General read back is a new empty one.
     */
    public static final Parcelable.Creator<General> CREATOR =
            new Parcelable.Creator<General>() {
        @Override
        public General createFromParcel(Parcel in) {
            return new General(in);
        }

        @Override
        public General[] newArray(int size) {
            return new General[size];
        }
    };

    public General() {
        // empty
    }

    public General(Parcel in) {
        // nothing is written, so nothing is read
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // no fields
    }
}
