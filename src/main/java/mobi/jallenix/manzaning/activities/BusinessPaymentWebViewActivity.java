/*
 * Runs a contract payment page inside a WebView. onCreate reads the contract and amount from
 * intent extras, then initLayout POSTs the stored credentials and contract details as a form body
 * to the payment script under the configured endpoint. When a navigation or a finished page is on
 * the result host, the contract is marked as needing no payment, RESULT_OK is set and the activity
 * finishes. The close button finishes without setting a result.
 */
package mobi.jallenix.manzaning.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.model.BusinessContract;
import mobi.jallenix.manzaning.utils.Utils;

public class BusinessPaymentWebViewActivity extends BaseActivity {
    public static final int INTENT_SHOW_PAYMENT_WEBVIEW = 10000;
    private static final String TAG = BusinessPaymentWebViewActivity.class.getSimpleName();
    @BindView(R.id.webview_payment_webview) WebView paymentWebView;
    private BusinessContract contract;
    private double amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contract = getIntent().getParcelableExtra("args.shop.bucontract");
        // Amount falls back to 0.0 when the extra is missing.
        amount = getIntent().getDoubleExtra("args.shop.bucontract.amount", 0.0);
        setContentView(R.layout.activity_business_paymentwebview);
        ButterKnife.bind(this);
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("business_payment_webview", TAG);
    }

    private void initLayout() {
        paymentWebView.getSettings().setJavaScriptEnabled(true);
        paymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // reaching the result site means the payment is done
                if ("sites.pomario.example".equals(Uri.parse(url).getHost())) {
                    BusinessPaymentWebViewActivity.this.contract.setContract_need_payment("0");
                    setResult(RESULT_OK);
                    finish();
                }
                // Returning false lets the WebView load the URL itself, even after finish has been
                // called.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also checked when a page finishes, which covers loads that skip
                // shouldOverrideUrlLoading, such as the initial postUrl.
                if ("sites.pomario.example".equals(Uri.parse(url).getHost())) {
                    BusinessPaymentWebViewActivity.this.contract.setContract_need_payment("0");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Email and token are URL-encoded; contract id, amount and contract number are appended as
        // they are.
        String postContent = "email=" + Uri.encode(Utils.getEmail(this)) +
                        "&token=" + Uri.encode(Utils.getToken(this)) +
                        "&contract_id="+ contract.getContract_id() +
                        "&amount="+String.valueOf(amount) +
                        "&contract_number="+contract.getContract_number()+
                        "&origin=APP";
        // The base URL comes from the "manzaning.endpoint" system property, with a built-in
        // default.
        paymentWebView.postUrl(System.getProperty("manzaning.endpoint", "https://pomario.example/api/v3") + "/braintree-tpv/pomario-app-tpv.php", postContent.getBytes());
    }

    @OnClick(R.id.close_btn_payment_webview)
    public void onCloseClicked() {
        finish();
    }
}
