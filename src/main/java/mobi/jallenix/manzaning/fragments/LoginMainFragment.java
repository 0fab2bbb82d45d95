/*
 * Offers the first login choices. The Facebook, login and register buttons each post an event on
 * the default EventBus and leave the work to its subscribers. Unlike the one LoginFragment sends,
 * the login event here carries no credentials. ButterKnife binding is used only to attach these
 * click handlers.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.OnLoginClickEvent;
import mobi.jallenix.manzaning.events.OnLoginFacebookEvent;
import mobi.jallenix.manzaning.events.OnRegisterClickEvent;
import mobi.jallenix.manzaning.utils.facebook.FacebookLoginManager;

public class LoginMainFragment extends Fragment {

    private FacebookLoginManager facebookLoginManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against container without attaching to it, so the layout params of the root
        // element still apply.
        View view = inflater.inflate(R.layout.fragment_login_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_login_fb)
    public void onFacebookLogin() {
        EventBus.getDefault().post(new OnLoginFacebookEvent());
    }

    @OnClick(R.id.main_btn_login)
    public void onLoginClick() {
        EventBus.getDefault().post(new OnLoginClickEvent());
    }

    @OnClick(R.id.main_btn_register)
    public void onRegisterClick() {
        EventBus.getDefault().post(new OnRegisterClickEvent());
    }
}
