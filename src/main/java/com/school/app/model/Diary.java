/*
 * Holds one diary entry as filled in through its setters: the texts the diary card shows and six
 * attachment lists, with files and media for each of three types. Getters hand out the stored
 * lists themselves. getAllMedia joins the three media lists into a new one, with type 1 first,
 * then type 2, then other.
 */
package com.school.app.model;

import com.dalbenia.chirec.model.FilePathModelClass;

import java.util.ArrayList;
import java.util.List;

/**
 * One class diary entry of a day, with its attachments split into files and media (images and
 * videos) and by attachment type: 1, 2 or other.
 */
public class Diary {
    private int id, fileStatus, subjectId;
    /**
     * DiaryAdapter puts a label before each work text and hides the field when the text is empty,
     * so these texts must be non-null when a card is bound.
     */
    private String createdDate, date, classWork, homeWork, assignment, projectWork, subjectName, title, description;
    /**
     * Each type has a non-media list and a media list, and DiaryAdapter shows a type's non-media
     * entries before its media.
     */
    private ArrayList<FilePathModelClass> nonMediaType1, mediaType1, nonMediaType2, mediaType2, nonMediaOther, mediaOther;

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClassWork() {
        return classWork;
    }

    public void setClassWork(String classWork) {
        this.classWork = classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public void setHomeWork(String homeWork) {
        this.homeWork = homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public void setProjectWork(String projectWork) {
        this.projectWork = projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this diary; the other
     * list getters work the same way.
     */
    public ArrayList<FilePathModelClass> getNonMediaType1() {
        return nonMediaType1;
    }

    /**
     * Stores the caller's list by reference, as every list setter here does, so the caller's later
     * changes show up in this diary.
     */
    public void setNonMediaType1(ArrayList<FilePathModelClass> nonMediaType1) {
        this.nonMediaType1 = nonMediaType1;
    }

    public ArrayList<FilePathModelClass> getMediaType1() {
        return mediaType1;
    }

    public void setMediaType1(ArrayList<FilePathModelClass> mediaType1) {
        this.mediaType1 = mediaType1;
    }

    public ArrayList<FilePathModelClass> getNonMediaType2() {
        return nonMediaType2;
    }

    public void setNonMediaType2(ArrayList<FilePathModelClass> nonMediaType2) {
        this.nonMediaType2 = nonMediaType2;
    }

    public ArrayList<FilePathModelClass> getMediaType2() {
        return mediaType2;
    }

    public void setMediaType2(ArrayList<FilePathModelClass> mediaType2) {
        this.mediaType2 = mediaType2;
    }

    public ArrayList<FilePathModelClass> getNonMediaOther() {
        return nonMediaOther;
    }

    public void setNonMediaOther(ArrayList<FilePathModelClass> nonMediaOther) {
        this.nonMediaOther = nonMediaOther;
    }

    public ArrayList<FilePathModelClass> getMediaOther() {
        return mediaOther;
    }

    public void setMediaOther(ArrayList<FilePathModelClass> mediaOther) {
        this.mediaOther = mediaOther;
    }

    /** The media of every type: the attachments that can hold a video player. */
    public List<FilePathModelClass> getAllMedia() {
        // All three media lists must be set before this is called, because copying a null list
        // throws. For example, lists of 2, 0 and 1 items give 3 items in that order. The result is
        // a new list, so adding to it leaves the diary unchanged.
        List<FilePathModelClass> media = new ArrayList<>(mediaType1);
        media.addAll(mediaType2);
        media.addAll(mediaOther);
        return media;
    }
}
