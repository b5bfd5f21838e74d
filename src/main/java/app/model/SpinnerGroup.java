/*
 * Groups a name, an id, a list of SubjectModel items and the Spinner widget that shows them. This
 * keeps a view next to its data.
 */
package app.model;

import android.widget.Spinner;

import java.util.ArrayList;

public class SpinnerGroup {
    public String name;
    public ArrayList<SubjectModel> items;
    /**
     * Holds a live view reference, so a group kept longer than its screen also keeps that Spinner
     * in memory.
     */
    public Spinner spinner;
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<SubjectModel> items) {
        this.items = items;
    }

    public Spinner getSpinner() {
        return spinner;
    }
}
