package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.SchoolStoreItemsModelCreator;

/**
 * A store item. It has no fields yet, so nothing goes through the Parcel.
 */
public class SchoolStoreItemsModelClass implements Parcelable {

    /**
     * Parcel construction is delegated to SchoolStoreItemsModelCreator.
     */
    public static final Creator<SchoolStoreItemsModelClass> CREATOR = new SchoolStoreItemsModelCreator();

    public SchoolStoreItemsModelClass() {
        // empty
    }

    /**
     * Must read fields in the order writeToParcel writes them.
     */
    public SchoolStoreItemsModelClass(Parcel in) {
        // no fields yet
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // no fields yet
    }
}
