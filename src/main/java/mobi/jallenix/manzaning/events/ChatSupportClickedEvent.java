/*
 * Carries the View that was clicked, set once at construction.
 */
package mobi.jallenix.manzaning.events;

import android.view.View;

public class ChatSupportClickedEvent {

    private final View view;

    public ChatSupportClickedEvent(View view) {

        this.view = view;
    }

    public View getView() {
        return view;
    }
}
