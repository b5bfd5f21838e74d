/*
 * Holds one subject-wise note from JSON: its id and the note text, read through two getters. If
 * the Notes key is absent, the text stays null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentNote {

    @Expose
    @SerializedName(value = "SubjectWiseStudentNoteID")
    public int subjectWiseStudentNoteId;
    @Expose
    @SerializedName(value = "Notes")
    public String notes;

    public String getNotes() {
        return notes;
    }

    public int getSubjectWiseStudentNoteId() {
        return subjectWiseStudentNoteId;
    }

}
