package mobi.jallenix.manzaning.events;

/**
 * Asks to open the products of the shop of the market cart's shop order at position (tap on cart row row).
 * Both values are stored as given; the receiver must check they are in range.
 */
public class OnAbrirProductosTiendaFromMarketEvent {

    private final int position;
    private final int row;

    public OnAbrirProductosTiendaFromMarketEvent(int position, int row) {
        this.position = position;
        this.row = row;
    }

    public int getPosition() {
        return position;
    }

    public int getRow() {
        return row;
    }
}
