/*
 * Wraps the MarketingBanner objects that Gson reads from one JSON response.
 */
package mobi.jallenix.manzaning.api.model.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.MarketingBanner;

/**
 * Definition of wrapping JSON response with the marketing banners
 */
public class MarketingBannerListResponse extends BasicResponse {

	/**
	 * "marketing-banners" is not a valid Java identifier, so this annotation maps the key; without
	 * it Gson would look for "bannerList" and leave the list null.
	 */
	@SerializedName("marketing-banners")
	private ArrayList<MarketingBanner> bannerList;

	public ArrayList<MarketingBanner> getMarketingBanners() {
		return bannerList;
	}
}
