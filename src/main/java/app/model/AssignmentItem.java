/*
 * Holds one assignment's fields as plain strings, each filled through its own setter. Through
 * DatedItem it exposes its due date, and it also keeps a row view.
 */
package app.model;

import android.view.View;

/** One assignment row of the list, with the row view the adapter last bound it to. */
public class AssignmentItem implements DatedItem {
    /**
     * Every value, ids and marks included, is stored unparsed as a string; unset fields stay null.
     */
    private String id, title, description, date, subject, assignedDate, status, maxMarks, category,
            fileStatus, marks, teacherRemarks;
    /**
     * Holds whichever view setView last received, and is null until then.
     */
    private View view;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The due date. */
    @Override
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(String assignedDate) {
        this.assignedDate = assignedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getTeacherRemarks() {
        return teacherRemarks;
    }

    public void setTeacherRemarks(String teacherRemarks) {
        this.teacherRemarks = teacherRemarks;
    }

    /** Assignments are ordered by their AssignmentID: a higher id is a newer assignment. */
    public String getSortOrder() {
        // Returns the id string itself, so the order depends on how the caller compares it;
        // compared as text, "10" comes before "9".
        return id;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
