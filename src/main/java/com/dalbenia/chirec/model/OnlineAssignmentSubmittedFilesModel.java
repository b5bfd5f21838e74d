/*
 * Holds one submitted file's path together with the staff's remarks and correction file path. Gson
 * fills the three fields from the FilePath, StaffRemarks and StaffFilePath keys. writeToParcel and
 * the Parcel constructor copy the same three strings in one fixed order.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One submitted answer file with the staff's remarks and correction file, an element of the
 * "submittedfiles" list.
 */
public class OnlineAssignmentSubmittedFilesModel implements Parcelable {
    @Expose
    @SerializedName(value = "FilePath")
    public String filePath;
    @Expose
    @SerializedName(value = "StaffRemarks")
    public String staffRemarks;
    @Expose
    @SerializedName(value = "StaffFilePath")
    public String staffFilePath;

    /**
     * Android's unparceling looks up this public static CREATOR field to rebuild instances;
     * createFromParcel passes the work to the Parcel constructor.
     */
    public static final Creator<OnlineAssignmentSubmittedFilesModel> CREATOR =
            new Creator<OnlineAssignmentSubmittedFilesModel>() {
        @Override
        public OnlineAssignmentSubmittedFilesModel createFromParcel(Parcel in) {
            return new OnlineAssignmentSubmittedFilesModel(in);
        }

        @Override
        public OnlineAssignmentSubmittedFilesModel[] newArray(int size) {
            return new OnlineAssignmentSubmittedFilesModel[size];
        }
    };

    /**
     * The no-argument constructor that Gson uses when one is present; every field stays null until
     * it is filled.
     */
    public OnlineAssignmentSubmittedFilesModel() {
        // empty
    }

    /**
     * Reads filePath, staffRemarks, then staffFilePath, the order writeToParcel writes them.
     */
    public OnlineAssignmentSubmittedFilesModel(Parcel in) {
        this.filePath = in.readString();
        this.staffRemarks = in.readString();
        this.staffFilePath = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getStaffRemarks() {
        return staffRemarks;
    }

    public String getStaffFilePath() {
        return staffFilePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null; writeString and readString carry null through, so an
        // absent remark is still null after a round trip.
        dest.writeString(this.filePath);
        dest.writeString(this.staffRemarks);
        dest.writeString(this.staffFilePath);
    }
}
