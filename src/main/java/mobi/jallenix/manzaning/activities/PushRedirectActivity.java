package mobi.jallenix.manzaning.activities;

import android.net.Uri;
import android.os.Bundle;

import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class PushRedirectActivity extends BaseActivity {

    private static final String TAG = "PushRedirectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = null;

        // The intent's data URI wins over the "redirect" string extra. When neither is present, no
        // activity is started. Either way this screen closes.
        if (getIntent().getData() != null) {

            uri = getIntent().getData();
        } else if (getIntent().getStringExtra("redirect") != null) {
            uri = Uri.parse(getIntent().getStringExtra("redirect"));
        }

        if (uri != null) {
            ActivityUtil.startMainActivityRedirect(this, uri);
        }
        finish();

    }
}
