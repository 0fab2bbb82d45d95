package mobi.jallenix.manzaning.api.model;

import java.util.ArrayList;

/**
 * Answer of the discount-code check: the discounts the code gives, empty when it gives none. Gson
 * matches the key descuentos by field name.
 */
public class ResponseDiscountCode extends BasicResponse {

    ArrayList<Promotion> descuentos;

    public ArrayList<Promotion> getDescuentos() {
        return descuentos;
    }
}
