/*
 * Wraps the list of Market objects that Gson reads from one JSON response.
 */
package mobi.jallenix.manzaning.api.model.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Market;

/**
 * Definition of wrapping JSON response with the market list
 */
public class MarketListResponse extends BasicResponse {

	/**
	 * The hyphen in "market-list" cannot appear in a Java name, so the annotation links the key to
	 * this field; an absent key leaves it null.
	 */
	@SerializedName("market-list")
	private ArrayList<Market> marketsList;

	public ArrayList<Market> getMarkets() {
		return marketsList;
	}


}
