/*
 * Shows the client registration form, checks its input and, when the input passes, posts a
 * RegisterUserEvent on the default EventBus for whatever subscriber handles the registration. The
 * view is inflated and bound in onCreateView, the terms text is made clickable in
 * onActivityCreated, and the bindings are released in onDestroyView. initLayout and the click
 * handler use the bound fields, so they only work between binding and unbinding. A failed check
 * shows one error dialog, chosen by a fixed order of tests.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.RegisterUserEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ValidationUtils;

public class RegisterClientFormFragment extends Fragment {

  @BindView(R.id.edit_email)
  EditText mailEdit;
  @BindView(R.id.edit_phone)
  EditText phoneEdit;
  @BindView(R.id.edit_firstname)
  EditText firstnameEdit;
  @BindView(R.id.edit_lastname)
  EditText lastnameEdit;
  @BindView(R.id.edit_password)
  EditText passEdit;
  @BindView(R.id.edit_confirm_pass)
  EditText confirmEdit;
  @BindView(R.id.txt_terms)
  TextView termConditions;

  private Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_client_register_form, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding here drops the fragment's references to the destroyed views; the null check and
    // the reset stop a later onDestroyView from unbinding twice, which would throw.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The terms text is set up here, after onCreateView has bound the views.
    initLayout();
  }

  private void initLayout() {
    final SpannableString terms = new SpannableString(getString(R.string.terms_conditions));
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ActivityUtil.startTermsConditionsClientActivity(getActivity());
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    ClickableSpan secondSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ActivityUtil.startPrivacyConditions(getActivity());
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    // Spans are placed by searching the text, so the terms string must contain 'Términos', a later
    // lowercase 'y' and 'Política'. lastIndexOf finds the last 'y' character anywhere in the text,
    // and the end index is exclusive, so for '... Términos de uso y la Política' the first link
    // stops at the 'o' of 'uso' and leaves out the space before 'y'.
    terms.setSpan(clickableSpan, terms.toString().indexOf("Términos"), terms.toString().lastIndexOf("y") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The second link runs from 'Política' to the end of the text.
    terms.setSpan(secondSpan, terms.toString().indexOf("Política"), terms.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    termConditions.setText(terms);
    // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so the
    // links would not react.
    termConditions.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private boolean checkForm() {
    // These checks count characters, so a field of spaces counts as filled; the email is only
    // checked for being non-empty, not for its format.
    boolean mailRes = mailEdit.length() > 0;
    boolean phoneRes = ValidationUtils.isValidPhoneNumber(phoneEdit.getText().toString());
    boolean firstnameRes = firstnameEdit.length() > 0;
    boolean lastnameRes = lastnameEdit.length() > 0;
    // Passwords need at least five characters: 'abcd' fails and 'abcde' passes.
    boolean confirmRes = passEdit.length() >= 5;
    // termsRes is true only when the password and its confirmation are identical, compared
    // character by character.
    boolean termsRes = passEdit.getText().toString().contentEquals(confirmEdit.getText().toString());
    return mailRes && phoneRes && firstnameRes && lastnameRes && confirmRes && termsRes;
  }

  @OnClick(R.id.btn_register)
  public void onRegisterClick() {
    if (checkForm()) {
      // The values are passed in the order email, first name, last name, phone, password.
      EventBus.getDefault().post(new RegisterUserEvent(mailEdit.getText().toString(),
          firstnameEdit.getText().toString(), lastnameEdit.getText().toString(),
          phoneEdit.getText().toString(), passEdit.getText().toString()));
    } else {
      // Only one dialog is shown, and the tests run in this order: matching but short passwords,
      // then a mismatch, then the phone. For example, 'abc' and 'abc' gives the length error even
      // if the phone is also invalid, and 'abcdef' against 'abcdeg' gives the mismatch error.
      if (passEdit.getText().toString().contentEquals(confirmEdit.getText().toString())
          && passEdit.length() < 5) {
        ActivityUtil.showErrorDialog(getActivity(),
            getString(R.string.form_pass_length_error),
            null);
      } else if (!passEdit.getText().toString().contentEquals(confirmEdit.getText().toString())) {
        ActivityUtil.showErrorDialog(getActivity(),
            getString(R.string.form_pass_diff_error),
            null);
      } else if (!ValidationUtils.isValidPhoneNumber(phoneEdit.getText().toString())) {
        ActivityUtil.showErrorDialog(getActivity(),
            getString(R.string.form_wrong_phone_format),
            null);
      } else {
        // Reached when the passwords and the phone pass, so the failure is an empty email, first
        // name or last name.
        ActivityUtil.showErrorDialog(getActivity(),
            getString(R.string.form_error),
            null);
      }
    }
  }
}
