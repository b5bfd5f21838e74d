package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file attached to an assignment, an element of the "assignmentfiles" list.
 */
public class OnlineAssignmentFilesModel implements Parcelable {
    @Expose
    @SerializedName(value = "FilePath")
    public String filePath;
    /**
     * The server key is "FileName", read as the name shown to the user.
     */
    @Expose
    @SerializedName(value = "FileName")
    public String displayName;

    /**
     * Builds each entry through the Parcel constructor, which must mirror writeToParcel.
     */
    public static final Creator<OnlineAssignmentFilesModel> CREATOR =
            new Creator<OnlineAssignmentFilesModel>() {
        @Override
        public OnlineAssignmentFilesModel createFromParcel(Parcel in) {
            return new OnlineAssignmentFilesModel(in);
        }

        @Override
        public OnlineAssignmentFilesModel[] newArray(int size) {
            return new OnlineAssignmentFilesModel[size];
        }
    };

    public OnlineAssignmentFilesModel() {
        // empty
    }

    /**
     * Reads filePath, then displayName, the order writeToParcel writes them.
     */
    public OnlineAssignmentFilesModel(Parcel in) {
        this.filePath = in.readString();
        this.displayName = in.readString();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; both values are strings, so a swap
        // goes unnoticed.
        dest.writeString(this.filePath);
        dest.writeString(this.displayName);
    }
}
