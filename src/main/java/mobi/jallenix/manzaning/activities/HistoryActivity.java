/*
 * Lists the logged-in user's order history and opens the detail of a tapped order. The list loads
 * on creation and again on swipe-to-refresh, each time replacing the adapter with the server's
 * result. A failure shows an error dialog whose retry repeats the same request. A tap fetches the
 * detail of the order's first shop order and opens the detail screen with it; a user who is not
 * logged in sees the activity finish before any request.
 */
package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.OrderHistoryAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.OrderHistory;
import mobi.jallenix.manzaning.api.model.OrderHistoryDetailResponse;
import mobi.jallenix.manzaning.api.model.ShopOrderHistory;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "HistoryActivity";
	@BindView(R.id.list)
	ListView list;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeLayout;

    /**
     * Null until the first successful load; item taps read orders from it.
     */
    private OrderHistoryAdapter mAdapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_list);
        // Binding has to come before initLayout, which uses the bound toolbar, list and swipe
        // layout.
        ButterKnife.bind(this);
        initLayout();
        // The layout is set up either way; the request runs only when a login is present.
        if (Utils.isLogged(this)) {
            queryAPI();
        } else {
            finish();
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()== android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        // getSupportActionBar returns the bar backed by the toolbar just passed to
        // setSupportActionBar.
        getSupportActionBar().setTitle(R.string.order_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        list.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("orders_client", TAG);
    }

    public void queryAPI() {
        // Stops the swipe spinner, since the modal progress dialog covers the loading state from
        // here.
        swipeLayout.setRefreshing(false);
        ActivityUtil.showProgressDialog(this);
        // The stored email and token identify the user; the callback takes this activity as its
        // context.
        ApiClient.getApiClient(this).getOrderHistory(Utils.getEmail(this), Utils.getToken(this), new ApiCallback<OrderHistory.OrderHistoryListResponse>(this) {
            @Override
            public void success(OrderHistory.OrderHistoryListResponse orderHistoryResponse, Response response) {
                ActivityUtil.hideProgressDialog(HistoryActivity.this);
                // A new adapter is built for each response, so a refresh replaces the list
                // wholesale rather than merging.
                mAdapter = new OrderHistoryAdapter(HistoryActivity.this);
                mAdapter.setOrders(orderHistoryResponse.getResult());
                list.setAdapter(mAdapter);
            }

            @Override
            public void error(BasicResponse errorResponse) {
                ActivityUtil.hideProgressDialog(HistoryActivity.this);
                // Retry calls queryAPI again, which shows its own progress dialog.
                ActivityUtil.showErrorDialog(HistoryActivity.this, errorResponse.getError(), new Retry() {
                    @Override
                    public void retry() {
                        queryAPI();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cargarDetalle(position);
    }

    /**
     * position is final so the retry closure can reload the same row.
     */
    private void cargarDetalle(final int position) {
        OrderHistory order = (OrderHistory) mAdapter.getItem(position);
        // Only orders with at most one shop order send a request; tapping an order with two or
        // more does nothing here.
        if (order.getShopOrders().size() <= 1) {
            ActivityUtil.showProgressDialog(HistoryActivity.this);
            // The detail is requested by the id of the first shop order in the tapped order.
            ApiClient.getApiClient(HistoryActivity.this).getHistoricalOrderDetail(
                    Utils.getEmail(HistoryActivity.this),
                    Utils.getToken(HistoryActivity.this),
                    ((ShopOrderHistory) ((OrderHistory) mAdapter.getItem(position)).getShopOrders().get(0)).getShoid(),
                    new ApiCallback<OrderHistoryDetailResponse>(this) {

                        @Override
                        public void success(OrderHistoryDetailResponse orderHistoryDetailResponse, Response response) {
                            ActivityUtil.hideProgressDialog(HistoryActivity.this);
                            // The summary OrderHistory is read again from the adapter at the same
                            // position and passed along with the detail.
                            ActivityUtil.startOrderHistoryDetailActivity(HistoryActivity.this, orderHistoryDetailResponse, (OrderHistory) mAdapter.getItem(position));
                        }

                        @Override
                        public void error(BasicResponse errorResponse) {
                            ActivityUtil.hideProgressDialog(HistoryActivity.this);
                            ActivityUtil.showErrorDialog(HistoryActivity.this, errorResponse.getError(), new Retry() {
                                @Override
                                public void retry() {
                                    cargarDetalle(position);
                                }
                            });
                        }
                    }
            );
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh reloads through the same path as the first load.
        queryAPI();
    }
}
