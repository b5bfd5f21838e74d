/*
 * Maps one assignment record from JSON, using the keys in `SerializedName`: assignment details,
 * the student's submission state and two file lists. There are no setters; values come from Gson
 * or from the Parcel constructor. Nullable `Integer` fields and the `Boolean` `submitted` cannot
 * be written to a Parcel as is, so `writeToParcel` prefixes each with a flag byte. The Parcel
 * constructor reads that flag before deciding whether a value follows. Both walk the fields in the
 * same order, so a change to one must be mirrored in the other or every later field is read from
 * the wrong bytes.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.OnlineAssignmentModelCreator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineAssignmentModel implements Parcelable {
    /**
     * The keys `A` and `D` are used as they stand; `assignedDate` and `dueDate` are distinct from
     * `assignmentDate` and `deadlineDate`.
     */
    @Expose
    @SerializedName(value = "A")
    public String assignedDate;
    @Expose
    @SerializedName(value = "UploadedBy")
    public String uploadedBy;
    /**
     * Boxed so that a JSON null or a missing key stays null instead of becoming 0; the same holds
     * for every `Integer` field here.
     */
    @Expose
    @SerializedName(value = "AssignmentID")
    public Integer assignmentId;
    @Expose
    @SerializedName(value = "Title")
    public String title;
    @Expose
    @SerializedName(value = "Description")
    public String description;
    @Expose
    @SerializedName(value = "D")
    public String dueDate;
    @Expose
    @SerializedName(value = "StudentName")
    public String studentName;
    @Expose
    @SerializedName(value = "StudentEnrollmentID")
    public Integer studentEnrollmentId;
    /**
     * `status` takes the number from `Status` and `statusText` the string from `Status1`; both are
     * parcelled though neither has a getter.
     */
    @Expose
    @SerializedName(value = "Status")
    public Integer status;
    @Expose
    @SerializedName(value = "Status1")
    public String statusText;
    @Expose
    @SerializedName(value = "SubjectName")
    public String subjectName;
    @Expose
    @SerializedName(value = "AssignmentCategoryName")
    public String categoryName;
    @Expose
    @SerializedName(value = "DeadlineDate")
    public String deadlineDate;
    @Expose
    @SerializedName(value = "AssignmentDate")
    public String assignmentDate;
    @Expose
    @SerializedName(value = "MaxMarks")
    public Integer maxMarks;
    @Expose
    @SerializedName(value = "QuestionBankQuestionID")
    public Integer questionBankQuestionId;
    /**
     * Three states: true, false, or null when the key is missing.
     */
    @Expose
    @SerializedName(value = "IsSubmitted")
    public Boolean submitted;
    @Expose
    @SerializedName(value = "Answer")
    public String answer;
    @Expose
    @SerializedName(value = "ChkDeadLineDate")
    public Integer deadlineCheck;
    @Expose
    @SerializedName(value = "Chapters")
    public String chapters;
    @Expose
    @SerializedName(value = "TeacherRemarks")
    public String teacherRemarks;
    @Expose
    @SerializedName(value = "SubmissionDate")
    public String submissionDate;
    @Expose
    @SerializedName(value = "TeacherName")
    public String teacherName;
    @Expose
    @SerializedName(value = "StaffSubmissionDate")
    public String staffSubmissionDate;

    /**
     * Both file lists stay null when their keys are missing.
     */
    @Expose
    @SerializedName(value = "assignmentfiles")
    public List<OnlineAssignmentFilesModel> assignmentFiles = null;
    @Expose
    @SerializedName(value = "submittedfiles")
    public List<OnlineAssignmentSubmittedFilesModel> submittedFiles = null;

    public static final Creator<OnlineAssignmentModel> CREATOR = new OnlineAssignmentModelCreator();

    public OnlineAssignmentModel(Parcel in) {
        this.assignedDate = in.readString();
        this.uploadedBy = in.readString();
        // A 0 flag means null with no int following; reading an int anyway would consume the next
        // string's bytes.
        if (in.readByte() == 0) {
            this.assignmentId = null;
        } else {
            this.assignmentId = in.readInt();
        }
        this.title = in.readString();
        this.description = in.readString();
        this.dueDate = in.readString();
        this.studentName = in.readString();
        if (in.readByte() == 0) {
            this.studentEnrollmentId = null;
        } else {
            this.studentEnrollmentId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.statusText = in.readString();
        this.subjectName = in.readString();
        this.categoryName = in.readString();
        this.deadlineDate = in.readString();
        this.assignmentDate = in.readString();
        if (in.readByte() == 0) {
            this.maxMarks = null;
        } else {
            this.maxMarks = in.readInt();
        }
        if (in.readByte() == 0) {
            this.questionBankQuestionId = null;
        } else {
            this.questionBankQuestionId = in.readInt();
        }
        // 0 gives null, 1 gives true, and any other byte, 2 as written, gives false.
        byte submittedVal = in.readByte();
        this.submitted = submittedVal == 0 ? null : submittedVal == 1;
        this.answer = in.readString();
        if (in.readByte() == 0) {
            this.deadlineCheck = null;
        } else {
            this.deadlineCheck = in.readInt();
        }
        this.chapters = in.readString();
        this.teacherRemarks = in.readString();
        this.submissionDate = in.readString();
        this.teacherName = in.readString();
        this.staffSubmissionDate = in.readString();
        // Each list is rebuilt through its file model's `CREATOR`; a list written while null reads
        // back null.
        this.assignmentFiles = in.createTypedArrayList(OnlineAssignmentFilesModel.CREATOR);
        this.submittedFiles = in.createTypedArrayList(OnlineAssignmentSubmittedFilesModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAssignmentDate() {
        return assignmentDate;
    }

    public Integer getAssignmentId() {
        return assignmentId;
    }

    public List<OnlineAssignmentFilesModel> getAssignmentFiles() {
        return assignmentFiles;
    }

    public Integer getDeadlineCheck() {
        return deadlineCheck;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getSubmitted() {
        return submitted;
    }

    public Integer getMaxMarks() {
        return maxMarks;
    }

    public Integer getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStaffSubmissionDate() {
        return staffSubmissionDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public List<OnlineAssignmentSubmittedFilesModel> getSubmittedFiles() {
        return submittedFiles;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public String getTitle() {
        return title;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assignedDate);
        dest.writeString(this.uploadedBy);
        // Flag byte, then value: `assignmentId` 42 writes 1 followed by 42, while null writes only
        // 0.
        if (assignmentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.assignmentId);
        }
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.dueDate);
        dest.writeString(this.studentName);
        if (this.studentEnrollmentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.studentEnrollmentId);
        }
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        dest.writeString(this.statusText);
        dest.writeString(this.subjectName);
        dest.writeString(this.categoryName);
        dest.writeString(this.deadlineDate);
        dest.writeString(this.assignmentDate);
        if (this.maxMarks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.maxMarks);
        }
        if (this.questionBankQuestionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.questionBankQuestionId);
        }
        // null becomes 0, true 1 and false 2, so false stays distinct from missing.
        dest.writeByte((byte) (submitted == null ? 0 : submitted ? 1 : 2));
        dest.writeString(this.answer);
        if (this.deadlineCheck == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.deadlineCheck);
        }
        dest.writeString(this.chapters);
        dest.writeString(this.teacherRemarks);
        dest.writeString(this.submissionDate);
        dest.writeString(this.teacherName);
        dest.writeString(this.staffSubmissionDate);
        // The lists come last, matching the constructor; each element is written through its own
        // `writeToParcel`.
        dest.writeTypedList(this.assignmentFiles);
        dest.writeTypedList(this.submittedFiles);
    }
}
