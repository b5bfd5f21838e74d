/*
 * Models one store item of a kit: identifiers and flags from the server, its list of sizes, the
 * user's selection, quantity and size, and the computed prices. The Parcel constructor and
 * writeToParcel pack the fields into an int array, a double array, four strings, a boolean array
 * and a typed list of sizes, with matching positions, so the two must change together. getQuantity
 * and getPayableAmount derive what the cart shows, while unitPrice, totalPrice and taxAmount are
 * set from outside this class.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.SchoolStoreItemsModelCreator;

import java.util.ArrayList;

/**
 * A store item of a kit, with its sizes, the user's choice (selection, quantity, size) and its
 * computed price. The kit price is the item's assigned price; an item is priced from it unless its
 * price type says otherwise.
 */
public class SchoolStoreItemsModelClass implements Parcelable {

    /**
     * Parcel construction is delegated to SchoolStoreItemsModelCreator.
     */
    public static final Creator<SchoolStoreItemsModelClass> CREATOR = new SchoolStoreItemsModelCreator();

    /**
     * These ints, across three lines plus defaultQuantity, fill positions 0 to 21 of the Parcel
     * int array in declaration order. A new int field must go into both the writer's array and the
     * reader's indices.
     */
    public int qtyModifiable, selectable, feeAccountId, schoolStoreId, deliverySourceId, kit, itemGroupId;
    public int taxType, categoryId, assignedQuantity, assignedLevel, duringAcademicYear, sizeTypeId;
    public int sizeId, itemSizeId, selectedQuantity, priceType, itemId, vendorId, kitPriceFlag, sizeQuantity;
    /**
     * Defaults to 1, so getQuantity prices one unit when no assigned quantity is set; the Parcel
     * constructor overwrites it with the value that was written.
     */
    public int defaultQuantity = 1;
    /**
     * These are positions 0 to 5 of the Parcel double array, in this order.
     */
    public double taxValue, assignedItemPrice, totalPrice, unitPrice, taxAmount, mrp;
    public String imagePath, categoryName, itemName, sizeLabel;
    public boolean genderSpecific, language, selected;
    /**
     * Starts empty rather than null. The Parcel constructor replaces it with the list read back,
     * and setSizes replaces it with the caller's own list object.
     */
    public ArrayList<SchoolStoreIndividualItemSizesModelClass> sizes = new ArrayList<>();

    public SchoolStoreItemsModelClass() {
        // empty
    }

    /**
     * Must read fields in the order writeToParcel writes them.
     */
    public SchoolStoreItemsModelClass(Parcel in) {
        // createIntArray reads the length that writeIntArray wrote, then the values, so ints has
        // 22 entries. Each index must match the writer's position: for example, index 21 is
        // defaultQuantity, the last element written.
        int[] ints = in.createIntArray();
        qtyModifiable = ints[0]; selectable = ints[1]; feeAccountId = ints[2]; schoolStoreId = ints[3];
        deliverySourceId = ints[4]; kit = ints[5]; itemGroupId = ints[6]; taxType = ints[7]; categoryId = ints[8];
        assignedQuantity = ints[9]; assignedLevel = ints[10]; duringAcademicYear = ints[11]; sizeTypeId = ints[12];
        sizeId = ints[13]; itemSizeId = ints[14]; selectedQuantity = ints[15]; priceType = ints[16]; itemId = ints[17];
        vendorId = ints[18]; kitPriceFlag = ints[19]; sizeQuantity = ints[20]; defaultQuantity = ints[21];
        double[] doubles = in.createDoubleArray();
        taxValue = doubles[0]; assignedItemPrice = doubles[1]; totalPrice = doubles[2]; unitPrice = doubles[3];
        taxAmount = doubles[4]; mrp = doubles[5];
        imagePath = in.readString(); categoryName = in.readString(); itemName = in.readString(); sizeLabel = in.readString();
        // Read after the four strings, matching writeToParcel, which writes the strings between
        // the doubles and the booleans.
        boolean[] flags = in.createBooleanArray();
        genderSpecific = flags[0]; language = flags[1]; selected = flags[2];
        // Each size is rebuilt through its own CREATOR. writeTypedList wrote the element count
        // first, so an empty list comes back empty and a null list comes back null.
        sizes = in.createTypedArrayList(SchoolStoreIndividualItemSizesModelClass.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of this array literal defines the indices the constructor reads, so keep the
        // two in step.
        dest.writeIntArray(new int[]{qtyModifiable, selectable, feeAccountId, schoolStoreId, deliverySourceId, kit,
                itemGroupId, taxType, categoryId, assignedQuantity, assignedLevel, duringAcademicYear, sizeTypeId, sizeId,
                itemSizeId, selectedQuantity, priceType, itemId, vendorId, kitPriceFlag, sizeQuantity, defaultQuantity});
        dest.writeDoubleArray(new double[]{taxValue, assignedItemPrice, totalPrice, unitPrice, taxAmount, mrp});
        dest.writeString(imagePath); dest.writeString(categoryName); dest.writeString(itemName); dest.writeString(sizeLabel);
        dest.writeBooleanArray(new boolean[]{genderSpecific, language, selected});
        dest.writeTypedList(sizes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setQtyModifiable(int qtyModifiable) { this.qtyModifiable = qtyModifiable; }
    public int getQtyModifiable() { return qtyModifiable; }
    public void setSelectable(int selectable) { this.selectable = selectable; }
    public int getSelectable() { return selectable; }
    public void setFeeAccountId(int feeAccountId) { this.feeAccountId = feeAccountId; }
    public void setSchoolStoreId(int schoolStoreId) { this.schoolStoreId = schoolStoreId; }
    public void setDeliverySourceId(int deliverySourceId) { this.deliverySourceId = deliverySourceId; }
    public void setKit(int kit) { this.kit = kit; }
    public void setItemGroupId(int itemGroupId) { this.itemGroupId = itemGroupId; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setTaxValue(double taxValue) { this.taxValue = taxValue; }
    public double getTaxValue() { return taxValue; }
    public void setTaxType(int taxType) { this.taxType = taxType; }
    public int getTaxType() { return taxType; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemName() { return itemName; }
    public void setAssignedItemPrice(double assignedItemPrice) { this.assignedItemPrice = assignedItemPrice; }
    /** The kit's price for the item: its assigned price. */
    public double getKitPrice() { return assignedItemPrice; }
    public int getPriceType() { return priceType; }
    /**
     * Despite its name, this sets assignedQuantity, the value getQuantity prefers when it is above
     * zero.
     */
    public void setAssignedItemQuantity(int assignedQuantity) { this.assignedQuantity = assignedQuantity; }
    public int getAssignedQuantity() { return assignedQuantity; }
    public int getDefaultQuantity() { return defaultQuantity; }
    /** The quantity priced: the assigned one, else the default. */
    public int getQuantity() { return assignedQuantity > 0 ? assignedQuantity : defaultQuantity; }
    public void setGenderSpecific(boolean genderSpecific) { this.genderSpecific = genderSpecific; }
    public void setAssignedLevel(int assignedLevel) { this.assignedLevel = assignedLevel; }
    public void setLanguage(boolean language) { this.language = language; }
    public void setDuringAcademicYear(int duringAcademicYear) { this.duringAcademicYear = duringAcademicYear; }
    public void setSizeTypeId(int sizeTypeId) { this.sizeTypeId = sizeTypeId; }
    public void setSizes(ArrayList<SchoolStoreIndividualItemSizesModelClass> sizes) { this.sizes = sizes; }
    public ArrayList<SchoolStoreIndividualItemSizesModelClass> getSizes() { return sizes; }
    /**
     * totalPrice is where getPayableAmount starts. Nothing in this class computes it from
     * unitPrice or quantity, so callers must set it.
     */
    public void setTotalPrice(double totalPrice) { this.totalPrice = totalPrice; }
    public double getTotalPrice() { return totalPrice; }
    public void setSizeId(int sizeId) { this.sizeId = sizeId; }
    public void setItemSizeId(int itemSizeId) { this.itemSizeId = itemSizeId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public int getItemId() { return itemId; }
    public void setVendorId(int vendorId) { this.vendorId = vendorId; }
    public void setKitPriceFlag(int kitPriceFlag) { this.kitPriceFlag = kitPriceFlag; }
    public void setSizeQuantity(int sizeQuantity) { this.sizeQuantity = sizeQuantity; }
    public void setMrp(double mrp) { this.mrp = mrp; }
    public String getSizeLabel() { return sizeLabel; }
    public void setSelectedQuantity(int selectedQuantity) { this.selectedQuantity = selectedQuantity; }
    /**
     * selectedQuantity is stored apart from getQuantity, which does not read it.
     */
    public int getSelectedQuantity() { return selectedQuantity; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isSelected() { return selected; }
    public void setUnitPrice(double unitPrice) { this.unitPrice = unitPrice; }
    public double getUnitPrice() { return unitPrice; }
    public void setTaxAmount(double taxAmount) { this.taxAmount = taxAmount; }
    /**
     * getPayableAmount adds taxAmount on top of totalPrice unless taxType is 1. For example,
     * totalPrice 100 with taxAmount 18 pays 100 for type 1 and 118 for any other type.
     */
    public double getTaxAmount() { return taxAmount; }

    /** What the item costs: inclusive tax (type 1) is within the total, other tax comes on top. */
    public double getPayableAmount() { return taxType == 1 ? totalPrice : totalPrice + taxAmount; }
}
