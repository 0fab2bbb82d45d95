/*
 * Behaves exactly like ChatActivity, except that each resume logs a chat_shop screen view to
 * analytics.
 */
package mobi.jallenix.manzaning.activities;

public class BusinessChatActivity extends ChatActivity {
    private static final String TAG = BusinessChatActivity.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("chat_shop", TAG);
    }
}
