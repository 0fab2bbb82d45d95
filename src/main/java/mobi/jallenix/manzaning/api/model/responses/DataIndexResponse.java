/*
 * Holds two lists that Gson builds from one JSON response: shop index entries as
 * BusinessIndexResponse and product index entries as ProductIndexResponse, next to whatever
 * BasicResponse maps.
 */
package mobi.jallenix.manzaning.api.model.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.BasicResponse;

/**
 * Respuesta con los índices de negocios y productos
 */
public class DataIndexResponse extends BasicResponse {

	/**
	 * If the response lacks this key, the getter returns null rather than an empty list.
	 */
	@SerializedName("business_index")
	private ArrayList<BusinessIndexResponse> businessList;

	@SerializedName("products_index")
	private ArrayList<ProductIndexResponse> productsList;

	public ArrayList<BusinessIndexResponse> getBusinessList() {
		return businessList;
	}

	public ArrayList<ProductIndexResponse> getProductsList() {
		return productsList;
	}


}
