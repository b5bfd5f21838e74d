package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "Transport" notification entry. No fields are read yet, so nothing goes through the Parcel.
 */
public class Transport implements Parcelable {

    public static final Parcelable.Creator<Transport> CREATOR =
            new Parcelable.Creator<Transport>() {
        @Override
        public Transport createFromParcel(Parcel in) {
            return new Transport(in);
        }

        @Override
        public Transport[] newArray(int size) {
            return new Transport[size];
        }
    };

    public Transport() {
        // empty
    }

    public Transport(Parcel in) {
        // nothing is written, so nothing is read
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // no fields
    }
}
