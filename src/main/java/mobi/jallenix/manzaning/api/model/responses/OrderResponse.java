/*
 * Maps an order result of an int success flag plus one Order; unlike the other response classes
 * here, it does not extend BasicResponse.
 */
package mobi.jallenix.manzaning.api.model.responses;

import com.google.gson.annotations.SerializedName;

import mobi.jallenix.manzaning.api.model.Order;

public class OrderResponse {
	/**
	 * The field is public as well as having accessors, so code can read or write it directly
	 * without the getter and setter.
	 */
	@SerializedName("success")
    public int success;

	@SerializedName("order")
	private Order order;

	public void setSuccess(int success){
		this.success = success;
	}

	public int getSuccess(){
		return success;
	}

	public void setOrder(Order order){
		this.order = order;
	}

	public Order getOrder(){
		return order;
	}

	@Override
	public String toString(){
		return 
			"OrderResponse{" + 
			"success = '" + success + '\'' + 
			",order = '" + order + '\'' + 
			"}";
		}
}
