/*
 * Maps one topic object of the conversation JSON onto public fields. Each @SerializedName ties a
 * field to a JSON key, for example SchoolConversationTopicID to topicId. @Expose keeps a field
 * when Gson is set to skip unannotated fields. Keys missing from the JSON leave numbers at 0,
 * booleans false and references null. The getters only read the values Gson set.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of one topic in a school conversation group, posted by a student or a staff member. */
public class ConversationItem {
    /**
     * Sent as TopicId to ConversationActivity when a topic is tapped.
     */
    @Expose
    @SerializedName(value = "SchoolConversationTopicID")
    public int topicId;
    @Expose
    @SerializedName(value = "Name")
    public String name;
    @Expose
    @SerializedName(value = "ClassName")
    public String className;
    @Expose
    @SerializedName(value = "PhotoUpload")
    public String imageUrl;
    /**
     * Read back through isNotificationEnabled.
     */
    @Expose
    @SerializedName(value = "IsNotificationEnabled")
    public boolean notificationEnabled;
    @Expose
    @SerializedName(value = "CreatedDate")
    public String dateTime;
    /** The poster's user type: 5 and 6 are staff. */
    @Expose
    @SerializedName(value = "UserTypeID")
    public int userType;
    /**
     * Null, not an empty list, when the JSON has no Files key.
     */
    @Expose
    @SerializedName(value = "Files")
    public List<ConversationFile> files;
    @Expose
    @SerializedName(value = "Topic")
    public String topic;
    @Expose
    @SerializedName(value = "Description")
    public String description;
    /**
     * Like commentCount, this is the server's count as sent, and 0 when the key is absent.
     */
    @Expose
    @SerializedName(value = "NoOfTopicLikes")
    public int likeCount;
    @Expose
    @SerializedName(value = "NoOfComments")
    public int commentCount;

    public int getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getUserType() {
        return userType;
    }

    public List<ConversationFile> getFiles() {
        return files;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescription() {
        return description;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
