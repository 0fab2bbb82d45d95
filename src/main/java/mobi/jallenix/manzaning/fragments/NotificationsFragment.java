/*
 * Lists the user's notifications. The ListFragment's own list view is placed inside a custom
 * layout. Data is fetched on creation, from the error dialog's retry, and on each push event
 * received while the fragment is started. One reusable callback puts the response in the
 * notifications field and in the adapter. A tap marks a notification as read and opens its detail
 * screen.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.NotificationsAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Notification;
import mobi.jallenix.manzaning.events.OnPushReceptionEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

/**
 * Fragment with the notifications
 */
public class NotificationsFragment extends ListFragment implements Retry{

    /**
     * Replaced by the list from each successful response; item clicks use it to find the tapped
     * notification by position.
     */
    List<Notification> notifications;
    /**
     * Built once in initApiCallback and reused by every queryAPI call.
     */
    ApiCallback<Notification.NotificationResponse> apiCallback;

    @BindView(R.id.list_cont)
    RelativeLayout listviewContainer;
    @BindView(android.R.id.empty)
    TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the ListFragment's standard list view, and that view is then added into
        // listviewContainer of the custom layout.
        View listView = super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_notifications, null);
        ButterKnife.bind(this, rootView);
        listviewContainer.addView(listView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // The order matters: the adapter must exist before the callback fills it, and the callback
        // must exist before queryAPI passes it to the client.
        initListView();
        initApiCallback();
        queryAPI();
    }

    /**
     * Init the API connection callback
     */
    private void initApiCallback() {
        apiCallback = new ApiCallback<Notification.NotificationResponse>(getActivity()) {
            @Override
            public void success(Notification.NotificationResponse notificationResponse, Response response) {
                // A response that arrives after the fragment is detached is dropped before any UI
                // work.
                if (NotificationsFragment.this.getActivity() == null) return;
                notifications = notificationResponse.getNotifications();
                ActivityUtil.hideProgressDialog(NotificationsFragment.this.getActivity());
                fillWithData(notifications);
            }

            @Override
            public void error(BasicResponse basicResponse) {
                if (NotificationsFragment.this.getActivity() == null) return;
                // The fragment is passed as the Retry handler, so the dialog's retry runs queryAPI
                // again.
                ActivityUtil.showErrorDialog(NotificationsFragment.this.getActivity(), basicResponse.getError(), NotificationsFragment.this);
            }
        };
    }

    /**
     * Redraws rows from the adapter's current data on each return to the screen, such as after a
     * detail screen was opened from a tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NotificationsAdapter) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means push events are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Get the list of notifications
     */
    private void queryAPI() {
        ActivityUtil.showProgressDialog(getActivity());
        ApiClient.getApiClient(getActivity()).getNotifications(Utils.getEmail(getActivity()), Utils.getToken(getActivity()), apiCallback);
    }

    /**
     * Initialization of the layout
     */
    private void initListView() {
        // Clears ListFragment's default empty text; the bound empty view is used instead when the
        // adapter has no rows.
        setEmptyText("");
        this.notifications = new ArrayList<>();
        getListView().setEmptyView(empty);
        setListAdapter(new NotificationsAdapter(getActivity()));
        getListView().setBackgroundColor(getResources().getColor(R.color.light_gray));
        // Shows the list at once, not ListFragment's loading indicator; the progress dialog covers
        // loading.
        setListShown(true);
        // Long-press is turned on only for client profiles.
        if (Utils.isClientProfile(getActivity())) {
            getListView().setLongClickable(true);
        }
    }

    /**
     * Set the notifications on the adapter and display them
     *
     * @param notifications list of notifications
     */
    private void fillWithData(List<Notification> notifications) {
        if(getActivity()==null) return;
        ((NotificationsAdapter) getListAdapter()).setNotifications(notifications);
        setListShown(true);
    }

    /**
     * Sets the notification as readed and open the notification detail
     *
     * @param l        the ListView where the click happened
     * @param v        the view that was clicked within the ListView
     * @param position the position of the view in the list
     * @param id       the row id of the item that was clicked
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes the notifications field; the read flag is set on that object before
        // the detail screen is opened with it.
        this.notifications.get(position).setReaded(1);
        ActivityUtil.startNotificationDetailActivity(getActivity(), notifications.get(position));
    }

    @Override
    public void retry() {
        // Called from the error dialog passed in the callback's error branch.
        queryAPI();
    }

    /**
     * If a push event is received
     *
     * @param event event with the notification
     */
    public void onEvent(OnPushReceptionEvent event) {
        // EventBus delivers each OnPushReceptionEvent to this onEvent method while the fragment is
        // registered, and the list is refetched in full.
        queryAPI();
    }

}
