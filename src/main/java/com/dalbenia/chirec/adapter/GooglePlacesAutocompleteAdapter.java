/*
 * Supplies Places region suggestions, restricted to India by country code, to an autocomplete text
 * field. The adapter's rows come from `items`, and `getFilter` returns a new `AutocompleteFilter`
 * bound to this adapter. `getPredictions` builds a request with a fresh session token and
 * initialises Places with a key returned by the native library loaded in the static block. It then
 * blocks until the task finishes. `items` and `originalItems` are the caller's own list
 * references, so changes made through them show in the adapter.
 */
package com.dalbenia.chirec.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.adapter.AutocompleteFilter;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    public static final String logTag = null;

    static {
        // Provides the native `PlacesAPIKey` method; if the library cannot be loaded, class
        // initialisation fails before any adapter exists.
        System.loadLibrary("keys");
    }

    public Context context;
    public final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    public ArrayList<String> items = new ArrayList<>();
    /**
     * Written by the success listener, by the awaited result and by `setPredictions`; null after a
     * failed or interrupted query.
     */
    public List<AutocompletePrediction> predictions;
    public ArrayList<String> originalItems = new ArrayList<>();

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId,
                                           ArrayList<String> originalResultList, ArrayList<String> resultList) {
        // The base adapter's internal list stays empty, which is why `getCount` and `getItem` are
        // overridden to read `items`.
        super(context, textViewResourceId);
        this.context = context;
        this.originalItems = originalResultList;
        this.items = resultList;

    }

    // Accessors used by AutocompleteFilter.
    public static List predictionsOf(GooglePlacesAutocompleteAdapter adapter) {
        return adapter.predictions;
    }

    public static List queryPredictions(GooglePlacesAutocompleteAdapter adapter, CharSequence constraint) {
        return adapter.getPredictions(constraint);
    }

    public static List setPredictions(GooglePlacesAutocompleteAdapter adapter, List predictions) {
        adapter.predictions = predictions;
        return predictions;
    }

    public static CharacterStyle boldStyleOf(GooglePlacesAutocompleteAdapter adapter) {
        return adapter.boldStyle;
    }

    public native String PlacesAPIKey();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        // An empty list yields an empty string for any position; a non-empty list still throws
        // from `ArrayList.get` when the position is out of range.
        if (items.size() > 0)
            return items.get(position);
        else
            return "";
    }

    @Override
    public Filter getFilter() {
        return new AutocompleteFilter(this);
    }

    // Runs on the filter's thread and waits for this query's predictions (none when it fails).
    public final List<AutocompletePrediction> getPredictions(CharSequence constraint) {
        Log.i(logTag, "Starting autocomplete query for: " + constraint);

        // A new token on every call, so each query is its own session rather than part of one
        // shared across keystrokes.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

// Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry("in")
                .setTypeFilter(TypeFilter.REGIONS)
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();

        // Initialisation and client creation run on every query, reading the key through the
        // native method each time.
        Places.initialize(context, PlacesAPIKey());
        PlacesClient placesClient = Places.createClient(context);
        Task<FindAutocompletePredictionsResponse> findAutocompletePredictions =
                placesClient.findAutocompletePredictions(request);

        // Listeners added without an executor run on the main thread; the await below assigns the
        // same list again, so the return value does not rely on this listener.
        findAutocompletePredictions.addOnSuccessListener((FindAutocompletePredictionsResponse response) -> {
            predictions = response.getAutocompletePredictions();
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                Log.i(logTag, prediction.getPlaceId());
                // A null style returns the primary text with no span applied.
                Log.i(logTag, prediction.getPrimaryText(null).toString());
            }
        });

        // Logs only `ApiException` failures; any failure reaches the caller as the null return
        // below.
        findAutocompletePredictions.addOnFailureListener((Exception exception) -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                Log.e(logTag, "Place not found: " + apiException.getStatusCode());
            }
        });

        try {
            // `Tasks.await` blocks until the task completes and may not be called on the main
            // thread; a failed task is rethrown as `ExecutionException`.
            predictions = Tasks.await(findAutocompletePredictions).getAutocompletePredictions();
        } catch (ExecutionException | InterruptedException e) {
            predictions = null;
        }
        return predictions;
    }

}
