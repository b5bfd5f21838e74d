/*
 * Backs a list view in which each row is one StoreItemsGroup, whose GridLayout gets one child view
 * per item in one or two equal-width columns. Each item view's checkbox, quantity spinner and size
 * spinner write straight into the item model. A quantity or size change goes through reprice,
 * which resets the base total, asks the activity to calculatePrice, redraws the price and has the
 * activity update the cart count. A checkbox change only updates the cart count.
 */
package core.lib.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.StoreItemsGroup;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.chirec.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The kit's sub-categories, one row each, with their items in one column (list) or two (grid).
 * Each item can be selected (when the item allows it), its quantity changed (when allowed) and
 * its size chosen (when it has several); the screen then prices it again and counts the cart.
 */
public class SchoolStoreItemsAdapter extends BaseAdapter {

    /**
     * This is the smallest top value of the quantity list; an item whose quantity is already above
     * it gets a longer list, so a quantity of 12 lists 1 to 12.
     */
    public static final int MAX_QUANTITY = 10;

    private final Context context;
    private final SchoolStoreKitCatWiseItemsActivity activity;
    private final ArrayList<StoreItemsGroup> groups;
    private final boolean isListView;

    public SchoolStoreItemsAdapter(Context context, SchoolStoreKitCatWiseItemsActivity activity,
                                   ArrayList<StoreItemsGroup> groups, boolean isListView, int academicYearId) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.isListView = isListView;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public StoreItemsGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is not reused, so every call inflates a new row and builds all of its item
        // views again from the group.
        View row = inflater.inflate(R.layout.row_store_group, parent, false);
        ((TextView) row.findViewById(R.id.txv_group_name)).setText(getItem(position).getName());
        GridLayout grid = row.findViewById(R.id.grd_items);
        // One column for the list mode and two for the grid mode.
        grid.setColumnCount(isListView ? 1 : 2);
        for (SchoolStoreItemsModelClass item : getItem(position).getItems()) {
            View itemView = inflater.inflate(R.layout.row_store_item, grid, false);
            bindItem(item, itemView);
            // A column spec with weight 1, together with a width of 0, shares the row width evenly
            // among the columns, so in grid mode each item takes half of the row.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(itemView, params);
        }
        return row;
    }

    private void bindItem(SchoolStoreItemsModelClass item, View view) {
        TextView priceView = view.findViewById(R.id.txv_item_price);
        showPrice(item, priceView);

        CheckBox selection = view.findViewById(R.id.chk_item);
        selection.setText(item.getItemName());
        // The stored state is set before any listener is attached, so showing it does not trigger
        // a cart update.
        selection.setChecked(item.isSelected());
        // Only the value 1 enables the checkbox; with any other value the stored selection is
        // shown but cannot be changed.
        selection.setEnabled(item.getSelectable() == 1);
        selection.setOnCheckedChangeListener((button, checked) -> {
            item.setSelected(checked);
            activity.updateCartCount();
        });

        int quantity = item.getQuantity();
        ArrayList<Integer> quantities = new ArrayList<>();
        for (int i = 1; i <= Math.max(MAX_QUANTITY, quantity); i++) {
            quantities.add(i);
        }
        Spinner quantitySpinner = view.findViewById(R.id.spn_quantity);
        quantitySpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, quantities));
        // The list starts at 1, so the position is the quantity minus one: a quantity of 3 selects
        // position 2.
        quantitySpinner.setSelection(quantity - 1);
        quantitySpinner.setEnabled(item.getQtyModifiable() == 1);
        // A spinner reports its first selection once it has been laid out; comparing with the
        // stored quantity turns that first callback into a no-op.
        quantitySpinner.setOnItemSelectedListener(new Selection(position -> {
            int chosen = position + 1;
            if (chosen != item.getQuantity()) {
                // The assigned and the selected quantity are both set to the chosen value before
                // the price is worked out again.
                item.setAssignedItemQuantity(chosen);
                item.setSelectedQuantity(chosen);
                reprice(item, item.getUnitPrice(), priceView);
            }
        }));

        Spinner sizeSpinner = view.findViewById(R.id.spn_size);
        ArrayList<SchoolStoreIndividualItemSizesModelClass> sizes = item.getSizes();
        // Hidden when there are no sizes or only one, but it still gets its adapter and selection.
        sizeSpinner.setVisibility(sizes.size() > 1 ? View.VISIBLE : View.GONE);
        sizeSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, sizes));
        // Selects the size whose item id matches the item's current id; when none matches, the
        // spinner stays on its first entry.
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).getItemId() == item.getItemId()) {
                sizeSpinner.setSelection(i);
            }
        }
        sizeSpinner.setOnItemSelectedListener(new Selection(position -> {
            SchoolStoreIndividualItemSizesModelClass size = sizes.get(position);
            // Each size carries its own item id, so choosing a size switches the item's id and MRP
            // and reprices it from that size's price; the first callback for the size already
            // matching does nothing.
            if (size.getItemId() != item.getItemId()) {
                item.setItemId(size.getItemId());
                item.setMrp(size.getMrp());
                reprice(item, size.getItemPrice(), priceView);
            }
        }));
    }

    /** Prices the item again from the given price (calculatePrice multiplies the total in place). */
    private void reprice(SchoolStoreItemsModelClass item, double price, TextView priceView) {
        // The total is reset first, so each reprice starts from the single price and a later
        // change never multiplies a total that has already been multiplied.
        item.setTotalPrice(price);
        activity.calculatePrice(item);
        showPrice(item, priceView);
        activity.updateCartCount();
    }

    private static void showPrice(SchoolStoreItemsModelClass item, TextView priceView) {
        // Shows the payable amount, not the total set in reprice; Locale.US keeps a dot as the
        // decimal point on any device locale, so 125.5 shows as Rs.125.50.
        priceView.setText(String.format(Locale.US, "Rs.%.2f", item.getPayableAmount()));
    }

    /** Hands a spinner's chosen position on. */
    private static class Selection implements AdapterView.OnItemSelectedListener {

        /**
         * Lets a lambda receive the chosen position without implementing both listener methods.
         */
        interface Chosen {
            void at(int position);
        }

        private final Chosen chosen;

        Selection(Chosen chosen) {
            this.chosen = chosen;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            chosen.at(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
