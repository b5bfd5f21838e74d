package com.school.app.model;

/** One academic year of the student, as the class diary's year spinner shows it. */
public class AcademicYear {
    private String className, section, academicYearName;
    /**
     * These are set but only the year's id is read back.
     */
    private int academicYearId, classId;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setAcademicYearName(String academicYearName) {
        this.academicYearName = academicYearName;
    }

    public void setAcademicYearId(int academicYearId) {
        this.academicYearId = academicYearId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    /** The spinner's text. */
    @Override
    public String toString() {
        return academicYearName;
    }
}
