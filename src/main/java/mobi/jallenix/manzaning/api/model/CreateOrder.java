/*
 * Receives the result of creating an order, with the numeric success flag and the created Order
 * mapped by Gson from the keys "success" and "order".
 */
package mobi.jallenix.manzaning.api.model;

import com.google.gson.annotations.SerializedName;

public class CreateOrder {
	
	@SerializedName("success")
	private int success;
	
	@SerializedName("order")
	private Order order;
	
	public CreateOrder() {
	}

	public int getSuccess() {
		return success;
	}

	public Order getOrder() {
		return order;
	}
}
