/*
 * Lists the business's products in a grid with a button to add a new one. The grid and its adapter
 * are set up once when the view is created. Each resume fetches the product list behind a progress
 * dialog and hands it to the adapter. Tapping a cell opens the edit screen for the product at that
 * position in the same list.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.ProductAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.ProductBusiness;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class BusinessProductsFragment extends Fragment {

  @BindView(R.id.btn_add_product) Button add_product;
  @BindView(R.id.grid_products) GridView grid;
  ProductAdapter mAdapter;

  /**
   * Holds the last list received from the server; the click handler indexes into it, so grid
   * positions match positions in this list.
   */
  ArrayList<ProductBusiness> products;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_business_products, null);
    ButterKnife.bind(this, view);

    initLayout();

    return view;
  }

  @Override public void onResume() {
    super.onResume();
    queryAPI();
  }

  private void initLayout() {
    grid.setAdapter(mAdapter = new ProductAdapter(getActivity()));
    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtil.startAddTicketActivityEditProduct(getActivity(), products.get(position));
      }
    });
  }

  private void queryAPI() {
    // Both the success and the error callback hide this dialog once the request finishes.
    ActivityUtil.showProgressDialog(getActivity());

    ApiClient.getApiClient(getActivity())
        .getBUProducts(Utils.getEmail(getActivity()), Utils.getToken(getActivity()),
            new ApiCallback<ProductBusiness.ProductBusinessListResponse>(getActivity()) {

              @Override public void success(ProductBusiness.ProductBusinessListResponse o,
                  Response response) {
                ActivityUtil.hideProgressDialog(BusinessProductsFragment.this.getActivity());
                // The same list object is kept here and given to the adapter, so click positions
                // and grid cells refer to the same order.
                products = o.getProducts();
                mAdapter.setProducts(products);
              }

              // On error the grid keeps the products from the last successful load.
              @Override public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(BusinessProductsFragment.this.getActivity());
              }
            });
  }

  /**
   * Opens the add-ticket screen in new-product mode; the reload in onResume shows any change once
   * the fragment resumes.
   */
  @OnClick(R.id.btn_add_product) public void addProduct() {
    ActivityUtil.startAddTicketActivityNewProduct(getActivity());
  }
}
