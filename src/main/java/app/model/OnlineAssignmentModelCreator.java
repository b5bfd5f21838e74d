package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.OnlineAssignmentModel;

/**
 * Parcelable creator for OnlineAssignmentModel. It rebuilds instances through that class's Parcel
 * constructor.
 */
public final class OnlineAssignmentModelCreator
        implements Parcelable.Creator<OnlineAssignmentModel> {
    /**
     * Delegates to the model's Parcel constructor, whose reads must follow the order its fields
     * were written.
     */
    @Override
    public OnlineAssignmentModel createFromParcel(Parcel parcel) {
        return new OnlineAssignmentModel(parcel);
    }

    @Override
    public OnlineAssignmentModel[] newArray(int size) {
        // Every slot starts null.
        return new OnlineAssignmentModel[size];
    }
}
