/*
 * Holds three notification groups parsed from the JSON keys `General`, `Attendance` and
 * `Transport` into separate lists. A key absent from the JSON leaves its list null. The Parcel
 * stores the three typed lists in that order, and the Parcel constructor rebuilds each through its
 * element type's `CREATOR`.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.NotificationsTypeModelCreator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsTypeModel implements Parcelable {

    @Expose
    @SerializedName(value = "General")
    public ArrayList<General> generalItems = null;
    @Expose
    @SerializedName(value = "Attendance")
    public ArrayList<Attendance> attendanceItems = null;
    @Expose
    @SerializedName(value = "Transport")
    public ArrayList<Transport> transportItems = null;


    public static final Creator<NotificationsTypeModel> CREATOR = new NotificationsTypeModelCreator();

    public NotificationsTypeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Attendance> getAttendanceItems() {
        return attendanceItems;
    }

    public ArrayList<General> getGeneralItems() {
        return generalItems;
    }

    public ArrayList<Transport> getTransportItems() {
        return transportItems;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(this.generalItems);
        dest.writeTypedList(this.attendanceItems);
        dest.writeTypedList(this.transportItems);

    }

    /**
     * Reads in write order; a list parcelled while null comes back null, so the getters may still
     * return null after a round trip.
     */
    public NotificationsTypeModel(Parcel in) {
        this.generalItems = in.createTypedArrayList(General.CREATOR);
        this.attendanceItems = in.createTypedArrayList(Attendance.CREATOR);
        this.transportItems = in.createTypedArrayList(Transport.CREATOR);
    }
}
