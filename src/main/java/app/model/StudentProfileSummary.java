/*
 * Carries a short student profile from JSON: full name, photo, class, section and creation date,
 * each kept as a string exactly as sent. The photo value is not loaded here and the date is never
 * parsed, so both keep the server's format.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentProfileSummary {

	@Expose
	@SerializedName(value = "FullName")
	public String fullName;
    @Expose
    @SerializedName(value = "PhotoUpload")
    public String photoUpload;
    @Expose
    @SerializedName(value = "ClassName")
    public String className;
    @Expose
    @SerializedName(value = "Section")
    public String section;
    @Expose
    @SerializedName(value = "CreatedDate")
    public String createdDate;

    public String getClassName() {
        return className;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhotoUpload() {
        return photoUpload;
    }

    public String getSection() {
        return section;
    }
}
