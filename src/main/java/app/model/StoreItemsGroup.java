/*
 * A named, numbered list of SchoolStoreItemsModelClass entries. setItems stores the given list
 * itself, so later changes made through either reference show up in both.
 */
package app.model;

import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

import java.util.ArrayList;

public class StoreItemsGroup {
    public String name;
    public int id;
    public ArrayList<SchoolStoreItemsModelClass> items;

    public ArrayList<SchoolStoreItemsModelClass> getItems() {
        return items;
    }

    public void setItems(ArrayList<SchoolStoreItemsModelClass> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
