/* Stand-in for Places' AutocompleteSessionToken (see Places): one per search session. */
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
