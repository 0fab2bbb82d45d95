package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.PostPush;

/**
 * Recepcion de un push del chat con soporte sin etiquetado preliminar
 */
public class OnSupportPushReceptionEvent {

    /**
     * Holds the push object passed in, not a copy of it.
     */
    PostPush push;

    public OnSupportPushReceptionEvent(PostPush push) {
        this.push = push;
    }

    public PostPush getPush() {
        return push;
    }
}
