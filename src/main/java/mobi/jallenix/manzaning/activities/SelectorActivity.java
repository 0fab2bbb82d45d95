package mobi.jallenix.manzaning.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobi.jallenix.manzaning.utils.ActivityUtil;

/**
 * Launcher: routes to the walkthrough or the home of the user's profile, handing on the intent's
 * data (a deep link) and closing itself. It has no layout and leaves the version check to the
 * screen it opens.
 */
public class SelectorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.startMainActivity(this, getIntent().getData());
        finish();
    }
}
