/*
 * Represents one comment on a school conversation as parsed by Gson. It holds the author's name,
 * photo, class and section, the comment text, the creation date, the like count, whether the
 * student liked it, and an attached file name and path. Unlike most models here it uses boxed
 * Integer and Boolean, so an absent or null key leaves a field null rather than 0 or false.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolComment {
    @Expose
    @SerializedName(value = "SchoolConversationCommentID")
    public Integer schoolConversationCommentId;
    @Expose
    @SerializedName(value = "StudentName")
    public String studentName;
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
    @SerializedName(value = "Comments")
    public String comments;
    @Expose
    @SerializedName(value = "CommentCreatedDate")
    public String commentCreatedDate;
    /**
     * Unboxing this into an int when the key was absent throws a NullPointerException, so test it
     * for null first.
     */
    @Expose
    @SerializedName(value = "NoOfCommentLikes")
    public Integer noOfCommentLikes;
    /**
     * Has three states: true, false, or null when the JSON held no value. Boolean.TRUE.equals on
     * it treats null as not liked.
     */
    @Expose
    @SerializedName(value = "IsStudentLiked_Comment")
    public Boolean isStudentLiked;
    /**
     * The file name and path arrive as separate strings, and either may be null if its key is
     * missing.
     */
    @Expose
    @SerializedName(value = "FileName")
    public String fileName;
    @Expose
    @SerializedName(value = "FilePath")
    public String filePath;

    /**
     * @return The schoolConversationCommentId
     */
    public Integer getSchoolConversationCommentId() {
        return schoolConversationCommentId;
    }

    /**
     * @return The studentName
     */
    public String getStudentName() {
        return studentName;
    }


    /**
     * @return The photoUpload
     */
    public String getPhotoUpload() {
        return photoUpload;
    }


    /**
     * @return The className
     */
    public String getClassName() {
        return className;
    }


    /**
     * @return The section
     */
    public String getSection() {
        return section;
    }


    /**
     * @return The comments
     */
    public String getComments() {
        return comments;
    }


    /**
     * @return The commentCreatedDate
     */
    public String getCommentCreatedDate() {
        return commentCreatedDate;
    }


    /**
     * @return The noOfCommentLikes
     */
    public Integer getNoOfCommentLikes() {
        return noOfCommentLikes;
    }


    /**
     * @return The isStudentLiked
     */
    public Boolean getIsStudentLiked() {
        // Returns the boxed value exactly as stored, including null.
        return isStudentLiked;
    }


    /**
     * @return The fileName
     */
    public String getFileName() {
        return fileName;
    }


    /**
     * @return The filePath
     */
    public String getFilePath() {
        return filePath;
    }

}
