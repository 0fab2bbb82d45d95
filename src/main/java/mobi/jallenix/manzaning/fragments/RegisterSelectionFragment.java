/*
 * Shows the register selection screen and turns a tap on the client or business button into an
 * OnClientRegisterClickEvent or OnBusinessRegisterClickEvent on the default EventBus, leaving the
 * next step to whichever subscriber receives it.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.OnBusinessRegisterClickEvent;
import mobi.jallenix.manzaning.events.OnClientRegisterClickEvent;

public class RegisterSelectionFragment extends Fragment {

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.fragment_register_selection, container, false);
    // Binding attaches the two click handlers below; the fragment has no view fields.
    ButterKnife.bind(this, v);
    return v;
  }

  /**
   * Each event carries no data; its type alone tells the subscriber which kind of account was
   * chosen.
   */
  @OnClick(R.id.client_button) public void onClientClick() {
    EventBus.getDefault().post(new OnClientRegisterClickEvent());
  }

  @OnClick(R.id.business_button) public void onBusinessClick() {
    EventBus.getDefault().post(new OnBusinessRegisterClickEvent());
  }
}
