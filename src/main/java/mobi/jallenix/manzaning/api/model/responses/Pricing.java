/*
 * Holds the price figures of an order as Gson reads them, each field tied to a JSON key of the
 * same name.
 */
package mobi.jallenix.manzaning.api.model.responses;

import com.google.gson.annotations.SerializedName;

public class Pricing {

	@SerializedName("totalPrice")
	private double totalPrice;

	/**
	 * The price arrives as text, while totalPrice and sendCost are doubles; a key missing from the
	 * JSON leaves a number at 0 and price at null.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("sendCost")
	private double sendCost;

	@SerializedName("discountAmount")
	private int discountAmount;

	public void setTotalPrice(double totalPrice){
		this.totalPrice = totalPrice;
	}

	public double getTotalPrice(){
		return totalPrice;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setSendCost(double sendCost){
		this.sendCost = sendCost;
	}

	public double getSendCost(){
		return sendCost;
	}

	public void setDiscountAmount(int discountAmount){
		this.discountAmount = discountAmount;
	}

	public int getDiscountAmount(){
		return discountAmount;
	}

	@Override
	public String toString(){
		// Every value is wrapped in single quotes, numbers included, so totalPrice 12.5 prints as
		// totalPrice = '12.5'.
		return 
			"Pricing{" + 
			"totalPrice = '" + totalPrice + '\'' + 
			",price = '" + price + '\'' + 
			",sendCost = '" + sendCost + '\'' + 
			",discountAmount = '" + discountAmount + '\'' + 
			"}";
		}
}
