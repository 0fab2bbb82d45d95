package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.Shop;

/**
 * Carries the Shop to open, held in a final field set at construction.
 */
public class OnOpenShopEvent {

    private final Shop shop;

    public OnOpenShopEvent(Shop shop) {

        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
