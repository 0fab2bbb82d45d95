/*
 * Maps a JSON response that adds a "client_code" string to the fields BasicResponse already
 * handles.
 */
package mobi.jallenix.manzaning.api.model.responses;

import com.google.gson.annotations.SerializedName;

import mobi.jallenix.manzaning.api.model.BasicResponse;

/**
 * Definition of a ambassador code JSON
 */
public class AmbassadorCode extends BasicResponse {

	/**
	 * The JSON key differs from the field name, so Gson needs this annotation to fill
	 * ambassadorCode; if the key is absent the field stays null.
	 */
	@SerializedName("client_code")
	private String ambassadorCode;

	public String getAmbassadorCode() {
		return ambassadorCode;
	}

}
