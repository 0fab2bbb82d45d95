/*
 * Shows the logged-in user's ambassador code and lets them share an invitation that contains it.
 * onCreate inflates and binds the views, sets up the toolbar and closes the screen when nobody is
 * logged in. onResume fetches the code from the API and stores it in ambassadorCode, which both
 * the on-screen text and the share message read. Tapping the invite button logs a share analytics
 * event when analytics is enabled, then opens a plain-text share chooser.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.responses.AmbassadorCode;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class InviteFriendActivity extends BaseActivity {
    private static final String TAG = "InviteFriendActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.invite_image)
    ImageView imageView;
    @BindView(R.id.ambassador_code_text)
    TextView ambassadorCodeText;

    /**
     * Empty until the API returns a code, and onResume treats emptiness as the signal to fetch.
     * The share text embeds whatever value is here when the button is tapped, so sharing before
     * the fetch completes sends an empty code.
     */
    private String ambassadorCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        // Binding must come before initLayout, which reads toolbar and toolbarImg.
        ButterKnife.bind(this);
        initLayout();
        // The layout is still built before this check; a logged-out user only sees the screen
        // close.
        if (!Utils.isLogged(this)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A successful load fills the field, so later resumes skip the call. A failed load leaves
        // it empty, so the next resume tries again.
        if (ambassadorCode.isEmpty()) {
            ActivityUtil.showProgressDialog(this);
            ApiClient.getApiClient(this).getAmbassadorCode(Utils.getEmail(this), Utils.getToken(this), new ApiCallback<AmbassadorCode>(this) {
                @Override
                public void error(BasicResponse r) {
                    ActivityUtil.hideProgressDialog(InviteFriendActivity.this);
                    ActivityUtil.showErrorDialog(InviteFriendActivity.this, r.getError(), null);
                }

                @Override
                public void success(AmbassadorCode ambassadorCodeResponse, Response response) {
                    // A delivered response can still carry a failure flag; in that case the
                    // server's error is shown instead of the code.
                    if (ambassadorCodeResponse.success()) {
                        ambassadorCode = ambassadorCodeResponse.getAmbassadorCode();
                        ambassadorCodeText.setText(ambassadorCode);
                        ActivityUtil.hideProgressDialog(InviteFriendActivity.this);
                    } else {
                        ActivityUtil.hideProgressDialog(InviteFriendActivity.this);
                        ActivityUtil.showErrorDialog(InviteFriendActivity.this, ambassadorCodeResponse.getError(), null);
                    }
                }
            });
        }
        // Logged on every resume, whether or not a fetch was needed.
        trackFirebaseAnalyticsScreenView("invite_frined", "InviteFriendActivity");
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.invite_friends);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.invite_button)
    public void inviteClicked() {
        // The share event is logged only when the application-level switch is on and a tracker
        // exists.
        if (((MyApplication) getApplication()).hasAnalyticsEnabled()) {
            FirebaseAnalytics tracker = ((MyApplication) getApplication()).getDefaultFirebaseTracker();
            if (tracker != null) {
                tracker.logEvent(FirebaseAnalytics.Event.SHARE, null);
            }
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "12\u20ac para que compres en Manzaning");
        // The code is concatenated directly into the message text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Compra en las mejores tiendas con Manzaning! Utiliza el c\u00f3digo " + ambassadorCode
                + " y obtendr\u00e1s 12\u20ac de descuento en tu primera compra! Descarga Manzaning https://app-download.example/invite");
        // The chooser makes the user pick a target app each time rather than reusing a default.
        startActivity(Intent.createChooser(sendIntent, "Invitar"));

    }
}
