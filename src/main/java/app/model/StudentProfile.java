/*
 * Every field is public and also has a getter and setter, so writes through either route reach the
 * same value. All values except feeDue are strings, ids included, and nothing here parses or
 * checks them. feeDue is read only through isAllMenus, which inverts it, so a freshly built
 * profile, where it is false, counts as having all menus.
 */
package app.model;

/**
 * One student on the parent's account, as listed by the sibling accounts call. Every value is kept
 * as text.
 */
public class StudentProfile {

    /**
     * Names and ids of the student's location, organisation and branch; because the fields are
     * public, code can bypass the setters, which add no checks anyway.
     */
    public String fullName, locationName, locationId, organisationName, organisationId, branchName;
    public String branchId, branchAddress, section, className, academicYear, enrollmentCode;
    /**
     * dateOfBirth is text in whatever format the source gives; nothing here parses it, so date
     * comparisons must convert it first.
     */
    public String dateOfBirth, gender, fatherName, motherName, fatherPhone, motherPhone;
    public String fatherEmail, motherEmail, studentReferencesCode, classGroupName, address, profilePic;
    /**
     * Ids such as classId and branchSectionId are strings here, so code needing numbers must parse
     * them and handle null or empty text.
     */
    public String academicYearId, classId, branchSectionId, studentEnrollmentId, userId, classTeacherName;
    public String bloodGroup, aadhaarNumber, userTypeId, courseId, courseTypeId, courseYearId;
    /**
     * Three guid strings held beside the id fields above; nothing here ties one to the other.
     */
    public String studentGuid, branchGuid, orgGuid, facebookUrl, likedInUrl, instagramUrl;
    /**
     * Link fields; none is checked to be a well-formed URL, so a view opening one must cope with
     * null or blank text.
     */
    public String tumblrUrl, twitterUrl, youTubeUrl, branchWebsiteUrl;
    /**
     * Starts false; setFeeDue or a direct write to the public field changes it, and isAllMenus is
     * the only method that reads it.
     */
    public boolean feeDue;

    /**
     * Getters return the field directly with no default, so an unset value reads null.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Stores the reference as given; null is allowed, and getFullName then returns null.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationId() {
        return locationId;
    }

    /**
     * Ids are compared as text by anyone using them, so "07" and "7" count as different.
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    /**
     * The year's display text is kept apart from academicYearId; nothing here keeps the two
     * consistent.
     */
    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getEnrollmentCode() {
        return enrollmentCode;
    }

    public void setEnrollmentCode(String enrollmentCode) {
        this.enrollmentCode = enrollmentCode;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    /**
     * Phone numbers stay text, so a leading zero or a "+" survives, which a numeric type would
     * lose.
     */
    public String getFatherPhone() {
        return fatherPhone;
    }

    public void setFatherPhone(String fatherPhone) {
        this.fatherPhone = fatherPhone;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public void setMotherPhone(String motherPhone) {
        this.motherPhone = motherPhone;
    }

    public String getFatherEmail() {
        return fatherEmail;
    }

    public void setFatherEmail(String fatherEmail) {
        this.fatherEmail = fatherEmail;
    }

    public String getMotherEmail() {
        return motherEmail;
    }

    public void setMotherEmail(String motherEmail) {
        this.motherEmail = motherEmail;
    }

    public String getStudentReferencesCode() {
        return studentReferencesCode;
    }

    public void setStudentReferencesCode(String studentReferencesCode) {
        this.studentReferencesCode = studentReferencesCode;
    }

    public String getClassGroupName() {
        return classGroupName;
    }

    public void setClassGroupName(String classGroupName) {
        this.classGroupName = classGroupName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(String academicYearId) {
        this.academicYearId = academicYearId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getBranchSectionId() {
        return branchSectionId;
    }

    /**
     * branchSectionId is a String here but an int in StaffMessage, so matching the two needs a
     * parse on one side.
     */
    public void setBranchSectionId(String branchSectionId) {
        this.branchSectionId = branchSectionId;
    }

    public String getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public void setStudentEnrollmentId(String studentEnrollmentId) {
        this.studentEnrollmentId = studentEnrollmentId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId is likewise a String here and an int in StaffMessage.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public void setClassTeacherName(String classTeacherName) {
        this.classTeacherName = classTeacherName;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    /**
     * Stored and returned as given; this class does no masking or format check.
     */
    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    /**
     * Like the other ids, a missing course id is null rather than 0.
     */
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public String getCourseYearId() {
        return courseYearId;
    }

    public void setCourseYearId(String courseYearId) {
        this.courseYearId = courseYearId;
    }

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }

    public String getBranchGuid() {
        return branchGuid;
    }

    public void setBranchGuid(String branchGuid) {
        this.branchGuid = branchGuid;
    }

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getLikedInUrl() {
        return likedInUrl;
    }

    public void setLikedInUrl(String likedInUrl) {
        this.likedInUrl = likedInUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getTumblrUrl() {
        return tumblrUrl;
    }

    public void setTumblrUrl(String tumblrUrl) {
        this.tumblrUrl = tumblrUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public String getBranchWebsiteUrl() {
        return branchWebsiteUrl;
    }

    public void setBranchWebsiteUrl(String branchWebsiteUrl) {
        this.branchWebsiteUrl = branchWebsiteUrl;
    }

    /**
     * Setting true makes isAllMenus return false; setting false restores all menus.
     */
    public void setFeeDue(boolean feeDue) {
        this.feeDue = feeDue;
    }

    /**
     * A student with fees due gets only the fee screen; every other student gets all menus.
     */
    public boolean isAllMenus() {
        // Worked case: after setFeeDue(true) this returns false, so only the fee screen is
        // offered; a profile never given a value keeps feeDue false and returns true.
        return !feeDue;
    }
}
