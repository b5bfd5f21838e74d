/*
 * Mutable grouping of StoreCategory lists with a label, a weight and five int fields: level,
 * index, count, id and status. Nothing links count to the list, so it is not kept in step with
 * items.size() and has to be set through setCount.
 */
package app.model;

import java.util.ArrayList;

public class SubjectGroup {
    public String label;
    public double weight;
    /**
     * All five ints start at 0. status and id have setters but no getters, so they are read
     * through the public fields.
     */
    public int level, index, count, id, status;
    public ArrayList<StoreCategory> items;

    public int getLevel() {
        return level;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the given list itself rather than a copy, and getItems hands back that same list.
     */
    public void setItems(ArrayList<StoreCategory> items) {
        this.items = items;
    }

    public ArrayList<StoreCategory> getItems() {
        return items;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getWeight() {
        return weight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
}
