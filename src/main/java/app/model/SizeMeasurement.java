/*
 * Holds one size chart row from JSON: a size label with its waist and inseam lengths in inches.
 * The lengths are doubles, so fractional inches are kept.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SizeMeasurement {
    @Expose
    @SerializedName(value = "Size")
    public String size;
    @Expose
    @SerializedName(value = "Waist_Inch")
    public double waistInch;
    @Expose
    @SerializedName(value = "InseamLength_Inch")
    public double inseamLengthInch;

    public double getInseamLengthInch() {
        return inseamLengthInch;
    }

    public String getSize() {
        return size;
    }

    public double getWaistInch() {
        return waistInch;
    }
}
