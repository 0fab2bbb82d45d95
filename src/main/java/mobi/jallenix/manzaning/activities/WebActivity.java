/*
 * Displays one web page in an embedded WebView under a toolbar. The toolbar takes its title from
 * the intent, and its up arrow closes the screen. Links open inside the view because a plain
 * WebViewClient is installed.
 */
package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;

/**
 * Shows the page of "extra.url" under the title "extra.name" (terms and privacy pages).
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_NAME = "extra.name";
    public static final String EXTRA_URL = "extra.url";
    private static final String TAG = "WebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.toolbar_logo).setVisibility(View.GONE);
        // getSupportActionBar() returns a bar only because setSupportActionBar ran above.
        getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_NAME));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        WebView webView = (WebView) findViewById(R.id.web_webview);
        // Without a client, link taps and redirects hand the URL to an outside browser; the
        // default WebViewClient keeps navigation in this view.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no URL extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("web", TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whatever opened this screen rather than to a
        // fixed parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
