package com.dalbenia.chirec.Assymetric;

import android.os.Parcelable;

/**
 * A grid item that spans a number of columns and rows in the asymmetric layout.
 */
public interface AsymmetricItem extends Parcelable {
    int getColumnSpan();

    int getRowSpan();
}
