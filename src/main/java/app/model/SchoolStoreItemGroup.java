/*
 * Describes one school store item group from JSON: its id, name and item totals, an extra kit
 * amount, an assigned level, a purchase flag and a payment mode id. Every field is a primitive, so
 * missing keys come back as 0 or 0.0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreItemGroup {
    @Expose
    @SerializedName(value = "SchoolStoreItemGroupID")
    public int schoolStoreItemGroupId;
    @Expose
    @SerializedName(value = "ItemGroupName")
    public String itemGroupName;
    @Expose
    @SerializedName(value = "totalItems")
    public int totalItems;
    @Expose
    @SerializedName(value = "kitwiseItemQuantity")
    public int kitwiseItemQuantity;
    /**
     * A separate double amount; nothing in this class sums it with anything else.
     */
    @Expose
    @SerializedName(value = "otherKitAmount")
    public double otherKitAmount;
    /**
     * The JSON key is spelled AssignedLeval and the field name differs, so the annotation is what
     * matches the server's key.
     */
    @Expose
    @SerializedName(value = "AssignedLeval")
    public int assignedLevel;
    /**
     * The purchase state arrives as a JSON number, not a boolean. Gson fails to parse a JSON true
     * or false into this int.
     */
    @Expose
    @SerializedName(value = "IsPurchased")
    public int isPurchased;
    @Expose
    @SerializedName(value = "PaymentModeID")
    public int paymentModeId;


    public int getAssignedLevel() {
        return assignedLevel;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getKitwiseItemQuantity() {
        return kitwiseItemQuantity;
    }

    public double getOtherKitAmount() {
        return otherKitAmount;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public int getPaymentModeId() {
        return paymentModeId;
    }

    public int getTotalItems() {
        return totalItems;
    }


}
