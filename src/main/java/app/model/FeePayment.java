/*
 * Holds one fee payment row parsed by Gson: the amount, category, date, account name and a deposit
 * receipt string. The fields are public, and each has a getter but no setter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeePayment {
    @Expose
    @SerializedName(value = "Amount")
    public double amount;
    @Expose
    @SerializedName(value = "CategoryName")
    public String categoryName;
    /**
     * Not parsed here, so the format is whatever the JSON holds.
     */
    @Expose
    @SerializedName(value = "Date")
    public String date;
    @Expose
    @SerializedName(value = "FeeAccountName")
    public String feeAccountName;
    @Expose
    @SerializedName(value = "DepositReceipt")
    public String depositReceipt;

    public double getAmount() {
        return amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDate() {
        return date;
    }

    public String getFeeAccountName() {
        return feeAccountName;
    }

    public String getDepositReceipt() {
        return depositReceipt;
    }
}
