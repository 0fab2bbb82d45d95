package mobi.jallenix.manzaning.events;

/**
 * Tells whether the orders badge should show and, optionally, how many support items are pending.
 */
public class OnUpdateBusinessBadges {

    private boolean showOrdersBadge;
    private int pendingSupport;

    public OnUpdateBusinessBadges(boolean showOrdersBadge) {

        this.showOrdersBadge = showOrdersBadge;
        // With no count supplied, pendingSupport is -1. That lets receivers tell "no count given"
        // apart from a real count of 0.
        pendingSupport = -1;
    }

    public OnUpdateBusinessBadges(boolean showOrdersBadge, int pendingSupport) {

        this.showOrdersBadge = showOrdersBadge;
        this.pendingSupport = pendingSupport;
    }

    public int getPendingSupport() {
        return pendingSupport;
    }

    public boolean mustShowBadge() {
        return showOrdersBadge;
    }
}
