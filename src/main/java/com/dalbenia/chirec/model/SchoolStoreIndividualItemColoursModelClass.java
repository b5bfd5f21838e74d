/*
 * Groups the sizes offered in one colour of a store item, parsed from the JSON keys `Colour` and
 * `Sizedt`. The class is both `Serializable` and `Parcelable`; the Parcel form holds the colour
 * string, then the size list. `toString` returns the colour alone.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.SchoolStoreColoursCreator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStoreIndividualItemColoursModelClass implements Serializable, Parcelable{


    @Expose
    @SerializedName(value = "Colour")
    public String colour;

    @Expose
    @SerializedName(value = "Sizedt")
    public ArrayList<SchoolStoreIndividualItemSizesModelClass> sizes = null;

    public SchoolStoreIndividualItemColoursModelClass() {
        // empty
    }
    public SchoolStoreIndividualItemColoursModelClass(Parcel in) {

        this.colour = in.readString();

        // `readArrayList` needs the sizes class's loader to recreate each element that `writeList`
        // stored along with its class name; a null list reads back null.
        this.sizes = in.readArrayList(SchoolStoreIndividualItemSizesModelClass.class.getClassLoader());


    }

    public static final Creator<SchoolStoreIndividualItemColoursModelClass> CREATOR = new SchoolStoreColoursCreator();

    public void setColour(String colour ){
        this.colour=colour;
    }

    public void setSizes(ArrayList<SchoolStoreIndividualItemSizesModelClass> sizes){

        this.sizes=sizes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColour() {
        return colour;
    }

    public ArrayList<SchoolStoreIndividualItemSizesModelClass> getSizes() {
        return sizes;
    }

    @Override
    public String toString() {
        return colour;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(colour);
        dest.writeList(sizes);
    }

}
