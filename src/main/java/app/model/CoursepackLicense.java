/*
 * Holds one coursepack licence record that Gson parses from a JSON object, with each field bound
 * to the key in its @SerializedName. Money values arrive as JSON numbers and are kept in doubles.
 * Dates stay as the server's strings and are never parsed here. Callers can read values through
 * the getters or the public fields, and toString gives list adapters the pack name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoursepackLicense {
    @Expose
    @SerializedName(value = "CoursepackID")
    public int coursepackId;
    @Expose
    @SerializedName(value = "Coursepack")
    public String coursepack;
    @Expose
    @SerializedName(value = "Grade")
    public String grade;
    @Expose
    @SerializedName(value = "Subjects")
    public String subjects;
    @Expose
    @SerializedName(value = "MasterClassID")
    public int masterClassId;
    @Expose
    @SerializedName(value = "Amount")
    public double amount;
    /**
     * GST is kept apart from amount; nothing in this class adds the two together.
     */
    @Expose
    @SerializedName(value = "GST")
    public double gst;
    @Expose
    @SerializedName(value = "DesignmateLicenseID")
    public int designmateLicenseId;
    /**
     * Kept as the raw string from the JSON; if the key is absent, the field stays null rather than
     * becoming an empty string.
     */
    @Expose
    @SerializedName(value = "ActivationDate")
    public String activationDate;
    @Expose
    @SerializedName(value = "ExpiryDate")
    public String expiryDate;
    /**
     * A primitive int, so if the key is missing or set to JSON null, Gson leaves it at 0.
     */
    @Expose
    @SerializedName(value = "Licdays")
    public int licDays;
    /**
     * The JSON key MCBTransactionID is read into transactionId. Renaming the field leaves parsing
     * unchanged as long as the annotation keeps the key.
     */
    @Expose
    @SerializedName(value = "MCBTransactionID")
    public String transactionId;
    @Expose
    @SerializedName(value = "PaidDate")
    public String paidDate;
    @Expose
    @SerializedName(value = "PaidAmount")
    public double paidAmount;

    public String getActivationDate() {
        return activationDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getCoursepack() {
        return coursepack;
    }

    public int getCoursepackId() {
        return coursepackId;
    }

    public int getDesignmateLicenseId() {
        return designmateLicenseId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getGrade() {
        return grade;
    }

    public double getGst() {
        return gst;
    }

    public int getLicDays() {
        return licDays;
    }

    public int getMasterClassId() {
        return masterClassId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public String getSubjects() {
        return subjects;
    }

    /** The pack's name, as spinners show it. */
    @Override
    public String toString() {
        // Returns null when the JSON had no Coursepack value.
        return coursepack;
    }
}
