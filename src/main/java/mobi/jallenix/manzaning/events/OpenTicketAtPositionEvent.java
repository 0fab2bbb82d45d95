package mobi.jallenix.manzaning.events;

/**
 * Carries one int position, fixed at construction.
 */
public class OpenTicketAtPositionEvent {

    private final int position;

    public OpenTicketAtPositionEvent(int position) {

        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
