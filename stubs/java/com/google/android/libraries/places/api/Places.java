/*
 * Stand-in for Google Places (with model/ and net/ beside it), which no registry here serves. Its
 * client answers autocomplete requests from a small list of places it holds (PlacesClient); it
 * needs no API key, so the key given to initialize is not kept.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        // Works without initialize, unlike Places, which throws unless it was initialized first.
        return new PlacesClient();
    }
}
