package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.PostPush;

/**
 * Carries one PostPush, set at construction.
 */
public class OnPushReceptionEvent {

    PostPush push;

    public OnPushReceptionEvent(PostPush push) {
        this.push = push;
    }

    public PostPush getPush() {
        return push;
    }
}
