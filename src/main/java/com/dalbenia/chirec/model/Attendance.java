package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "Attendance" notification entry. No fields are read yet, so nothing goes through the Parcel.
 */
public class Attendance implements Parcelable {

    /**
     * Required by Parcelable; nothing is read, so every Attendance read back is a new empty one.
     */
    public static final Parcelable.Creator<Attendance> CREATOR =
            new Parcelable.Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };

    public Attendance() {
        // empty
    }

    public Attendance(Parcel in) {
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
