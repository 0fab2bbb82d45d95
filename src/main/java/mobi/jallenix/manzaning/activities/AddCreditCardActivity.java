/*
 * Collects card details, turns them into a payment nonce through Braintree and registers that
 * nonce with the backend. The save click checks the form and expiry, registers this activity as a
 * Braintree listener and starts tokenization. Braintree then calls onPaymentMethodNonceCreated
 * with the nonce, or onError on failure. The nonce is sent with the stored email, token and
 * profile; on success the form is cleared and the activity finishes with RESULT_OK. A text watcher
 * on the date field inserts the "/" separator as the user types, using a flag set in onTextChanged
 * and read in afterTextChanged.
 */
package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class AddCreditCardActivity extends BaseActivity implements TextWatcher, PaymentMethodNonceCreatedListener, BraintreeErrorListener {

    private static final String TAG = "AddCreditCardActivity";

    @BindView(R.id.edit_cardname)
    EditText cardName;

    @BindView(R.id.edit_cardnumber)
    EditText cardNumber;

    @BindView(R.id.edit_cardcvv)
    EditText cardCVV;

    @BindView(R.id.edit_carddate)
    EditText cardDate;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;

    /**
     * True when the latest edit removed more characters than it inserted; set in onTextChanged and
     * read by afterTextChanged for the same edit.
     */
    boolean deleting;

    /**
     * Stays null if creating it with the stored Braintree token throws; onSaveClick retries
     * creation before use.
     */
    BraintreeFragment braintreeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_creditcard);
        ButterKnife.bind(this);

        initLayout();
        initBraintreeFragment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not only on first creation.
        trackFirebaseAnalyticsScreenView("payment_new_card","AddCreditCardActivity");
    }

    private void initLayout(){
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.add_credit_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //Listener para automatizar el /
        cardDate.addTextChangedListener(this);
    }

    private void initBraintreeFragment(){
        try {
            // On InvalidArgumentException the stack trace is printed and the field keeps its
            // previous value.
            braintreeFragment = BraintreeFragment.newInstance(this, Utils.getBraintreeToken(this));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // The backend call shows the progress indicator, and both callbacks below hide it.
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).addCreditcard(Utils.getEmail(this), Utils.getToken(this), Utils.getProfile(this), paymentMethodNonce.getNonce(), new ApiCallback<BasicResponse>(this) {

            @Override
            public void success(BasicResponse basicResponse, Response response) {
                ActivityUtil.hideProgressDialog(AddCreditCardActivity.this);
                clearForm();
                // RESULT_OK tells the launching screen that a card was added.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(AddCreditCardActivity.this);
                // Shows the backend's error text and keeps the form filled, so the user can retry.
                ActivityUtil.showErrorDialog(AddCreditCardActivity.this, basicResponse.getError(), null);
            }
        });
    }

    private boolean checkForm(){
        // Name, number and CVV are only checked for being non-empty; the date must also pass the
        // format check.
        return cardDate.length()>0 && checkCreditCardDateFormat() && cardName.length()>0 && cardNumber.length()>0 && cardCVV.length()>0;
    }

    /**
     * Accepts exactly five characters with "/" at index 2, split into two numeric parts with the first in 1..12,
     * e.g. "07/26" gives month 7. The year part is only checked to be numeric here; expiry is
     * checked separately by Utils.checkTarjetaNoCaducada.
     */
    private boolean checkCreditCardDateFormat(){
        String date = this.cardDate.getText().toString();
        // The && chain short-circuits, so Integer.valueOf only parses parts that already passed
        // Utils.isNumeric.
        if (date.length() == 5 && date.indexOf('/') == 2 && date.split("/").length == 2 && Utils.isNumeric(date.split("/")[0]) && Utils.isNumeric(date.split("/")[1])
                && Integer.valueOf(date.split("/")[0])<=12 && Integer.valueOf(date.split("/")[0]) >= 1){
            return true;
        }
        return false;
    }

    private void clearForm(){
        cardName.setText("");
        cardCVV.setText("");
        cardDate.setText("");
        cardNumber.setText("");
    }



    //********* TEXT WATCHER ********

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing one character gives before 0 and count 1, so deleting is false; a backspace gives
        // before 1 and count 0, so deleting is true.
        deleting = before > count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipping on deletion lets the user backspace over the slash: a backspace on "07/" leaves
        // "07", and re-appending would restore the slash at once.
        if (!deleting) {
            if (s.length() == 2) {
                // Typing "0" then "7" leaves length 2, giving "07/". The append fires the watcher
                // again, but at length 3 nothing more is added.
                s.append('/');
            }
        }
    }

    //******* ON CLICK *************

    @OnClick(R.id.btn_save)
    public void onSaveClick(){
        // Retries creation in case it failed in onCreate; if it fails again the user sees the
        // tokenize error and nothing is sent.
        if (braintreeFragment == null) {
            initBraintreeFragment();
        }
        if (braintreeFragment == null) {
            ActivityUtil.showErrorDialog(this, getString(R.string.dialog_card_tokenize_error), null);
            return;
        }
        // Expiry is checked only after checkForm passes, because the substrings below assume the
        // MM/YY shape.
        if (checkForm() && Utils.checkTarjetaNoCaducada(cardDate.getText().toString())) {
            ActivityUtil.showProgressDialog(this);
            // Routes the nonce to onPaymentMethodNonceCreated and failures to onError.
            braintreeFragment.addListener(this);
            // With "07/26" the month is "07" from substring(0, 2) and the year is "26" from
            // substring(3, 5).
            Card.tokenize(braintreeFragment, new CardBuilder()
                    .cardNumber(cardNumber.getText().toString())
                    .expirationMonth(cardDate.getText().toString().substring(0, 2))
                    .expirationYear(cardDate.getText().toString().substring(3, 5))
                    .cvv(cardCVV.getText().toString()));
        }else{
            // checkForm runs again to choose the message: a malformed form gets the tokenize
            // error, while a well-formed but expired date gets the expired-card message.
            if (!checkForm()){
                ActivityUtil.showErrorDialog(this, getString(R.string.dialog_card_tokenize_error), null);
            }else{
                ActivityUtil.showErrorDialog(this, getString(R.string.add_credit_card_tarjetacaducada), null);
            }
        }
    }

    @Override
    public void onError(Exception error) {
        // Hides the dialog shown in onSaveClick before reporting the failure.
        ActivityUtil.hideProgressDialog(this);
        ActivityUtil.showErrorDialog(this, getString(R.string.dialog_card_tokenize_error), null);
    }
}
