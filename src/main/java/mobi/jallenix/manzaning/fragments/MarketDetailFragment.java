/*
 * Shows one market: its name, a header image and a list of its shops, fetched from the API using
 * the user's location, the user's city and the market id. The market comes from getInstance or
 * from saved state, and initLayout draws it and starts the first fetch. The shop list object is
 * created in onCreateView, handed to the adapter and refilled by queryAPI. A fetch runs again on
 * swipe-to-refresh, or on a restart more than ten minutes after the last stop. Tapping a shop row
 * opens that shop's detail.
 */
package mobi.jallenix.manzaning.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.MainShopAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.GenericObject;
import mobi.jallenix.manzaning.api.model.Market;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

/**
 * Fragment with the detail of the market
 *
 */
public class MarketDetailFragment extends Fragment {

  /**
   * Bundle keys written in onSaveInstanceState and read back in onCreateView, so the market and
   * the loaded shops survive recreation.
   */
  private static final String STATE_SHOP_LIST = "shop_list";
  private static final String STATE_MARKET = "market";

  /**
   * Reference to the header image
   */
  @BindView(R.id.marketdetail_image)
  ImageView marketImageview;
  /**
   * Reference to the name
   */
  @BindView(R.id.marketdetail_name)
  TextView nameTextview;
  /**
   * Reference to the shops list view
   */
  @BindView(R.id.marketdetail_list)
  ListView marketsRecyclerview;
  /**
   * Reference to the Swipe refresh view
   */
  @BindView(R.id.marketdetail_refresh_layout)
  SwipeRefreshLayout marketRefresh;

  /**
   * Adapter to the shops
   */
  private MainShopAdapter shopGridAdapter;
  /**
   * Market details
   */
  private Market market;
  /**
   * Shops list
   */
  private ArrayList<GenericObject> objectsList;
  /**
   * Last time that the data was refreshed
   */
  private long lastSeen = -1;

  /**
   * Public no-argument constructor, so the framework can recreate the fragment; after that, market
   * is set only from the saved Bundle.
   */
  public MarketDetailFragment() {
  }

  /**
   * Method to save the market info and return a new instance of the market detail
   *
   * @param market market to be loaded in the detail
   * @return new instance of the MarketDetailFragment
   */
  public static MarketDetailFragment getInstance(Market market) {
    MarketDetailFragment marketDetailFragment = new MarketDetailFragment();
    // The market is stored in a plain field, not in the arguments Bundle, so after recreation it
    // comes only from onSaveInstanceState.
    marketDetailFragment.market = market;
    return marketDetailFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // The views must be inflated and bound before initLayout runs, because it writes to every
    // bound field.
    View rootView = inflater.inflate(R.layout.fragment_market_detail, null);
    ButterKnife.bind(this, rootView);

    // An empty list is the default; when restoring, it is replaced by the saved list, so the rows
    // show before the new fetch answers.
    objectsList = new ArrayList<>();

    if (savedInstanceState != null) {
      market = savedInstanceState.getParcelable(STATE_MARKET);

      objectsList = savedInstanceState.getParcelableArrayList(STATE_SHOP_LIST);
    }

    // initLayout needs market to be set, because it reads the name, the image and the id, and it
    // also starts the first API query.
    initLayout();

    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // lastSeen stays -1 until the first onStop, so the first start does not fetch here, since
    // initLayout already did. 10 * 60 * 1000 = 600000 ms: a stop at time t followed by a start
    // after t + 600000 refetches, while a shorter absence keeps the current list.
    if (lastSeen != -1 && lastSeen + 10 * 60 * 1000 < System.currentTimeMillis()) {
      queryAPI();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Records when the fragment left the screen, for the staleness check in onStart.
    lastSeen = System.currentTimeMillis();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The market and the current shop list are saved together, so a restored fragment shows the
    // same rows at once.
    outState.putParcelable(STATE_MARKET, market);
    outState.putParcelableArrayList(STATE_SHOP_LIST, objectsList);
  }

  /**
   * Initialization of the layout
   */
  private void initLayout() {
    ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
    ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((BaseActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);

    nameTextview.setText(market.getName());
    // The primary colour fills the header until the image loads, and also when it has no image.
    Glide.with(this)
        .load(market.getImage())
        .placeholder(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimary)))
        .centerCrop()
        .into(marketImageview);

    marketsRecyclerview.setBackgroundColor(getResources().getColor(R.color.white));
    // setPadding takes pixels, so this side inset does not scale with screen density.
    marketsRecyclerview.setPadding(14, 0, 14, 0);
    shopGridAdapter = new MainShopAdapter(getActivity());
    // The adapter gets the same list object that queryAPI later clears and refills.
    shopGridAdapter.setShopList(objectsList);
    marketsRecyclerview.setAdapter(shopGridAdapter);

    marketsRecyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list holds GenericObject items, so the bounds check and the Shop type check stop
        // other item kinds, or a stale position, from opening a detail screen. The shop id and
        // this market's id are passed on.
        if (objectsList != null && position < objectsList.size() && objectsList
            .get(position)instanceof Shop) {
            ActivityUtil.startShopDetailActivity(getActivity(), ((Shop) objectsList.get(position)).getSid(), market.getMid(), null, false);
        }
      }
    });

    // Each pull starts a new query, and both callbacks turn the spinner off.
    marketRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        queryAPI();
      }
    });
    queryAPI();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home arrow is enabled in initLayout, and a tap on it is handled as a back press.
    if (item.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Get shops list in the current market and show them
   */
  private void queryAPI() {
    // A progress dialog opens on every call, and both the success and error callbacks close it.
    ActivityUtil.showProgressDialog(getActivity());
    // The user's latitude and longitude are sent as strings, along with the stored email, token,
    // market id and city id.
    ApiClient.getApiClient(getActivity()).getStoresListByMarket
        (String.valueOf(ManzaningLocationUtils.getUserLocation(getActivity()).getLatitude()), String.valueOf(ManzaningLocationUtils.getUserLocation(getActivity()).getLongitude()),
            Utils.getEmail(getActivity()), Utils.getToken(getActivity()), market.getMid(),"1", ManzaningLocationUtils.getUserCityId(getContext()), new ApiCallback<Shop.ShopListResponseOpt>(getActivity()) {
              @Override
              public void success(final Shop.ShopListResponseOpt shopOpt, Response response2) {
                ActivityUtil.hideProgressDialog(MarketDetailFragment.this.getActivity());
                marketRefresh.setRefreshing(false);
                // The old rows are dropped before the new results are added, so a refresh replaces
                // the list instead of appending. The adapter is given the list again only when a
                // response body arrived.
                objectsList.clear();
                if (shopOpt != null) {
                  objectsList.addAll(shopOpt.getResult());
                  shopGridAdapter.setShopList(objectsList);
                }
              }

              @Override
              public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(MarketDetailFragment.this.getActivity());
                marketRefresh.setRefreshing(false);
                // The error dialog gets no retry handler, so recovery is by pulling to refresh.
                ActivityUtil.showErrorDialog(MarketDetailFragment.this.getActivity(), basicResponse.getError(), null);
              }
            });
  }
}
