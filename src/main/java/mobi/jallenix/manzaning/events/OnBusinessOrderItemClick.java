package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.BusinessInstantOrder;
import mobi.jallenix.manzaning.api.model.BusinessShopOrder;

/**
 * Carries a clicked business order, which may be either a shop order or an instant order. Each
 * constructor sets just one of the two fields and leaves the other null, so a receiver must check
 * which getter returns a non-null value; for example, new OnBusinessOrderItemClick(shopOrder)
 * gives getInstantOrder() == null.
 */
public class OnBusinessOrderItemClick {


    private BusinessShopOrder shopOrder;
    private BusinessInstantOrder instantOrder;

    public OnBusinessOrderItemClick(BusinessShopOrder shopOrder) {
        this.shopOrder = shopOrder;
    }

    public OnBusinessOrderItemClick(BusinessInstantOrder instantOrder) {
        this.instantOrder = instantOrder;
    }

    public BusinessShopOrder getShopOrder() {
        return shopOrder;
    }

    public BusinessInstantOrder getInstantOrder() {
        return instantOrder;
    }
}
