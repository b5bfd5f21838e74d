/*
 * Describes one delivery option that Gson reads from JSON: its id, its name, its charge and a
 * separate display label for that charge. toString gives the name, so a list adapter shows options
 * by name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliverySource {

    @Expose
    @SerializedName(value = "ItemDeliverySourceID")
    public int deliverySourceId;
    @Expose
    @SerializedName(value = "ItemDeliverySourceName")
    public String deliverySourceName;
    @Expose
    @SerializedName(value = "DeliveryCharges")
    public double deliveryCharges;
    /**
     * A ready-made label for the charge, kept apart from deliveryCharges; nothing here turns the
     * number into text.
     */
    @Expose
    @SerializedName(value = "DeliveryCharges_DisplayName")
    public String deliveryChargesDisplayName;

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public String getDeliveryChargesDisplayName() {
        return deliveryChargesDisplayName;
    }

    public String getDeliverySourceName() {
        return deliverySourceName;
    }

    public int getDeliverySourceId() {
        return deliverySourceId;
    }

    @Override
    public String toString() {
        return deliverySourceName;
    }
}
