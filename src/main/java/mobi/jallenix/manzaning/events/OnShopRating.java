package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.ShopOrder;

/**
 * Carries the ShopOrder that a rating refers to.
 */
public class OnShopRating {

    ShopOrder shopOrder;

    public OnShopRating(ShopOrder shopOrder) {

        this.shopOrder = shopOrder;
    }

    public ShopOrder getShopOrder() {
        return shopOrder;
    }
}
