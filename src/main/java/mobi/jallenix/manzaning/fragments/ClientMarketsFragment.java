/*
 * Shows markets near the user together with marketing banners, both fed into one MarketAdapter.
 * The adapter is built over marketsList and bannerList, so each fetch refills those same lists in
 * place and calls notifyDataSetChanged rather than building a new adapter. Markets are requested
 * with the user's latitude and longitude, banners with email, token, the "market" type and the
 * user's city id. Both load when the activity is created and on pull-to-refresh; markets alone
 * reload when the fragment starts again after more than ten minutes stopped.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.MarketAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Market;
import mobi.jallenix.manzaning.api.model.MarketingBanner;
import mobi.jallenix.manzaning.api.model.responses.MarketListResponse;
import mobi.jallenix.manzaning.api.model.responses.MarketingBannerListResponse;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ClientMarketsFragment extends Fragment {

    private MarketAdapter mAdapter;
    @BindView(R.id.markets_recyclerview)
    RecyclerView marketsRecyclerView;
    @BindView(R.id.markets_refresh_layout)
    SwipeRefreshLayout marketsRefresh;

    /**
     * The adapter holds these very list instances, so they must be cleared and refilled, never
     * reassigned.
     */
    private ArrayList<Market> marketsList = new ArrayList<>();
    private ArrayList<MarketingBanner> bannerList = new ArrayList<>();
    /**
     * Stays -1 until the first onStop, which makes the first onStart skip the reload check;
     * afterwards it holds the last stop time in milliseconds.
     */
    private long lastSeen = -1;

    public ClientMarketsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_markets, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGridView();
        queryApi();
        queryMarketingBanners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reload the markets when the data was last seen more than ten minutes ago
        if (lastSeen != -1) {
            // Example: stopped at 1,000,000 ms and started at 1,500,000, the sum 1,600,000 is not
            // less, so nothing reloads; started at 1,700,000, it reloads. Banners are not
            // refetched on this path.
            if (lastSeen + 600000L < System.currentTimeMillis()) {
                queryApi();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded on every stop so the next onStart can measure how long the list was out of
        // view.
        lastSeen = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initGridView() {
        mAdapter = new MarketAdapter(getActivity(), marketsList, bannerList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        marketsRecyclerView.setLayoutManager(mLayoutManager);
        marketsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        marketsRecyclerView.setAdapter(mAdapter);

        marketsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; queryApi then shows the progress dialog while
                // loading.
                marketsRefresh.setRefreshing(false);
                queryApi();
                queryMarketingBanners();
            }
        });
    }

    private void queryApi() {
        ActivityUtil.showProgressDialog(getActivity());
        // getUserLocation is called once per coordinate and must return a location, since its
        // latitude and longitude are read directly and sent as strings.
        ApiClient.getApiClient(getActivity()).getMarkets(String.valueOf(ManzaningLocationUtils.getUserLocation(getActivity()).getLatitude()), String.valueOf(ManzaningLocationUtils.getUserLocation(getActivity()).getLongitude()), new ApiCallback<MarketListResponse>(getActivity()) {
            @Override
            public void error(BasicResponse response) {
                // On failure the progress dialog is hidden and the server's error shown; the list
                // keeps its previous contents.
                ActivityUtil.hideProgressDialog(ClientMarketsFragment.this.getActivity());
                marketsRefresh.setRefreshing(false);
                ActivityUtil.showErrorDialog(ClientMarketsFragment.this.getActivity(), response.getError(), null);
            }

            @Override
            public void success(MarketListResponse response, Response response2) {
                ActivityUtil.hideProgressDialog(ClientMarketsFragment.this.getActivity());
                marketsRefresh.setRefreshing(false);
                // Replaces the contents rather than appending, so repeated refreshes do not
                // duplicate markets.
                marketsList.clear();
                marketsList.addAll(response.getMarkets());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void queryMarketingBanners() {
        // Runs alongside queryApi with no dialog of its own; both callbacks below hide the
        // progress dialog and stop the spinner, so whichever request finishes first ends the
        // loading display.
        ApiClient.getApiClient(getActivity()).getMarketingBanners(Utils.getEmail(getActivity()), Utils.getToken(getActivity()), "market", ManzaningLocationUtils.getUserCityId(getActivity()), new ApiCallback<MarketingBannerListResponse>(getActivity()) {
            @Override
            public void error(BasicResponse response) {
                ActivityUtil.hideProgressDialog(ClientMarketsFragment.this.getActivity());
                marketsRefresh.setRefreshing(false);
                ActivityUtil.showErrorDialog(ClientMarketsFragment.this.getActivity(), response.getError(), null);
            }

            @Override
            public void success(MarketingBannerListResponse response, Response response2) {
                ActivityUtil.hideProgressDialog(ClientMarketsFragment.this.getActivity());
                marketsRefresh.setRefreshing(false);
                // Cleared before refilling, like marketsList, so the banners always match the
                // latest response.
                bannerList.clear();
                bannerList.addAll(response.getMarketingBanners());
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
