/*
 * Mutable view model for one store item. It holds text fields for the name, title, tag, subtitle,
 * image path, caption and summary, plus quantity, list position, price, an ImageView and a
 * selected flag. Every setter stores its value as given, with no checks, so a negative quantity or
 * null text is accepted.
 */
package app.model;

import android.widget.ImageView;

public class StoreItemView {
    /**
     * Seven string fields declared together; each starts null until its setter runs. caption has a
     * setter but no getter, so it is read through the public field.
     */
    public String name, title,
            tag, subtitle,
            imagePath, caption, summary;
    public int quantity, position;
    /**
     * Price is a double, and nothing in this class rounds it.
     */
    public double price;
    /**
     * Holds a view reference, so the item keeps that ImageView alive for as long as the item
     * itself lives.
     */
    public ImageView icon;
    /**
     * Starts false. setSelected and isSelected are its accessors besides the public field.
     */
    public boolean selected;


    public String getName() {
        return name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public double getPrice() {
        return price;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPosition() {
        return position;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ImageView getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }
}
