/*
 * Describes one size of a store item, parsed from the JSON keys in `SerializedName`: prices, tax
 * settings, description, image, brand and an assignment flag. Extra kit fields are filled through
 * setters. The Parcel carries the JSON fields plus `kitPriceFlag`, `colour`, `vendorName` and
 * `enabled` in one fixed order. `sizeId`, `itemSizeId`, `sizeQuantity` and `vendorId` are not
 * parcelled and read back as 0. Java serialization, by contrast, keeps every field, since all are
 * primitives or strings.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.SchoolStoreSizesCreator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class SchoolStoreIndividualItemSizesModelClass implements Serializable, Parcelable {

    @Expose
    @SerializedName(value = "Size")
    public String size;

    /**
     * `taxValue` and `taxType` are stored as given; nothing in this class combines them with the
     * prices.
     */
    @Expose
    @SerializedName(value = "TaxValue")
    public double taxValue;
    @Expose
    @SerializedName(value = "TaxType")
    public int taxType;
    /**
     * `itemPrice` and `mrp` are separate values, and `toString` shows only `itemPrice`.
     */
    @Expose
    @SerializedName(value = "ItemPrice")
    public double itemPrice;

    @Expose
    @SerializedName(value = "MRP")
    public double mrp;

    @Expose
    @SerializedName(value = "ItemDescription")
    public String description;

    @Expose
    @SerializedName(value = "ImagePath")
    public String imagePath;

    @Expose
    @SerializedName(value = "SchoolStoreItemID")
    public int itemId;

    @Expose
    @SerializedName(value = "ItemBrandName")
    public String brandName;

    /**
     * Kept as the raw int from `IsAssigned`, not converted to a boolean.
     */
    @Expose
    @SerializedName(value = "IsAssigned")
    public int assigned;

    /** Set by the kit items screen from its own parse (IsKitPrice, Colour, VendorName); the ids stay 0. */
    public int kitPriceFlag, sizeId, itemSizeId, sizeQuantity, vendorId;
    public String colour, vendorName;
    public boolean enabled;

    public static final Creator<SchoolStoreIndividualItemSizesModelClass> CREATOR = new SchoolStoreSizesCreator();


    public SchoolStoreIndividualItemSizesModelClass() {
        //empty
    }

   /**
    * Reads fields in writeToParcel order: size, taxValue, taxType, itemPrice, mrp, description,
    * imagePath, itemId, brandName, assigned, kitPriceFlag, colour, vendorName, enabled.
    */
   public SchoolStoreIndividualItemSizesModelClass(Parcel in) {

        this.size = in.readString();
        this.taxValue = in.readDouble();
        this.taxType = in.readInt();
        this.itemPrice = in.readDouble();
        this.mrp= in.readDouble();
        this.description = in.readString();
        this.imagePath= in.readString();
        this.itemId = in.readInt();
        this.brandName= in.readString();
        this.assigned = in.readInt();
        this.kitPriceFlag = in.readInt();
        this.colour = in.readString();
        this.vendorName = in.readString();
        // `enabled` comes back true for any non-zero byte.
        this.enabled = in.readByte() != 0;
    }

    public void setItemPrice(double itemPrice){ this.itemPrice=itemPrice;}

    public void setAssigned(int assigned) {
        this.assigned = assigned;
    }

    public void setBrandName(String brandName){
        this.brandName=brandName;
    }

    public void setMrp(double mrp){ this.mrp=mrp; }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setImagePath(String imagePath){
        this.imagePath=imagePath;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public void setDescription(String description) {this.description = description;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBrandName(){ return brandName;}

    public String getImagePath(){ return imagePath;}

    public String getDescription() { return description; }

    public double getItemPrice(){ return itemPrice; }

    public double getMrp(){ return mrp; }

    public int getItemId(){ return itemId; }
    public String getSize() {
        return size;
    }


    public int getTaxType(){ return taxType; }

    public void setKitPriceFlag(int kitPriceFlag) { this.kitPriceFlag = kitPriceFlag; }

    public int getKitPriceFlag() { return kitPriceFlag; }

    public void setColour(String colour) { this.colour = colour; }

    public void setVendorName(String vendorName) { this.vendorName = vendorName; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * These four ids are never assigned in this class and not parcelled, so they stay 0 unless
     * another class writes the public fields.
     */
    public int getSizeId() { return sizeId; }

    public int getItemSizeId() { return itemSizeId; }

    public int getSizeQuantity() { return sizeQuantity; }

    public int getVendorId() { return vendorId; }

    public double getTaxValue(){

        return taxValue;
    }

    @Override
    public String toString() {
        // The pattern drops trailing zeros and keeps at most two decimals. Size M at 450.0 gives
        // "M - Rs.450", and at 450.5 gives "M - Rs.450.5". The decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("##.##");
        return size + " - Rs." + df.format(itemPrice);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.size);
        dest.writeDouble(this.taxValue);
        dest.writeInt(this.taxType);
        dest.writeDouble(this.itemPrice);
        dest.writeDouble(this.mrp);
        dest.writeString(this.description);
        dest.writeString(this.imagePath);
        dest.writeInt(this.itemId);
        dest.writeString(this.brandName);
        dest.writeInt(this.assigned);
        // The kit fields follow the JSON ones; the Parcel constructor reads `kitPriceFlag`
        // straight after `assigned`, so this order must not change on one side only.
        dest.writeInt(this.kitPriceFlag);
        dest.writeString(this.colour);
        dest.writeString(this.vendorName);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

}
