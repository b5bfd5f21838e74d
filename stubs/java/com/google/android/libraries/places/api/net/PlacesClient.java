/*
 * Stand-in for Places' PlacesClient (see Places). It holds a few places and predicts those whose
 * name starts with the query, in the request's country and of its type; a blank query is refused.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    /** The stand-in's status code for a request it refuses. */
    public static final int INVALID_REQUEST = 400;

    /** Place id, name, where it lies, country, type. */
    private static final String[][] PLACES = {
            {"in-hyderabad", "Hyderabad", "Telangana, India", "in", "REGIONS"},
            {"in-hyderguda", "Hyderguda", "Hyderabad, Telangana, India", "in", "REGIONS"},
            {"in-secunderabad", "Secunderabad", "Telangana, India", "in", "REGIONS"},
            {"in-telangana", "Telangana", "India", "in", "REGIONS"},
            {"in-bengaluru", "Bengaluru", "Karnataka, India", "in", "REGIONS"},
            {"in-mumbai", "Mumbai", "Maharashtra, India", "in", "REGIONS"},
            {"in-chennai", "Chennai", "Tamil Nadu, India", "in", "REGIONS"},
            {"in-hyderabad-public-school", "Hyderabad Public School", "Begumpet, Hyderabad, India", "in", "ESTABLISHMENT"},
            {"pk-hyderabad", "Hyderabad", "Sindh, Pakistan", "pk", "REGIONS"}};

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return new Task<>(null, new ApiException(INVALID_REQUEST, "a query is required"));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] place : PLACES) {
            if (place[1].toLowerCase(Locale.ROOT).startsWith(query)
                    && (request.getCountry() == null || request.getCountry().equalsIgnoreCase(place[3]))
                    && (request.getTypeFilter() == null || request.getTypeFilter().name().equals(place[4]))) {
                predictions.add(new AutocompletePrediction(place[0], place[1], place[2], query.length()));
            }
        }
        return new Task<>(new FindAutocompletePredictionsResponse(predictions), null);
    }
}
