package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbenia.chirec.model.NotificationsTypeModel;

/**
 * Parcelable creator for NotificationsTypeModel. It rebuilds instances through that class's Parcel
 * constructor.
 */
public final class NotificationsTypeModelCreator
        implements Parcelable.Creator<NotificationsTypeModel> {
    /**
     * Rebuilds an instance through the model's Parcel constructor, which must read fields in the
     * order they were written.
     */
    @Override
    public NotificationsTypeModel createFromParcel(Parcel parcel) {
        return new NotificationsTypeModel(parcel);
    }

    @Override
    public NotificationsTypeModel[] newArray(int size) {
        // Every slot starts null.
        return new NotificationsTypeModel[size];
    }
}
