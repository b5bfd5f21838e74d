/*
 * Records where an item sits in an asymmetric grid: row span, column span and position, with the
 * spans exposed through the `AsymmetricItem` getters. The no-argument constructor gives a
 * one-by-one item at position 0. Parcels hold `rowSpan`, `columnSpan` and `position` in that
 * order, and `readFromParcel` reads them back the same way.
 */
package com.dalbenia.chirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ItemPositionCreator;

import com.dalbenia.chirec.Assymetric.AsymmetricItem;

public class ItemPosition implements AsymmetricItem {

    public int columnSpan;
    public int rowSpan;
    public int position;

    public ItemPosition() {
        this(1, 1, 0);
    }

    public ItemPosition(int rowSpan, int columnSpan, int position) {
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
        this.position = position;
    }

    public ItemPosition(Parcel p) {
        // `readFromParcel` is final, so a subclass cannot override it and have it run before the
        // subclass's own fields are initialised.
        readFromParcel(p);
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public static final Parcelable.Creator<ItemPosition> CREATOR = new ItemPositionCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Column span is printed before row span, e.g. position 3 spanning 2 columns and 1 row
        // gives "3: 2x1".
        return  String.format("%s: %sx%s", position, columnSpan, rowSpan);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowSpan);
        dest.writeInt(columnSpan);
        dest.writeInt(position);
    }

    public final void readFromParcel(Parcel p) {
        rowSpan = p.readInt();
        columnSpan = p.readInt();
        position = p.readInt();
    }
}
