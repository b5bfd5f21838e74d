/*
 * Carries one group conversation row: id and counts, title and description, pin and active flags,
 * date strings, last message and owner name. Every field goes into a Parcel in declaration order,
 * and the Parcel constructor reads them back in that same order, so a new field has to be added at
 * the same place in both. `startDate`, `endDate`, `ownerName` and `description` are parcelled but
 * have no getters here. `toString` yields the title.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.GroupsConversationModelCreator;

public class GroupsConversationModel implements Parcelable {
    public int groupId;
    public int unreadCount;
    public int memberCount;
    public String title;
    public String description;
    public boolean pinned;
    public String startDate;
    public String endDate;
    public String lastMessage;
    public String ownerName;

    public boolean active;

    public GroupsConversationModel() {
        // empty
    }

    public GroupsConversationModel(Parcel in) {

        this.groupId = in.readInt();
        this.unreadCount = in.readInt();
        this.memberCount = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        // `pinned` and `active` travel as single bytes; any non-zero byte reads as true.
        this.pinned = in.readByte() != 0;
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.lastMessage = in.readString();
        this.ownerName = in.readString();
        this.active = in.readByte() != 0;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    public void setUnreadCount(int unreadCount){
        this.unreadCount=unreadCount;
    }
    public void setLastMessage(String lastMessage){
        this.lastMessage=lastMessage;
    }

    public void setPinned(boolean pinned){
        this.pinned=pinned;
    }

    public void setMemberCount(int memberCount){
        this.memberCount=memberCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public static final Creator<GroupsConversationModel> CREATOR = new GroupsConversationModelCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    public String getLastMessage(){

        return lastMessage;

    }

    public int getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadCount(){
        return unreadCount;
    }

    public int getMemberCount(){
        return memberCount;

    }
    public boolean isActive(){
        return active;
    }


    @Override
    public String toString() {
        return title;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeInt(this.unreadCount);
        dest.writeInt(this.memberCount);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // 1 for true and 0 for false, matching the `!= 0` test in the Parcel constructor.
        dest.writeByte((byte)(this.pinned ? 1 : 0));
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.lastMessage);
        dest.writeString(this.ownerName);
        dest.writeByte((byte)(this.active ? 1 : 0));
    }
}
