package mobi.jallenix.manzaning.api.model.responses;

/**
 * Un producto desde la vista de indice de Data. Gson matches the JSON keys by field name.
 */
public class ProductIndexResponse {

	private String id;
	private String name;
	private String desc;
	private String img;
	private String sid;
	private String shop_name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getSid() {
		return sid;
	}

	public String getShop_name() {
		return shop_name;
	}
}
