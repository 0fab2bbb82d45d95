package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.Market;

/**
 * Carries the Market chosen by the user, set once at construction.
 */
public class OnMarketSelectedEvent {

    private Market market;

    public OnMarketSelectedEvent(Market market) {
        this.market = market;
    }

    public Market getMarket() {
        return market;
    }
}
