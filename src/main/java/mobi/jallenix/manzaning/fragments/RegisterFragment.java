/*
 * Shows the registration screen with email, password, a terms switch and an optional promo code.
 * When the register button is pressed and the form passes its checks, it posts an
 * OnRegisterClickEvent on the default EventBus. onCreateView inflates and binds the layout.
 * initLayout then makes the terms text clickable and ties the promo switch to the visibility of
 * the promo container. checkForm both decides and reports: it shows at most one error dialog and
 * returns false when it does.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.OnRegisterClickEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class RegisterFragment extends Fragment {

  @BindView(R.id.edit_mail) EditText emailText;
  @BindView(R.id.edit_pass) EditText passwordText;
  @BindView(R.id.switch_terms) Switch termsSwitch;
  @BindView(R.id.txt_terms) TextView termsTextView;
  @BindView(R.id.switch_code) Switch promoSwitch;
  @BindView(R.id.edit_ambassador_code) EditText promoCodeText;
  @BindView(R.id.promo_container) LinearLayout promoContainer;

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View v = inflater.inflate(R.layout.fragment_register, container, false);
    // Binding must come before initLayout, which reads the bound fields.
    ButterKnife.bind(this, v);
    initLayout();

    return v;
  }

  private void initLayout() {
    configureTermsAndConditionsText();

    // Turning the switch on shows the promo container, and turning it off hides it with GONE so it
    // takes no space. The listener only reacts to changes, so the container keeps the visibility
    // the layout gives it until the first toggle.
    promoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          promoContainer.setVisibility(View.VISIBLE);
        } else {
          promoContainer.setVisibility(View.GONE);
        }
      }
    });
  }

  private boolean checkForm() {
    boolean res = true;
    // An empty email or password is reported first; the terms switch is checked only when both are
    // filled.
    if (emailText.getText().toString().isEmpty() || passwordText.getText().toString().isEmpty()) {
      ActivityUtil.showErrorDialog(getContext(), getString(R.string.empty_fields), null);
      res = false;
    } else {
      if (!termsSwitch.isChecked()) {
        ActivityUtil.showErrorDialog(getContext(), getString(R.string.accept_terms), null);
        res = false;
      }
    }
    return res;
  }

  private void configureTermsAndConditionsText() {
    SpannableString terms = new SpannableString(getString(R.string.terms_conditions_explicit));
    ClickableSpan cs = new ClickableSpan() {
      @Override public void onClick(View widget) {
        ActivityUtil.startTermsConditionsClientActivity(getContext());
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    // The link runs from 'Términos' to the end of the text, so the string must contain that word.
    terms.setSpan(cs, terms.toString().indexOf("Términos"), terms.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    termsTextView.setText(terms);
    termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @OnClick(R.id.btn_register) public void onRegisterClick() {
    if (checkForm()) {
      // The promo code text is sent whatever the state of the promo switch, so a code that was
      // entered is included even after the container is hidden.
      EventBus.getDefault()
          .post(new OnRegisterClickEvent(emailText.getText().toString(),
              passwordText.getText().toString(), promoCodeText.getText().toString()));
    }
  }
}
