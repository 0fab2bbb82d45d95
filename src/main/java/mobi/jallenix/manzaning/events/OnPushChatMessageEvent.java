package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.PostPush;

/**
 * Carries one PostPush received for a chat message.
 */
public class OnPushChatMessageEvent {


    PostPush push;

    public OnPushChatMessageEvent(PostPush push) {
        this.push = push;
    }

    public PostPush getPush() {
        return push;
    }
}
