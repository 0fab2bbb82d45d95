package mobi.jallenix.manzaning.api.model.responses;

import mobi.jallenix.manzaning.api.model.Shop;

/**
 * Una tienda desde la vista de indice de Data
 */
public class BusinessIndexResponse extends Shop {

	/**
	 * These fields have no SerializedName, so Gson matches the JSON keys img and sididx by field
	 * name. Renaming either field breaks parsing.
	 */
	private String img;
	private String sididx;


	/**
	 * The shop id reported for index entries is sididx.
	 */
	@Override
	public String getSid() {
		return this.sididx;
	}

	@Override
	public String getImageUrl() {
		return img;
	}

	/**
	 * Both image getters return the same img value.
	 */
	@Override
	public String getImageUrlOpt() {
		return img;
	}
}
