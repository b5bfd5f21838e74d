package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.GroupsConversationModel;

/**
 * Parcelable creator for GroupsConversationModel. It rebuilds instances through that class's
 * Parcel constructor.
 */
public final class GroupsConversationModelCreator
        implements Parcelable.Creator<GroupsConversationModel> {
    @Override
    public GroupsConversationModel createFromParcel(Parcel parcel) {
        // Reading happens in the Parcel constructor, which must follow the write order of
        // writeToParcel.
        return new GroupsConversationModel(parcel);
    }

    @Override
    public GroupsConversationModel[] newArray(int size) {
        // An array of nulls, of the requested size, for Android to fill.
        return new GroupsConversationModel[size];
    }
}
