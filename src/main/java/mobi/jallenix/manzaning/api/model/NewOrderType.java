/*
 * Fixed string values for the kinds of order: catalog, market, promotion and ticket.
 */
package mobi.jallenix.manzaning.api.model;

public class NewOrderType {
    public static final String CATALOG = "catalog";
    public static final String MARKET = "market";
    public static final String PROMOTION = "promotion";
    public static final String TICKET = "ticket";
}
