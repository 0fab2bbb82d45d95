package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.PostPush;

/**
 * Recepcion de un Push sin etiquetado preliminar
 */
public class OnGenericPushReceptionEvent {

    /**
     * Holds the push as given; the reference is shared, not copied.
     */
    PostPush push;

    public OnGenericPushReceptionEvent(PostPush push) {
        this.push = push;
    }

    public PostPush getPush() {
        return push;
    }
}
