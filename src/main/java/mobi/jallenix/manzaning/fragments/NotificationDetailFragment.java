/*
 * Shows a single notification's title, text and date. The notification is read from the hosting
 * activity's intent extras in onActivityCreated, which also puts its title in the action bar.
 * onResume then writes it into the three bound text views, so the views are filled each time the
 * fragment resumes.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Notification;
import mobi.jallenix.manzaning.utils.Utils;

/**
 * Fragment of the Notification detail
 */
public class NotificationDetailFragment extends Fragment {

  /**
   * Set only from the activity intent's "extra.notification" extra; it stays null if that extra is
   * absent.
   */
  Notification notification;

  @BindView(R.id.notification_title)
  TextView title;
  @BindView(R.id.notification_text)
  TextView text;
  @BindView(R.id.notification_date)
  TextView date;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Views are bound here, so the text views exist before onResume fills them.
    View rootView = inflater.inflate(R.layout.fragment_notification_detail, null);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The data comes from the host activity's intent, not from fragment arguments, so this
    // fragment depends on being hosted by an activity started with that extra.
    Bundle extras = getActivity().getIntent().getExtras();
    if (extras != null) {
      notification = (Notification) extras.getParcelable("extra.notification");
    }

    ButterKnife.bind(this, getView());

    // The action bar title is set only when a notification was found.
    if (notification != null) {
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(notification.getTitle());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, after onActivityCreated has loaded the notification.
    fillWithData(notification);
  }

  /**
   * Display the notification on the corresponding views
   * @param not notification to be displayed
   */
  private void fillWithData(Notification not) {
    // A detached fragment is skipped because the date formatting needs an activity, and a missing
    // notification leaves the views as they are.
    if(getActivity()==null || not == null) return;

    title.setText(not.getTitle());
    text.setText(not.getText());
    // The raw date is turned into display text by a helper that needs the activity as context.
    date.setText(Utils.getNotificationDate(getActivity(), not.getDate()));
  }
}
