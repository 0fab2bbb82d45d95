/*
 * Hosts a two-tab home screen: a RadioGroup picks one of two ViewPager pages, and each switch
 * posts an OcultarCategoriasBarEvent on the default EventBus, false for the grid tab and true for
 * the markets tab. The fragment's arguments choose the first tab: "state.openmarkets" forces
 * markets; otherwise the current market cart's order type decides. On the bus it also receives
 * shop list results, which update pendingOrders, and progress events, which show or hide the
 * progress view. Registration happens in onActivityCreated and is undone in onDestroy.
 */
package mobi.jallenix.manzaning.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.ClientHomePager;
import mobi.jallenix.manzaning.events.HideProgressEvent;
import mobi.jallenix.manzaning.events.OcultarCategoriasBarEvent;
import mobi.jallenix.manzaning.events.OnApplyCategoryFilterUpdateUIEvent;
import mobi.jallenix.manzaning.events.OnShopListAPIResult;
import mobi.jallenix.manzaning.events.ShowProgressEvent;

public class ClientMainFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private static AlertDialog requestLocationDialog;
    @BindView(R.id.pb_dialog)
    View progress;
    @BindView(R.id.tabs)
    RadioGroup rgTabs;
    @BindView(R.id.vp_content)
    ViewPager viewPager;
    /**
     * Seeded from the "state.pending" argument and then replaced by each OnShopListAPIResult.
     */
    int pendingOrders;
    OnApplyCategoryFilterUpdateUIEvent savedEvent;

    public ClientMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's params are not resolved against
        // container.
        View v = inflater.inflate(R.layout.fragment_client_main, null);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guarded because onActivityCreated can run again for the same instance, and this EventBus
        // throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // getArguments must be non-null here; a fragment created without arguments fails at this
        // line.
        pendingOrders = getArguments().getInt("state.pending");
        // The adapter must exist before initLayout checks a tab, because that check fires
        // onCheckedChanged, which moves the pager.
        viewPager.setAdapter(new ClientHomePager(R.id.vp_content, getChildFragmentManager()));

        initLayout(getArguments().getBoolean("state.openmarkets", false));

        // initLayout has already checked the grid tab in this branch; example: no openmarkets flag
        // and a cart whose order type is "market" means grid is checked first, then markets, so
        // the pager ends on page 1 and the last event posted carries true.
        if (!getArguments().getBoolean("state.openmarkets", false)) {
            // Open the markets tab when the current cart belongs to a market order
            if (MyApplication.getMarketCarrito() != null
                    && MyApplication.getMarketCarrito().getOrder_type() != null
                    && MyApplication.getMarketCarrito().getOrder_type().equals("market")) {
                ((RadioButton) rgTabs.findViewById(R.id.tab_markets)).setChecked(true);
            } else {
                ((RadioButton) rgTabs.findViewById(R.id.tab_grid)).setChecked(true);
            }
        }

        if (!isLocationActive()) {
            showLocationDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onActivityCreated so the bus stops delivering events to
        // this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus picks these handlers by the name onEvent and the parameter type of the posted
     * event.
     */
    public void onEvent(OnShopListAPIResult shopListAPIResult) {
        pendingOrders = shopListAPIResult.getPendingOrders();
    }

    public void onEvent(ShowProgressEvent event) {
        progress.setVisibility(View.VISIBLE);
    }

    public void onEvent(HideProgressEvent event) {
        progress.setVisibility(View.GONE);
    }

    /**
     * The listener is set before a button is checked, so the initial check goes through
     * onCheckedChanged and the pager and categories bar start in step with the chosen tab.
     */
    private void initLayout(boolean openMarkets) {
        rgTabs.setOnCheckedChangeListener(this);
        if (openMarkets) {
            ((RadioButton) rgTabs.findViewById(R.id.tab_markets)).setChecked(true);
        } else {
            ((RadioButton) rgTabs.findViewById(R.id.tab_grid)).setChecked(true);
        }
    }

    private boolean isLocationActive() {
        return false;
    }

    private void showLocationDialog() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // Page 0 is the grid and page 1 the markets; false switches without a scroll
            // animation, and any other checked id changes nothing.
            if (checkedId == R.id.tab_grid) {
                viewPager.setCurrentItem(0, false);
                EventBus.getDefault().post(new OcultarCategoriasBarEvent(false));
            } else if (checkedId == R.id.tab_markets) {
                viewPager.setCurrentItem(1, false);
                EventBus.getDefault().post(new OcultarCategoriasBarEvent(true));
            }
        } catch (Exception e) {
        }
    }
}
