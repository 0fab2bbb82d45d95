package mobi.jallenix.manzaning.events;

/**
 * Asks to delete item row of the market cart's shop order at position (delete button of a cart row).
 * Both values are stored as given; the receiver must check they are in range.
 */
public class EliminarPedidoMarketEvent {

    private final int position;
    private final int row;

    public EliminarPedidoMarketEvent(int position, int row) {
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
