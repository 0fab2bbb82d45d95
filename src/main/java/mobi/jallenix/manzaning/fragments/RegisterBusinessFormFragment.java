/*
 * Registration form for a business account. It fills in an email and password passed to
 * newInstance and turns two parts of the terms text into links. A location is picked in
 * SelectLocationActivity, and its address fields are kept from the returned DestinoModel. The
 * register button checks the form and posts a RegisterBusinessEvent on EventBus, or shows an error
 * dialog chosen by which check failed.
 */
package mobi.jallenix.manzaning.fragments;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.SelectLocationActivity;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.events.RegisterBusinessEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;

/**
 * Fragment of the business form
 */
public class RegisterBusinessFormFragment extends Fragment {

  /**
   * Default values for when newInstance did not supply them; initLayout copies them into the
   * email, password and confirm fields.
   */
  private String emailReceived = "";
  private String passwordReceived= "";
  /**
   * The location fields stay null until onActivityResult receives a picked location, and checkForm
   * requires lat, lng and address to be set.
   */
  private String lat;
  private String lng;
  private String address;
  private String addressCity;
  private String addressNumber;
  private String postalCode;
  @BindView(R.id.edit_email)
  EditText mailEdit;
  @BindView(R.id.edit_nif)
  EditText nifEdit;
  @BindView(R.id.edit_business_name)
  EditText businessNameEdit;
  @BindView(R.id.edit_contact_person)
  EditText contactPersonEdit;
  @BindView(R.id.edit_confirm_pass)
  EditText confirmEdit;
  @BindView(R.id.edit_password)
  EditText passEdit;
  @BindView(R.id.btn_where)
  TextView buttonWhereLocation;
  @BindView(R.id.txt_terms)
  TextView termConditions;

  /**
   * The email and password are kept in fields, not in the arguments Bundle.
   */
  public static RegisterBusinessFormFragment newInstance(String email, String password) {
    RegisterBusinessFormFragment registerBusinessFormFragment = new RegisterBusinessFormFragment();
    registerBusinessFormFragment.emailReceived = email;
    registerBusinessFormFragment.passwordReceived = password;
    return registerBusinessFormFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_business_register_form, null);
    ButterKnife.bind(this, rootView);
    return rootView;

  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // initLayout runs here because it writes to views bound in onCreateView.
    initLayout();
  }

  /**
   * Sets the terms and privacy links and the email and password if received
   */
  private void initLayout() {
    SpannableString ss = new SpannableString(getString(R.string.terms_conditions));

    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        ActivityUtil.startTermsConditionsShopActivity(getActivity());
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };

    ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        ActivityUtil.startPrivacyConditions(getActivity());
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    // The terms span starts at "Términos" and ends, exclusively, one character before the last
    // "y". For example, if the last "y" is at index 30, the span covers indices up to 28, leaving
    // out the character at 29 and the "y".
    ss.setSpan(clickableSpan, ss.toString().indexOf("Términos"), ss.toString().lastIndexOf("y") - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The privacy span runs from "Política" to the end of the text.
    ss.setSpan(clickableSpanPrivacy, ss.toString().indexOf("Política"), ss.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    termConditions.setText(ss);
    // LinkMovementMethod is needed for the ClickableSpans to receive taps.
    termConditions.setMovementMethod(LinkMovementMethod.getInstance());
    mailEdit.setText(emailReceived);
    passEdit.setText(passwordReceived);
    confirmEdit.setText(passwordReceived);
  }

  /**
   * Checks if the form is correctly filled
   *
   * @return true if all fields are ready and are filled
   */
  private boolean checkForm() {
    // The form passes when the email and business name are non-empty, a location has been picked,
    // and the password has at least 5 characters and matches the confirmation. The NIF and contact
    // person are not checked.
    return (mailEdit.length() > 0) &&
        (businessNameEdit.length() > 0) &&
        (lat != null) && (lng != null) && (address != null) &&
        (passEdit.length() >= 5) &&
        (passEdit.getText().toString().contentEquals(confirmEdit.getText().toString()));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // SELECT_LOCATION is the request code used in onLocationClick.
    if (requestCode == Constants.SELECT_LOCATION) {
      // Only an OK result that carries a non-null "extra.location" updates the form; otherwise
      // earlier values remain.
      if (resultCode == Activity.RESULT_OK && data.hasExtra("extra.location") && data.getParcelableExtra("extra.location") != null) {
        DestinoModel destino = data.getParcelableExtra("extra.location");
        buttonWhereLocation.setText(destino.getDireccion());
        // The coordinates are kept as strings, which is the form passed to RegisterBusinessEvent.
        lat = String.valueOf(destino.getLat());
        lng = String.valueOf(destino.getLng());
        address = destino.getDireccion();
        addressCity = destino.getCity();
        addressNumber = destino.getStreetNumber();
        postalCode = destino.getPostalcode();

      }
    }
  }

  @OnClick(R.id.btn_where)
  public void onLocationClick() {
    // Uses the same request code that onActivityResult checks for.
    startActivityForResult(new Intent(getActivity(), SelectLocationActivity.class), Constants.SELECT_LOCATION);
  }

  @OnClick(R.id.btn_register)
  public void onRegisterClick() {
    // Error branches, in order: matching passwords shorter than 5 characters get the length error
    // (for example "abc" in both fields); passwords that differ get the mismatch error at any
    // length; anything else, such as no location picked, gets the generic error.
    if (checkForm()) {
      // The eleven constructor arguments are positional, so their order must match
      // RegisterBusinessEvent's constructor.
      EventBus.getDefault().post(new RegisterBusinessEvent(mailEdit.getText().toString(),
          businessNameEdit.getText().toString(), nifEdit.getText().toString(), contactPersonEdit.getText().toString(), lat, lng, address,
          passEdit.getText().toString(), postalCode, addressCity, addressNumber));
    }else if(passEdit.getText().toString().contentEquals(confirmEdit.getText().toString()) && passEdit.length() < 5){
      ActivityUtil.showErrorDialog(getActivity(), getString(R.string.form_pass_length_error), null);
    }else if(!passEdit.getText().toString().contentEquals(confirmEdit.getText().toString())){
      ActivityUtil.showErrorDialog(getActivity(), getString(R.string.form_pass_diff_error), null);
    }else {
      ActivityUtil.showErrorDialog(getActivity(), getString(R.string.form_error), null);
    }
  }
}
