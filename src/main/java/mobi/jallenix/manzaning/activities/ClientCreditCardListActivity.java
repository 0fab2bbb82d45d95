/*
 * Lists the client's saved credit cards from the profile response and makes the tapped card the
 * default. The cards come from a profile request on a fresh start, or from saved state after a
 * restore. Both paths feed CreditCardAdapter through setCreditCards. Choosing a card sends a
 * mark-default request, and the screen finishes with RESULT_OK only once the server accepts it.
 */
package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.CreditCardAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.CreditCard;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ClientCreditCardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ClientCreditCardListActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;

    CreditCardAdapter adapter;
    /**
     * Kept in step with the adapter; item positions index into it when a card is tapped.
     */
    ArrayList<CreditCard> creditCards;
    ApiCallback<UserProfile> apiCallback;

    @BindView(R.id.list)
    ListView list;

    private static final String STATE_CREDITCARD_LIST = "state.creditcard_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_creditcard);
        ButterKnife.bind(this);

        initLayout();

        // The adapter is attached before any data arrives, so it exists on both the load and
        // restore paths.
        adapter = new CreditCardAdapter(this);
        list.setAdapter(adapter);
        // Must run before loadData below, which passes this callback to the request.
        initApiCallback();

        // A restore takes the saved cards and makes no server call unless none were saved.
        if (null == savedInstanceState) {
            loadData();
        } else {
            creditCards = savedInstanceState.getParcelableArrayList(STATE_CREDITCARD_LIST);
            if (null == creditCards) {
                loadData();
            } else {
                adapter.setCreditCards(creditCards);
            }
        }
    }

    private void initApiCallback() {
        apiCallback = new ApiCallback<UserProfile>(this) {
            @Override
            public void success(UserProfile userProfile, Response response) {
                ActivityUtil.hideProgressDialog(ClientCreditCardListActivity.this);
                // Replaces the list field as well as the adapter's data, so later taps and state
                // saving see the new cards.
                creditCards = userProfile.getCardList();
                adapter.setCreditCards(creditCards);
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(ClientCreditCardListActivity.this);
                ActivityUtil.showErrorDialog(ClientCreditCardListActivity.this, basicResponse.getError(), new Retry(){
                    @Override
                    public void retry() {
                        // Retry repeats the full profile request and shows the progress dialog
                        // again.
                        loadData();
                    }
                });
            }
        };
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.credit_cards);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        list.setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both save overloads store the same list under the same key, which onCreate reads back.
        outState.putParcelableArrayList(STATE_CREDITCARD_LIST, creditCards);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_CREDITCARD_LIST, creditCards);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Picking a card makes it the default one, then closes the list
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtil.showProgressDialog(this);
        // The card's own token identifies it to the server, separate from the session token from
        // Utils.getToken.
        ApiClient.getApiClient(this).markCreditcardAsDefault(Utils.getEmail(this), Utils.getToken(this), Utils.getProfile(this), creditCards.get(position).getToken(), new ApiCallback<BasicResponse>(this) {
            @Override
            public void success(BasicResponse basicResponse, Response response) {
                ActivityUtil.hideProgressDialog(ClientCreditCardListActivity.this);
                // The result carries no data; the caller learns only that a default was set.
                ClientCreditCardListActivity.this.setResult(RESULT_OK);
                ClientCreditCardListActivity.this.finish();
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(ClientCreditCardListActivity.this);
                // No retry is offered; the list stays open so another card can be tried.
                ActivityUtil.showErrorDialog(ClientCreditCardListActivity.this, basicResponse.getError(), null);
            }
        });
    }

    private void loadData() {
        // The progress dialog shown here is hidden by the shared callback on both outcomes.
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).getUserProfile(Utils.getEmail(this), Utils.getToken(this), Utils.getProfile(this), apiCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("credit_card_list", TAG);
    }
}
