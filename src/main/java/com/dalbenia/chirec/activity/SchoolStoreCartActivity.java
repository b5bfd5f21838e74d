/*
 * Lists each item from the Items extra as its name, quantity and payable amount, and sums those
 * amounts into a total shown above the list. The whole layout is built in code, with no layout
 * resource.
 */
package com.dalbenia.chirec.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

import java.util.ArrayList;
import java.util.Locale;

/** The store's next step after the kit items: the selected items ("Items" extra) and their total. */
public class SchoolStoreCartActivity extends AppCompatActivity {

    public ListView listView;
    public TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<SchoolStoreItemsModelClass> items = getIntent().getParcelableArrayListExtra("Items");
        ArrayList<String> lines = new ArrayList<>();
        double total = 0;
        // Each line and the total both use getPayableAmount, so they agree: for example, items of
        // 100.0 and 50.5 give "Total : Rs.150.50".
        for (SchoolStoreItemsModelClass item : items) {
            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            lines.add(String.format(Locale.US, "%s x %d  Rs.%.2f", item.getItemName(), item.getQuantity(), item.getPayableAmount()));
            total += item.getPayableAmount();
        }
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        totalView = new TextView(this);
        totalView.setPadding(24, 24, 24, 24);
        totalView.setText(String.format(Locale.US, "Total : Rs.%.2f", total));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(totalView);
        layout.addView(listView);
        setContentView(layout);
    }
}
