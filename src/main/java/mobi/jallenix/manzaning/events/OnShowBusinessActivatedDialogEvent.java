package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.PostPush;

/**
 * Carries the PostPush that triggers the business-activated dialog.
 */
public class OnShowBusinessActivatedDialogEvent {


    private final PostPush push;

    public OnShowBusinessActivatedDialogEvent(PostPush push) {

        this.push = push;
    }

    public PostPush getPush() {
        return push;
    }
}
