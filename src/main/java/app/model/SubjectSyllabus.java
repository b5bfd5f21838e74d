/*
 * Describes one syllabus chapter from JSON: its sequence number, topic counts, read progress, and
 * counts of videos, files and links. The read percentage arrives ready-made from the server and is
 * not worked out here from readTopics and totalTopics. toString gives the chapter text for list
 * adapters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectSyllabus {
    @Expose
    @SerializedName(value = "SubjectSyllabusID")
    public int subjectSyllabusId;
    @Expose
    @SerializedName(value = "Chapters")
    public String chapters;
    @Expose
    @SerializedName(value = "SequenceNo")
    public int sequenceNo;
    @Expose
    @SerializedName(value = "TotalTopics")
    public int totalTopics;
    @Expose
    @SerializedName(value = "ReadTopics")
    public int readTopics;
    /**
     * A double taken exactly as sent; no division by totalTopics happens in this class, so a zero
     * topic count cannot fail here.
     */
    @Expose
    @SerializedName(value = "TopicReadPercentage")
    public double topicReadPercentage;
    /**
     * The keys use the short form TotVideos, TotFiles and TotLinks while the fields spell "total"
     * out; the annotations carry the mapping.
     */
    @Expose
    @SerializedName(value = "TotVideos")
    public int totalVideos;
    @Expose
    @SerializedName(value = "TotFiles")
    public int totalFiles;
    @Expose
    @SerializedName(value = "TotLinks")
    public int totalLinks;

    public int getSubjectSyllabusId() {
        return subjectSyllabusId;
    }

    public String getChapters() {
        return chapters;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public int getTotalLinks() {
        return totalLinks;
    }

    public double getTopicReadPercentage() {
        return topicReadPercentage;
    }

    /**
     * @return The readTopics
     */
    public int getReadTopics() {
        return readTopics;
    }

    /**
     * @return The sequenceNo
     */
    public int getSequenceNo() {
        return sequenceNo;
    }

    /**
     * @return The totalTopics
     */
    public int getTotalTopics() {
        return totalTopics;
    }

    /**
     * @return The totalVideos
     */
    public int getTotalVideos() {
        return totalVideos;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no Chapters value.
        return chapters;
    }
}
