package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.ProfileSelectedEvent;
import mobi.jallenix.manzaning.utils.Constants;

/**
 * First step of registration: the user picks the client or the business profile, which is posted
 * as a ProfileSelectedEvent ("client" or "business") for RegisterActivity.
 */
public class RegisterProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_profile, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    public void onProfileClick(View view) {
        String profile = view.getId() == R.id.rb_business ? Constants.User.USER_BUSINESS : Constants.User.USER_CLIENT;
        EventBus.getDefault().post(new ProfileSelectedEvent(profile));
    }
}
