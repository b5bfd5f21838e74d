package app.util;

import android.view.View;

/** Taps on a list's rows. */
public interface ItemListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
