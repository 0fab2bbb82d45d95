package mobi.jallenix.manzaning.activities;

import android.os.Bundle;

import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.utils.ActivityUtil;

/**
 * Launcher: routes to the walkthrough or the home of the user's profile, handing on the intent's
 * data (a deep link) and closing itself. It has no layout.
 */
public class SelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.startMainActivity(this, getIntent().getData());
        finish();
    }
}
