/*
 * Shows the home list of shops with marketing banners mixed in, both read from the host
 * MainClientActivity, which this fragment requires. The rows are built into genericList, which
 * holds only Shop and MarketingBanner items, and handed to MainShopAdapter. The list is built when
 * the adapter is first set up and rebuilt whenever an OnShopListAPIResult event arrives over
 * EventBus. Pull-to-refresh and banner taps reach the rest of the app by posting events rather
 * than calling it directly.
 */
package mobi.jallenix.manzaning.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.adapter.MainShopAdapter;
import mobi.jallenix.manzaning.api.model.GenericObject;
import mobi.jallenix.manzaning.api.model.MarketingBanner;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.events.OnApplyCategoryFilterEvent;
import mobi.jallenix.manzaning.events.OnInviteFriendsEvent;
import mobi.jallenix.manzaning.events.OnMarketsEvent;
import mobi.jallenix.manzaning.events.OnOpenShopEvent;
import mobi.jallenix.manzaning.events.OnProductsButtonClickedEvent;
import mobi.jallenix.manzaning.events.OnShopListAPIResult;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class ShopGridFragment extends Fragment {

    @BindView(R.id.list)
    ListView mRecyclerView;
    /**
     * Must exist before insertBanners runs, since that method hands the finished list to it.
     */
    MainShopAdapter mAdapter;
    /**
     * Shops in activity order with banners spliced in. Row positions in the list view equal its
     * indices.
     */
    private ArrayList<GenericObject> genericList;

    @BindView(R.id.grid_refresh_layout)
    SwipeRefreshLayout gridRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_grid, null);
        ButterKnife.bind(this, fragmentView);

        // Allocated here, so it stays empty until initAdapter or an event fills it.
        genericList = new ArrayList<>();

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paired with unregister in onDestroy; onActivityCreated runs again when the home comes
        // back from the back stack, while the registration lasts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initGridView();
    }

    private void initGridView() {
        // Padding values are in pixels, not dp.
        mRecyclerView.setPadding(14, 0, 14, 0);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));

        initAdapter();

        gridRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once. The refresh itself is requested by posting an
                // apply-category-filter event with an empty filter list.
                gridRefresh.setRefreshing(false);
                EventBus.getDefault().post(new OnApplyCategoryFilterEvent(new ArrayList<>()));
            }
        });
    }

    private void initAdapter() {
        // The adapter and the click listener are set up once for each new list view.
        if (mAdapter == null || mRecyclerView.getAdapter() == null) {
            mAdapter = new MainShopAdapter(getContext());

            genericList.clear();
            // A null shop list still gets the banners inserted.
            ArrayList<Shop> shopsList = ((MainClientActivity)getActivity()).getShopsList();
            if (shopsList != null)
                genericList.addAll(shopsList);
            insertBanners(((MainClientActivity) getActivity()).getShopsBannersList());
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Rows at or past the list size are ignored.
                    if (genericList != null && i < genericList.size()){
                        if (genericList.get(i) instanceof Shop){
                            ActivityUtil.startShopDetailActivity(getActivity(), ((Shop) genericList.get(i)).getSid(), null,
                                    null, false);
                        }else{
                            // Anything that is not a Shop is a banner, since genericList holds
                            // only these two types.
                            MarketingBanner banner = ((MarketingBanner)genericList.get(i));
                            if (banner.getBanner_link() != null && !banner.getBanner_link().equals("")){
                                try {
                                    Uri uri = Uri.parse(banner.getBanner_link());

                                    // The link's host picks the action, and unknown hosts do
                                    // nothing. A null host or a missing sid throws inside the try,
                                    // and the tap is then ignored.
                                    switch (uri.getHost()){
                                        case "markets": EventBus.getDefault().post(new OnMarketsEvent()); break;
                                        case "promotions": EventBus.getDefault().post(new OnProductsButtonClickedEvent()); break;
                                        case "invite": EventBus.getDefault().post(new OnInviteFriendsEvent()); break;
                                        case "shop":
                                            // The sid query value is URL-decoded as UTF-8 and
                                            // wrapped in an otherwise empty Shop for
                                            // OnOpenShopEvent.
                                            String sid = URLDecoder.decode(uri.getQueryParameter("sid"), "UTF-8");
                                            Shop shop = new Shop();
                                            shop.setSid(sid);
                                            EventBus.getDefault().post(new OnOpenShopEvent(shop));
                                            break;
                                    }

                                }catch (Exception e){

                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void onEvent(OnShopListAPIResult event) {
        // Stops any refresh spinner, then rebuilds the rows from the activity's current shop list.
        gridRefresh.setRefreshing(false);

        ArrayList<Shop> copy = ((MainClientActivity)getActivity()).getShopsList();

        fillWithData(copy);
    }

    private void fillWithData(ArrayList<Shop> shopList) {
        genericList.clear();
        // addAll throws on null, so the activity's shop list must be set when the event arrives.
        genericList.addAll(shopList);

        insertBanners(((MainClientActivity) getActivity()).getShopsBannersList());
    }

    private void insertBanners(ArrayList<MarketingBanner> banners){
        //Insert banners in shop list
        int index = 5;
        for (MarketingBanner banner : banners){
            if (index < genericList.size()){
                if(banner.getBanner_top()){
                    genericList.add(0, banner);
                }else{
                    genericList.add(index, banner);
                    index += 5;
                }
            }
            else
                genericList.add(banner);
        }

        // The open flag is refreshed each time the list is rebuilt. The adapter then gets the same
        // genericList instance that the click handler reads.
        mAdapter.setManzaningOpen(((MainClientActivity)getActivity()).isManzaningOpen());
        mAdapter.setShopList(genericList);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onActivityCreated, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
