/* Stand-in for Places' FindAutocompletePredictionsRequest and its builder (see Places). */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    private String query;
    private String country;
    private TypeFilter typeFilter;
    private AutocompleteSessionToken sessionToken;

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public static final class Builder {

        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        public Builder setQuery(String query) {
            request.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            request.country = country;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            request.typeFilter = typeFilter;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            request.sessionToken = sessionToken;
            return this;
        }

        /**
         * Returns the builder's own instance, so setter calls after build still change that
         * request, while the Places builder returns an immutable request.
         */
        public FindAutocompletePredictionsRequest build() {
            return request;
        }
    }
}
