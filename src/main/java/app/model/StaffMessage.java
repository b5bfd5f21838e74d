/*
 * Plain mutable bean: each field has a matching getter and setter with no checks, so any value,
 * null included, is stored and returned as given.
 */
package app.model;

/** A class or subject teacher the parent can write to, with the parent's unread count. */
public class StaffMessage {

    private String staffName;
    private String subjectName;
    private String type;
    private String staffCode;
    /**
     * Kept apart from staffCode; nothing here compares or combines the two.
     */
    private String staffCode1;
    private String photoUrl;
    /**
     * The unread count is held as text, so a caller must parse it before any arithmetic, and must
     * cope with null or non-numeric text, which passes through unchanged.
     */
    private String messagesCount;
    /**
     * Both int ids default to 0 until their setters run, so 0 cannot be told apart from a value
     * never set.
     */
    private int branchSectionId;
    private int userId;

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffCode1() {
        return staffCode1;
    }

    public void setStaffCode1(String staffCode1) {
        this.staffCode1 = staffCode1;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(String messagesCount) {
        this.messagesCount = messagesCount;
    }

    public int getBranchSectionId() {
        return branchSectionId;
    }

    public void setBranchSectionId(int branchSectionId) {
        this.branchSectionId = branchSectionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
