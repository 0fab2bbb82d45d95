/*
 * Price summary filled from JSON through Gson field names. It has no setters, so values come only
 * from deserialisation. The totals and send cost are doubles, the discount is a whole number, and
 * the base price stays text.
 */
package mobi.jallenix.manzaning.api.model;

import com.google.gson.annotations.SerializedName;

public class Pricing {
    @SerializedName("totalPrice")
    private double totalPrice;
    @SerializedName("price")
    private String price;
    @SerializedName("sendCost")
    private double sendCost;
    @SerializedName("discountAmount")
    private int discountAmount;

    public double getTotalPrice() {
        return totalPrice;
    }
    public String getPrice() {
        return price;
    }
    public double getSendCost() {
        return sendCost;
    }
    public int getDiscountAmount() {
        return discountAmount;
    }
}
