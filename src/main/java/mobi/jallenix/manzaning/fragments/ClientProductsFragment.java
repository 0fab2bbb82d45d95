/*
 * Shows products to a client in a grid backed by ProductClientAdapter, filled from the API's
 * product list for the stored email and token and the current location. onCreateView inflates and
 * binds the layout, then initLayout attaches the adapter and the listeners. onActivityCreated
 * queries only if no products are held yet, so a recreated view reuses a list still in memory. A
 * grid tap opens the add-ticket screen for the product at that position, and pulling to refresh
 * runs the query again.
 */
package mobi.jallenix.manzaning.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.ProductClientAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ClientProductsFragment extends Fragment {

    ProductClientAdapter mAdapter;
    @BindView(R.id.grid_products_client)
    GridView grid;
    @BindView(R.id.client_products_refresh_layout)
    SwipeRefreshLayout productsRefresh;

    /**
     * Set only by a successful query and handed to the adapter, so grid positions index straight
     * into it.
     */
    ArrayList<Product> products;
    private long lastSeen = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout params of the root XML element are not
        // applied against container.
        View view = inflater.inflate(R.layout.fragment_client_products, null);
        ButterKnife.bind(this, view);
        initLayout();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null before the first success, and an empty result also counts as nothing loaded, so a
        // zero-product answer is queried again next time.
        if (products == null || products.size() == 0) {
            queryAPI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initLayout() {
        mAdapter = new ProductClientAdapter(getActivity());
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActivityUtil.startAddTicketActivityEditProduct(getActivity(),products.get(i));
            }
        });
        productsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the progress dialog opened by queryAPI
                // shows the loading instead.
                productsRefresh.setRefreshing(false);
                queryAPI();
            }
        });

    }

    private void queryAPI() {
        ActivityUtil.showProgressDialog(getActivity());
        Location loc = ManzaningLocationUtils.getUserLocation(getContext());
        ApiClient.getApiClient(getContext()).getProducts(
                Utils.getEmail(getContext()), Utils.getToken(getContext()),
                loc.getLatitude(), loc.getLongitude(),
                new ApiCallback<Product.ProductListResponse>(getContext()) {
                    @Override
                    public void success(Product.ProductListResponse productListResponse, Response response) {
                        // The dialog is hidden on both the success and error paths, so a finished
                        // call never leaves it showing.
                        ActivityUtil.hideProgressDialog(getActivity());
                        products = productListResponse.getProducts();
                        mAdapter.setProducts(products);
                    }

                    @Override
                    public void error(BasicResponse productListResponse) {
                        ActivityUtil.hideProgressDialog(getActivity());
                        ActivityUtil.showErrorDialog(getContext(), productListResponse.getError(),null);
                    }
                });
    }
}
