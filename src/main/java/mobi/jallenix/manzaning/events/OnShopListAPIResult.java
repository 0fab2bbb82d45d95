/*
 * Carries a pending-order count, a flag telling whether history exists, and a support message
 * count.
 */
package mobi.jallenix.manzaning.events;

public class OnShopListAPIResult {

    private final boolean hasHistorical;
    private final int pendingOrders;
    private final int supportMessages;

    /**
     * The order is pendingOrders, hasHistorical, supportMessages, which differs from the field
     * order; the two ints sit on either side of the boolean, so they are easy to swap by mistake.
     */
    public OnShopListAPIResult(int pendingOrders, boolean hasHistorical, int supportMessages) {

        this.hasHistorical = hasHistorical;
        this.pendingOrders = pendingOrders;
        this.supportMessages = supportMessages;
    }

    public int getPendingOrders() {
        return pendingOrders;
    }

    public boolean hasHistorical() {
        return hasHistorical;
    }

    public int getSupportMessages() {
        return supportMessages;
    }
}
