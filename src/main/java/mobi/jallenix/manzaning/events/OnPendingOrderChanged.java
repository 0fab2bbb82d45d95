package mobi.jallenix.manzaning.events;

/**
 * Carries an int count of pending orders.
 */
public class OnPendingOrderChanged {

    int count;

    public OnPendingOrderChanged(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
