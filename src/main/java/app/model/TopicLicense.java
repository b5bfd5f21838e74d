/*
 * Holds one licensed topic from JSON: the topic id and name, its coursepack, a username and
 * password, a licence id, a language id and a description. Here the licence and language ids are
 * strings, while the other id fields in this document are ints. toString returns the topic name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicLicense {
    @Expose
    @SerializedName(value = "Topic ID")
    public int topicId;
    @Expose
    @SerializedName(value = "Topic Name")
    public String topicName;
    @Expose
    @SerializedName(value = "Coursepack")
    public String coursepack;
    @Expose
    @SerializedName(value = "Username")
    public String username;
    /**
     * Kept as the plain string received from the JSON.
     */
    @Expose
    @SerializedName(value = "Password")
    public String password;
    @Expose
    @SerializedName(value = "LicenseId")
    public String licenseId;
    /**
     * The language id is read as a string, so it cannot be compared directly with the int
     * languageId on Language.
     */
    @Expose
    @SerializedName(value = "lang_id")
    public String langId;
    @Expose
    @SerializedName(value = "Description")
    public String description;

    public String getCoursepack() {
        return coursepack;
    }

    public String getLangId() {
        return langId;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getPassword() {
        return password;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUsername() {
        return username;
    }

    public String getDescription() {
        return description;
    }

    /** The topic's name, as lists show it. */
    @Override
    public String toString() {
        return topicName;
    }
}
