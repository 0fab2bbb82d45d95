/*
 * Collects an email and password for sign-in. A tap on the login button checks that neither field
 * is empty and then posts an OnLoginClickEvent with both values on the default EventBus, where a
 * subscriber handles the login. If a field is empty it shows an error dialog instead. The
 * forgot-password text is underlined and opens the password recovery dialog.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import mobi.jallenix.manzaning.events.OnLoginClickEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.views.RecoveryPasswordDialog;

public class LoginFragment extends Fragment {

    @BindView(R.id.edit_mail)
    EditText emailText;
    @BindView(R.id.edit_pass)
    EditText passwordText;
    @BindView(R.id.txt_forgot_pass)
    TextView forgotTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        initLayout();
        return view;
    }

    private void initLayout() {
        SpannableString content = new SpannableString(getString(R.string.forgot_pass));
        // Underlines every character except the first and last, so for a five-character string the
        // span runs from 1 to 4 and covers the middle three.
        content.setSpan(new UnderlineSpan(), 1, content.length() - 1, 0);
        forgotTextView.setText(content);
    }

    private boolean checkForm() {
        // Only zero-length text fails, so a field that holds nothing but spaces passes.
        if (emailText.getText().toString().isEmpty() || passwordText.getText().toString().isEmpty()) return false;
        return true;
    }

    @OnClick(R.id.txt_forgot_pass)
    public void onForgotPasswordCLick() {
        RecoveryPasswordDialog.showDialog(getContext());
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        if (checkForm()) {
            // The event carries the raw field text, untrimmed.
            EventBus.getDefault().post(new OnLoginClickEvent(emailText.getText().toString(), passwordText.getText().toString()));
        } else
            ActivityUtil.showErrorDialog(getContext(),getString(R.string.empty_fields),null);
    }
}
