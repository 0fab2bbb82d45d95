package mobi.jallenix.manzaning.events;

import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.Chat;

/**
 * Carries the list of chats it was given; the list reference is stored as passed in, not copied.
 */
public class OnChatListAPIResult {

    private final ArrayList<Chat> list;

    public OnChatListAPIResult(ArrayList<Chat> list) {
        this.list = list;
    }

    public ArrayList<Chat> getChats() {
        return list;
    }



}
