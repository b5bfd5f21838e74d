/*
 * Holds one subject entry parsed from JSON: its id, its name and how many topics it has, all read
 * through getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateSubject {
    @Expose
    @SerializedName(value = "DesignMateSubjectID")
	public int designMateSubjectId;
    @Expose
    @SerializedName(value = "DesignMateSubjectName")
	public String designMateSubjectName;
    /**
     * Bound to the lower-case key topiccnt; a missing key leaves the count at 0.
     */
    @Expose
    @SerializedName(value = "topiccnt")
	public int topicCount;
	/**
	 * @return the designMateSubjectId
	 */
	public int getDesignMateSubjectId() {
		return designMateSubjectId;
	}
	/**
	 * @return the designMateSubjectName
	 */
	public String getDesignMateSubjectName() {
		return designMateSubjectName;
	}
	/**
	 * @return the topicCount
	 */
	public int getTopicCount() {
		return topicCount;
	}

}
