/*
 * Shows a business subscription contract and lets the user either sign it or pay for it, depending
 * on two mode flags. The contract and both flags arrive as intent extras, are replaced by saved
 * state after recreation, and are written back in onSaveInstanceState. initLayout then fills the
 * header, a list of key/value rows and the button labels from them. The main button either opens a
 * payment web view with the VAT-inclusive total or calls the API to sign the contract; after a
 * successful signature the screen may start the payment flow before it finishes.
 */
package mobi.jallenix.manzaning.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessContract;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class BusinessSubscriptionActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply for it closes this screen too.
     */
    public static final int INTENT_SHOW_SUBSCRIPTION = 10000;
    public static final int INTENT_PAY_SUBSCRIPTION = 10001;


    /**
     * Bundle keys that keep the contract and both mode flags across recreation, so restored state
     * wins over the original intent extras.
     */
    private final static String STATE_MODE_PAYMENT = "state.mode_payment";
    private final static String STATE_MODE_VIEW = "state.mode_view";
    private final static String TAG = "BusinessSubscriptionActivity";
    private final static String STATE_CONTRACT = "state.contract";

    @BindView(R.id.image_subscription_activity) ImageView subscriptionImageView;
    @BindView(R.id.title_subscription_activity) TextView titleText;
    @BindView(R.id.subtitle_subscription_activity) TextView subtitleText;
    @BindView(R.id.conditions_cont) LinearLayout conditionsContainer;
    @BindView(R.id.auxiliar_btn_subscription_activity) TextView auxiliarButton;
    @BindView(R.id.main_btn_subscription_activity) Button mainButton;

    /**
     * Its figures fill the rows. initLayout and onMainButtonClick read it without a null check, so
     * callers must pass it under the "args.shop.bucontract" extra.
     */
    private BusinessContract contract;
    /**
     * Payment mode takes precedence: when it is true, modeView is never consulted by initLayout or
     * the click handlers.
     */
    private boolean modePayment = false;
    private boolean modeView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contract = getIntent().getParcelableExtra("args.shop.bucontract");
        modePayment = getIntent().getBooleanExtra("args.shop.bucontract.modepayment", false);
        modeView = getIntent().getBooleanExtra("args.shop.bucontract.modeview", false);

        // Saved state overrides the intent values read above, which is why this block comes
        // second.
        if(savedInstanceState != null){
            contract = savedInstanceState.getParcelable(STATE_CONTRACT);
            modePayment = savedInstanceState.getBoolean(STATE_MODE_PAYMENT, false);
            modeView = savedInstanceState.getBoolean(STATE_MODE_VIEW, false);
        }

        setContentView(R.layout.activity_subscription);
        // Views must be bound before initLayout, which writes straight to the bound fields.
        ButterKnife.bind(this);
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("business_subscription", TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CONTRACT, contract);
        outState.putBoolean(STATE_MODE_PAYMENT, modePayment);
        outState.putBoolean(STATE_MODE_VIEW, modeView);
    }

    /**
     * Payment mode shows three price rows and a pay-later label. Otherwise it shows five
     * contract-term rows and an activate button, and view mode hides that button.
     */
    protected void initLayout(){
        if(modePayment){
            subscriptionImageView.setImageResource(R.drawable.subscription_payment);
            titleText.setText("Pago de suscripción");
            subtitleText.setText("Estás a un solo paso de empezar a vender en Manzaning");

            // Clearing first stops rows from piling up if initLayout runs again on the same
            // container.
            conditionsContainer.removeAllViews();
            for(int i=0; i<3;i++){
                // The row is inflated with no parent, so its layout params are set by hand below
                // before it is added.
                View row = LayoutInflater.from(this).inflate(R.layout.row_subscription, null);
                String key = "";
                String value = "";
                // VAT is taken as 21% of the annual fee. For a fee of 100 this is about 21, so the
                // rows show 100, 21 and a total of about 121. It is computed on every pass but
                // used only by rows 1 and 2.
                double iva = (contract.getContract_subscription_fee()*1.21) - contract.getContract_subscription_fee();
                switch(i){
                    case 0:
                        key = "Cuota anual";
                        value = Utils.getPrice(contract.getContract_subscription_fee());
                        break;
                    case 1:
                        key = "Importe IVA";
                        value = Utils.getPrice(iva);
                        break;
                    case 2:
                        key = "Total";
                        value = Utils.getPrice(contract.getContract_subscription_fee()+iva);
                        break;
                }
                ((TextView)row.findViewById(R.id.key_row_subscription)).setText(key);
                ((TextView)row.findViewById(R.id.value_row_subscription)).setText(value);
                // MATCH_PARENT width makes each row span the container, whatever the row layout
                // itself declares.
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                conditionsContainer.addView(row);
            }

            auxiliarButton.setText("Pagar más tarde");
            mainButton.setText("PAGAR");
        }else{
            // View mode only hides the main button and changes the subtitle; the five rows are
            // built exactly as in activation mode.
            if(modeView){
                mainButton.setVisibility(View.GONE);
                subtitleText.setText("Esta es tu suscripción a Manzaning");
            }
            conditionsContainer.removeAllViews();
            for(int i=0; i<5;i++){
                View row = LayoutInflater.from(this).inflate(R.layout.row_subscription, null);
                String key = "";
                String value = "";
                switch(i){
                    case 0:
                        key = "Duración";
                        value = contract.getContract_subscription_term();
                        break;
                    case 1:
                        key = "Cuota anual";
                        value = Utils.getPrice(contract.getContract_subscription_fee()) + " + IVA";
                        break;
                    case 2:
                        key = "Tarifa por venta";
                        // The transaction fee is shown as the raw number with a percent sign,
                        // without going through Utils.getPrice.
                        value = contract.getContract_transaction_fee()+"%";
                        break;
                    case 3:
                        key = "Liquidación ventas";
                        value = contract.getContract_transaction_term();
                        break;
                    case 4:
                        key = "Válido hasta";
                        value = contract.getContract_date();
                        break;
                }
                ((TextView)row.findViewById(R.id.key_row_subscription)).setText(key);
                ((TextView)row.findViewById(R.id.value_row_subscription)).setText(value);
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                conditionsContainer.addView(row);
            }

            mainButton.setText("ACTIVAR");

        }
        // Runs after both mode branches, so it can replace the auxiliary button text set above.
        configureTermsAndConditionsText();
    }

    /**
     * Gives the auxiliary button its text: a plain pay-later label in payment mode, otherwise a
     * clickable terms-and-conditions link.
     */
    private void configureTermsAndConditionsText(){
        if(modePayment){
            auxiliarButton.setText("Pagar más tarde");
        }else{
            SpannableString viewTCS = new SpannableString("Ver términos y condiciones");
            // The span starts at the index of "Ver", which is 0, and runs to the end, so the whole
            // label acts as the link.
            viewTCS.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ActivityUtil.startTermsConditionsShopActivity(BusinessSubscriptionActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true); // keep the link underlined
                }
            }, viewTCS.toString().indexOf("Ver"), viewTCS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            auxiliarButton.setText(viewTCS);
            // Without LinkMovementMethod the TextView would not route touches to the
            // ClickableSpan, and the link would never open.
            auxiliarButton.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
    @OnClick(R.id.close_btn_subscription_activity)
    public void onCloseClick(){
        finish();
    }

    /**
     * Only payment mode reacts here, by closing the screen; in the other modes the tap is handled
     * by the span from configureTermsAndConditionsText.
     */
    @OnClick(R.id.auxiliar_btn_subscription_activity)
    public void onAuxiliarButtonClick(){
        if(modePayment) {
            finish();
        }
    }

    @OnClick(R.id.main_btn_subscription_activity)
    public void onMainButtonClick(){
        if(modePayment){
            // The amount passed on is the fee times 1.21, the same figure as the Total row, for
            // example 121 for a fee of 100.
            double total = contract.getContract_subscription_fee()*1.21;
            ActivityUtil.startPaymentWebView(this, contract, total);
        }else{
            // Both callbacks below hide this progress dialog before making any other UI change.
            ActivityUtil.showProgressDialog(this);

            ApiClient.getApiClient(this).callSignBusinessContract(
                    Utils.getEmail(this),
                    Utils.getToken(this),
                    contract.getContract_id(),
          new ApiCallback<BasicResponse>(this) {
                        @Override
                        public void success(BasicResponse basicResponse, Response response) {
                            ActivityUtil.hideProgressDialog(BusinessSubscriptionActivity.this);
                            // On success the local contract is marked as no longer needing a
                            // signature. If it still needs payment, the payment flow starts with
                            // that updated copy, and this screen closes in either case.
                            if(basicResponse.success()){
                                contract.setContract_need_signature("0");
                                if(contract.getContract_need_payment()){
                                    ActivityUtil.startPaymentSubscriptionClearing(BusinessSubscriptionActivity.this, contract);
                                }
                                finish();
                            }else{
                                // A response that arrives but reports failure keeps the screen
                                // open and shows the server error, with no retry target.
                                ActivityUtil.showErrorDialog(BusinessSubscriptionActivity.this, basicResponse.getError(),null);
                            }
                        }

                        @Override
                        public void error(BasicResponse basicResponse) {
                            ActivityUtil.hideProgressDialog(BusinessSubscriptionActivity.this);
                            ActivityUtil.showErrorDialog(BusinessSubscriptionActivity.this, basicResponse.getError(),null);
                        }
                    }
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results leave this screen open.
        if(requestCode == INTENT_SHOW_SUBSCRIPTION && resultCode == Activity.RESULT_OK){
            finish();
        }
    }
}
