/*
 * Filters place suggestions for an autocomplete field. performFiltering runs the Places query on
 * the filter's worker thread and stores the predictions in the adapter. publishResults then runs
 * on the UI thread, turns each prediction into its full text styled by the adapter's bold style,
 * and refreshes the adapter.
 */
package app.adapter;

import android.widget.Filter;

import com.dalbenia.chirec.adapter.GooglePlacesAutocompleteAdapter;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

/**
 * The places adapter's filter: looks the typed text up through Places (on the filter's thread)
 * and shows each prediction's full text as a suggestion.
 */
public class AutocompleteFilter extends Filter {
    private final GooglePlacesAutocompleteAdapter adapter;

    public AutocompleteFilter(GooglePlacesAutocompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint, such as a cleared field, leaves count at 0, so publishResults empties
        // the suggestions and invalidates the adapter.
        if (constraint != null) {
            List predictions = GooglePlacesAutocompleteAdapter.setPredictions(adapter,
                    GooglePlacesAutocompleteAdapter.queryPredictions(adapter, constraint));
            results.values = predictions;
            // A null prediction list counts as zero results rather than throwing.
            results.count = predictions == null ? 0 : predictions.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The list is cleared first, so suggestions from an earlier query never mix with the new
        // ones, even when no results came back.
        adapter.items.clear();
        if (results.count > 0) {
            for (Object prediction : (List) results.values) {
                adapter.items.add(((AutocompletePrediction) prediction)
                        .getFullText(GooglePlacesAutocompleteAdapter.boldStyleOf(adapter)).toString());
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
