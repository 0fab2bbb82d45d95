package mobi.jallenix.manzaning.events;

/**
 * Carries one boolean flag, fixed when the event is built.
 */
public class OcultarCategoriasBarEvent {

    private final boolean ocultar;

    public OcultarCategoriasBarEvent(boolean ocultar) {
        this.ocultar = ocultar;
    }

    public boolean getOcultar() {
        return ocultar;
    }
}
