package mobi.jallenix.manzaning.events;

/**
 * Carries one int position, fixed when the event is built.
 */
public class EliminarPedidoEvent {

    private final int position;

    public EliminarPedidoEvent(int position) {

        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
