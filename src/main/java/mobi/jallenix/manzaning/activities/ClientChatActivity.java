/*
 * Client-side chat screen that reuses ChatActivity and only adds a screen-view analytics event on
 * each resume.
 */
package mobi.jallenix.manzaning.activities;

public class ClientChatActivity extends ChatActivity {
    private static final String TAG = "ClientChatActivity";

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("chat_clientt", TAG);
    }
}
