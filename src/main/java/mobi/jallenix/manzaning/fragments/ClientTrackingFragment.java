/*
 * Lists the client's orders for tracking in a ListFragment. onCreateView nests the list fragment's
 * own content view inside the list_cont container of a custom layout and binds the empty-state
 * text. onActivityCreated hides the dividers and calls the tracking API with the stored profile,
 * email, token and time-zone offset. On success a fresh OrderTrackingAdapter becomes the list
 * adapter, and the empty text shows only when there are zero orders. Any failure shows an error
 * dialog that can call retry, which sends the same request again.
 */
package mobi.jallenix.manzaning.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.OrderTrackingAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ClientTrackingFragment extends ListFragment implements Retry {

    OrderTrackingAdapter mAdapter;
    @BindView(android.R.id.empty)
    TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default ListFragment view is built first, so getListView still finds its list once
        // that view sits inside the custom layout.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_client_tracking, null);

        LinearLayout list_cont = (LinearLayout) view.findViewById(R.id.list_cont);

        list_cont.addView(contentView);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
        callAPI();
    }

    private void initLayout() {
        // Runs from onActivityCreated, after onCreateView has produced the view that getListView
        // needs.
        getListView().setDividerHeight(0);
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void callAPI() {
        ApiClient.getApiClient(getActivity()).getTracking(
                Utils.getProfile(getActivity()),
                Utils.getEmail(getActivity()),
                Utils.getToken(getActivity()),
                Utils.getTZOffset(),
                new ApiCallback<Order.OrderListResponse>(getActivity()) {
            @Override
            public void success(Order.OrderListResponse o, Response response) {
                // A reply can arrive through success but still carry an error flag, and it then
                // takes the same dialog route as a transport error.
                if (o.success()) {
                    mAdapter = new OrderTrackingAdapter(getActivity());
                    mAdapter.setOrders(o.getResult());
                    setListAdapter(mAdapter);
                    if (o.getResult().size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    // Passing this fragment as the Retry lets the dialog run callAPI again.
                    ActivityUtil.showErrorDialog(getActivity(), o.getError(),ClientTrackingFragment.this);
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.showErrorDialog(getActivity(), basicResponse.getError(),ClientTrackingFragment.this);
            }
        });
    }

    @Override
    public void retry() {
        callAPI();
    }
}
