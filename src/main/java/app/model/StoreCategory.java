/*
 * A named, numbered group of StoreItemView entries. setItems stores the caller's list itself, and
 * getItems returns that same reference.
 */
package app.model;

import java.util.ArrayList;

public class StoreCategory {
    public String name;
    public int id;
    public ArrayList<StoreItemView> items;

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<StoreItemView> items) {
        this.items = items;
    }

    public ArrayList<StoreItemView> getItems() {
        return items;
    }
}
