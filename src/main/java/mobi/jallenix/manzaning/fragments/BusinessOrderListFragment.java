/*
 * Shows a shop's orders in a swipeable list under a summary header and keeps both in step with the
 * server. queryAPI fetches the order list on each resume, on an update event, on pull-to-refresh
 * and on retry from the error dialog. A successful response posts badge state and then goes
 * through fillWithData, which fills the header and the adapter. The fragment talks to the rest of
 * the app through the default EventBus: it registers in onActivityCreated and unregisters in
 * onDestroy. It handles order clicks and state changes, and it posts state-change requests from
 * the swipe menu.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.OrderSwipeListAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessOrderListResponse;
import mobi.jallenix.manzaning.api.model.BusinessShopInfo;
import mobi.jallenix.manzaning.api.model.BusinessShopOrder;
import mobi.jallenix.manzaning.events.HideProgressEvent;
import mobi.jallenix.manzaning.events.OnBusinessOrderItemClick;
import mobi.jallenix.manzaning.events.OnOrderStateChangeEvent;
import mobi.jallenix.manzaning.events.OnUpdateBusinessBadges;
import mobi.jallenix.manzaning.events.OnUpdateBusinessorderListEvent;
import mobi.jallenix.manzaning.events.OrderStateChangedEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class BusinessOrderListFragment extends Fragment implements Retry, SwipeMenuListView.OnMenuItemClickListener {

  View headerView;
  @BindView(R.id.listView) SwipeMenuListView listview;
  @BindView(R.id.progress) ProgressBar progress;
  @BindView(R.id.empty) TextView empty;
  @BindView(R.id.business_order_list_refresh) SwipeRefreshLayout listRefresh;
  private OrderSwipeListAdapter mAdapter;
  /**
   * Counts consecutive failed queries; a success resets it, and it drives the silent retries in
   * the error callback.
   */
  int errorCount = 0;
  /**
   * Created and bound when initListView builds the header, which must happen before fillWithData
   * writes the summary into it.
   */
  HeaderViewHolder holder;
  BusinessOrderListResponse orderList;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated without a parent, so the layout parameters on the layout file's root are not
    // resolved against the container.
    View v = inflater.inflate(R.layout.fragment_business_orders, null);
    butterknife.ButterKnife.bind(this, v);
    return v;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The check avoids registering twice, which EventBus rejects with an exception, if this runs
    // again on an instance whose earlier registration is still active.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initListView();
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads every time the fragment resumes, not only when it is first created.
    queryAPI();
  }

  public void onEvent(OnUpdateBusinessorderListEvent event) {
    queryAPI();
  }

  private void queryAPI() {
    ApiClient.getApiClient(getActivity())
        .getBusinessOrderList(Utils.getProfile(getActivity()), Utils.getEmail(getActivity()),
            Utils.getToken(getActivity()), Utils.getTZOffset(),
            new ApiCallback<BusinessOrderListResponse>(getActivity()) {
              @Override
              public void success(BusinessOrderListResponse o, Response response) {
                listRefresh.setRefreshing(false);
                errorCount = 0;
                if (o.success()) {
                  // True only when both paid lists are non-empty: 2 paid shop orders and 0 paid
                  // delivery orders give false, while 1 and 1 give true.
                  boolean pendingOrders =
                      (o.getPaidOrdersShop() != null && o.getPaidOrdersShop().size() > 0)
                          && (o.getPaidOrdersDeliver() != null
                          && o.getPaidOrdersDeliver().size() > 0);
                  // The badge event carries the pending flag and the unread support count, and it
                  // is posted before fillWithData runs.
                  EventBus.getDefault()
                      .post(new OnUpdateBusinessBadges(pendingOrders, o.getSupportUnread()));
                  fillWithData(o);
                }
              }

              @Override public void error(BasicResponse basicResponse) {

                listRefresh.setRefreshing(false);
                errorCount++;
                // When the fragment is no longer attached, neither a retry nor a dialog happens,
                // and errorCount keeps its value.
                if (BusinessOrderListFragment.this.getActivity() != null) {
                  // Retry silently until five consecutive failures, then show the error
                  if (errorCount >= 5) {
                    showList();
                    ActivityUtil.showErrorDialog(BusinessOrderListFragment.this.getActivity(),
                        basicResponse.getError(), BusinessOrderListFragment.this);
                    // Resetting here makes a retry from the dialog start a fresh cycle: failures
                    // one to four each call queryAPI again at once, and the fifth opens the
                    // dialog.
                    errorCount = 0;
                  } else {
                    queryAPI();
                  }
                }
              }
            });
  }

  /**
   * Inflates the summary header and binds a new HeaderViewHolder to it, replacing any earlier
   * holder.
   */
  private View getResumeShopView() {
    View shopView =
        LayoutInflater.from(getActivity()).inflate(R.layout.include_business_resume, null);
    holder = new HeaderViewHolder();
    ButterKnife.bind(holder, shopView);
    return shopView;
  }

  private void initListView() {
    listview.setHeaderDividersEnabled(false);
    mAdapter = new OrderSwipeListAdapter(getActivity(), listview, this);
    if (headerView == null) {
      // The header is added before setAdapter, the order that older ListView versions require for
      // header views.
      listview.addHeaderView(getResumeShopView());
    }
    listview.setAdapter(mAdapter);

    listRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // The spinner is stopped at once and the reload runs without it; the success and error
        // callbacks stop it as well.
        listRefresh.setRefreshing(false);
        queryAPI();
      }
    });
  }

  private void fillWithData(BusinessOrderListResponse o) {
    if (getActivity() != null) {
      BusinessShopInfo shopInfo = o.getShopInfo();

      // Null lists count as zero: 1 instant order, 2 paid shop orders and a null delivery list
      // give orderCount 3, which the header shows as the pending count.
      int orderCount = 0;
      if (o.getInstantOrders() != null) {
        orderCount += o.getInstantOrders().size();
      }
      if (o.getPaidOrdersShop() != null) {
        orderCount += o.getPaidOrdersShop().size();
      }
      if (o.getPaidOrdersDeliver() != null) {
        orderCount += o.getPaidOrdersDeliver().size();
      }
      // With no shop info, the header keeps what it showed before, but the list is still updated
      // below.
      if (shopInfo != null) {
        // Spanish day name, day of month and a 1-24 hour clock, stamped with the device time of
        // this refresh; Monday the 5th at 09:05 shows "lunes 5 09:05".
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE d kk':'mm", new Locale("es"));
        holder.lastDate.setText(sdf.format(new Date()));
        holder.earnedWeek.setText(Utils.getPrice(shopInfo.getEarnedWeek()));
        holder.pendingOrders.setText(String.valueOf(orderCount));
        holder.totalEarned.setText(Utils.getPrice(shopInfo.getEarnedTotal()));
        holder.totalOrders.setText(String.valueOf(shopInfo.getTotalOrdersWeek()));
        // A rating of zero or less hides the bar, but INVISIBLE keeps its space, so the header
        // layout does not shift.
        if (shopInfo.getRating() > 0) {
          holder.rating.setVisibility(View.VISIBLE);
          holder.rating.setRating((float) shopInfo.getRating());
        } else {
          holder.rating.setVisibility(View.INVISIBLE);
        }
      }

      // When the response has no items, the adapter keeps its previous orders; the list is shown
      // either way.
      if (o.hasItems()) {
        mAdapter.setOrders(o);
      }
      showList();
    }
  }

  private void showList() {
    listview.setVisibility(View.VISIBLE);
    progress.setVisibility(View.GONE);
    empty.setVisibility(View.GONE);
  }

  private void showProgress() {
    progress.setVisibility(View.VISIBLE);
  }

  private void showEmpty() {
    listview.setVisibility(View.GONE);
    progress.setVisibility(View.GONE);
    empty.setVisibility(View.VISIBLE);
  }

  @Override public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void onEvent(OrderStateChangedEvent event) {

    // Both branches hide the progress indicator that onMenuItemClick showed; only an event that
    // carries a fresh response also refreshes the header and the list.
    if (event.getBusinessOrderListResponse() == null) {
      hideProgress();
    } else {
      hideProgress();
      fillWithData(event.getBusinessOrderListResponse());
    }
  }

  private void hideProgress() {
    progress.setVisibility(View.GONE);
  }

  @Override public void retry() {
    queryAPI();
  }

  /**
   * A shop order opens the order detail. Otherwise the click is an instant order, which opens the
   * add-ticket screen, or its market variant when the order has a market id.
   */
  public void onEvent(OnBusinessOrderItemClick click) {
    if (getActivity() != null) {
      if (click.getShopOrder() != null) {
        ActivityUtil.startBusinessOrderDetailActivity(getActivity(), click.getShopOrder());
      } else {
        if (click.getInstantOrder().getMarketId() == null) {
          ActivityUtil.startAddTicketActivity(getActivity(), click.getInstantOrder().getChatId(),
              click.getInstantOrder().getOrderId(), click.getInstantOrder().getTicketDescription(),
              click.getInstantOrder().getTicketPrice(), click.getInstantOrder().getProduct(),
              click.getInstantOrder().getClientID(), click.getInstantOrder().isNeedRef(),
              click.getInstantOrder().isNeedCar());
        } else {
          ActivityUtil.startAddMarketTicketActivity(getActivity(), click.getInstantOrder().getChatId(), click.getInstantOrder().getOrderId(), click.getInstantOrder().getTicketDescription(), click.getInstantOrder().getTicketPrice(), click.getInstantOrder().getProduct(), click.getInstantOrder().getClientID(), click.getInstantOrder().getMarketId(), click.getInstantOrder().isNeedRef(), click.getInstantOrder().isNeedCar());
        }
      }
    }
  }

  public void onEvent(HideProgressEvent event) {
    progress.setVisibility(View.GONE);
  }

  @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
    // The item at the swiped position is cast to BusinessShopOrder for its shid, whatever view
    // type the row has.
    BusinessShopOrder order = (BusinessShopOrder) mAdapter.getItem(position);

    // The progress indicator stays visible until an OrderStateChangedEvent or HideProgressEvent
    // arrives.
    showProgress();

    // The row's view type decides which state the swipe action moves the order to
    switch (menu.getViewType()) {

      // Delivered and instant rows are moved to "paid", and paid shop and paid delivery rows to
      // "delivered". Any other view type posts nothing and returns false.
      case OrderSwipeListAdapter.TYPE_DELIVERED:
      case OrderSwipeListAdapter.TYPE_INSTANT:
        EventBus.getDefault()
            .post(new OnOrderStateChangeEvent(order.getShid(), "paid"));
        break;
      case OrderSwipeListAdapter.TYPE_PAID_SHOP:
      case OrderSwipeListAdapter.TYPE_PAID_DELIVER:
        EventBus.getDefault()
            .post(new OnOrderStateChangeEvent(order.getShid(), "delivered"));
        break;
      default:
        return false;
    }

    return true;
  }

  /**
   * Holds the header's summary views; ButterKnife fills these fields from the header layout in
   * getResumeShopView.
   */
  class HeaderViewHolder {
    @BindView(R.id.last_date) TextView lastDate;
    @BindView(R.id.total_earned) TextView totalEarned;
    @BindView(R.id.earned_week) TextView earnedWeek;
    @BindView(R.id.pending_orders) TextView pendingOrders;
    @BindView(R.id.total_orders) TextView totalOrders;
    @BindView(R.id.shop_rating) AppCompatRatingBar rating;
  }
}
