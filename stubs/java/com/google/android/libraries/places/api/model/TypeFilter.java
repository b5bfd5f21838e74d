/* Stand-in for Places' TypeFilter (see Places): the kinds of place the stand-in holds. */
package com.google.android.libraries.places.api.model;

/**
 * Places also has ADDRESS, CITIES and other values, which this stub lacks.
 */
public enum TypeFilter {
    REGIONS,
    ESTABLISHMENT
}
