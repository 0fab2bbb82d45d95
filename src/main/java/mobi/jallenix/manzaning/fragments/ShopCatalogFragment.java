/*
 * Shows one shop's products in a list with a search box, opens a product's detail on tap, and
 * applies the unit count that comes back to the shared cart held by MyApplication. Three lists
 * share the work. shopProducts is the full catalog from the arguments, searchResults holds the
 * current matches, and auxiliarProducts holds the rest. The adapter therefore shows matches
 * followed by non-matches and is told how many matches lead the list. The tap handler relies on
 * that split to map a row back to a product. Typing and scrolling also show or hide the header
 * image of the host ShopDetailActivity.
 */
package mobi.jallenix.manzaning.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.activities.ShopProductsActivity;
import mobi.jallenix.manzaning.adapter.ShopProductsAdapter;
import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.events.ShopProductAddEvent;
import mobi.jallenix.manzaning.events.ShopProductEmptyEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class ShopCatalogFragment extends Fragment {

    @BindView(R.id.shop_catalog_list)ListView productsList;
    @BindView(R.id.search_bar_container)RelativeLayout searchBarContainer;
    @BindView(R.id.search_bar_editText)EditText searchBarEditText;

    private Shop shop;
    /**
     * Full catalog from the arguments. It may be null and is never reordered, so it is the
     * reference for the indexOf lookups in the tap handler.
     */
    private ArrayList<Product> shopProducts;
    /**
     * Matches for the current query in ranked order. It is empty when the box is empty, which
     * makes every row map into auxiliarProducts.
     */
    private ArrayList<Product> searchResults = new ArrayList<>();
    /**
     * Products shown after the matches: the whole catalog when no query is typed, otherwise the
     * catalog minus the matches.
     */
    private ArrayList<Product> auxiliarProducts = new ArrayList<>();

    private ShopProductsAdapter mAdapter;

    /**
     * An empty or null value makes a newly created cart a catalog order rather than a market
     * order.
     */
    private String marketId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(R.layout.fragment_shop_catalog, null);
        // Views must be bound before initLayout touches them.
        ButterKnife.bind(this, fragmentView);

        shop = getArguments().getParcelable("args.shop");
        shopProducts = getArguments().getParcelableArrayList("args.shop_products");
        marketId = getArguments().getString("args.market_id");

        initLayout();

        return fragmentView;
    }

    private void initLayout() {
        mAdapter = new ShopProductsAdapter(getContext(), marketId, shop);
        productsList.setAdapter(mAdapter);
        // A null product list leaves the adapter empty.
        if (shopProducts != null){
            auxiliarProducts.addAll(shopProducts);
            mAdapter.setProductList(auxiliarProducts, 0);
        }

        productsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows 0 to nResults-1 are matches, and later rows are auxiliarProducts shifted by
                // nResults. With 2 matches, row 3 is auxiliarProducts.get(1). The product is then
                // fetched from shopProducts, so the detail receives the catalog instance.
                int pos = -1;
                int nResults = searchResults.size();
                if (i < nResults){
                    pos = shopProducts.indexOf(searchResults.get(i));
                }else {
                    pos = shopProducts.indexOf(auxiliarProducts.get(i-nResults));
                }
                Product product = shopProducts.get(pos);

                ActivityUtil.startProductDetailActivityWithProduct(getActivity(), product, false, true,
                        product.getQuantity(), marketId, shop.getSid());
            }
        });

        productsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0, the first visible row of a freshly laid out list.
            private int mLastFirstVisibleItem;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The first visible row moved further down the list, meaning the user scrolled
                // down, so the image is hidden.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    hideImage(true);
                }

                else if(mLastFirstVisibleItem == 0 && firstVisibleItem == 0 && !productsList.canScrollVertically(-1)
                        && searchBarEditText.getText().toString().isEmpty()){
                    // The image returns only when the list is back at its very top and no query is
                    // typed, so an active search keeps it hidden.
                    hideImage(false);
                }

                // Stored after the checks so the next call compares against this one.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        searchBarEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text hides the image and clearing the box shows it again, before the list is
                // refiltered.
                hideImage(!editable.toString().isEmpty());
                searchResults(editable.toString());
            }
        });

    }

    private boolean listIsAtTop()   {
        // True when the list cannot scroll any further up, meaning its first row sits fully at the
        // top.
        return !ViewCompat.canScrollVertically(productsList, -1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only handles results with ShopProductsActivity.INTENT_SHOW_DETAIL and RESULT_OK.
        if (requestCode == ShopProductsActivity.INTENT_SHOW_DETAIL && resultCode == Activity.RESULT_OK){
            // A missing extra defaults to 0 units, which takes the removal path below.
            int nUnits = data.getIntExtra("args.shop.units", 0);
            String productId = data.getStringExtra("args.shop.product_id");
            Product product = null;

            if (productId != null){
                // Matching by id sets the quantity on the catalog instance itself, so the adapter
                // sees the new count once notified.
                for(Product p : shopProducts)
                    if (p.getId().equals(productId)){
                        product = p;
                        product.setQuantity(nUnits);
                        break;
                    }
            }

            if (product != null){
                // The cart is created on first use. Its order type is "market" when a market id is
                // set, otherwise "catalog".
                if (MyApplication.getMarketCarrito() == null){
                    NewOrder newOrder = new NewOrder();
                    newOrder.setMarket_id(marketId);
                    newOrder.setOrder_type((marketId != null && !marketId.equals("")) ? "market" : "catalog");


                    MyApplication.setMarketCarrito(newOrder);
                }

                // Each shop in the cart has its own shop order, found by the product's shop id; -1
                // means this shop has none yet.
                int currentShopIndex = MyApplication.getMarketCarrito().getShopIndex(product.getSid());

                if (currentShopIndex == -1){
                    // The new shop order is appended, so its index is the list size taken before
                    // the add.
                    currentShopIndex = MyApplication.getMarketCarrito().getOrder_shop_orders().size();

                    NewShopOrder newShopOrder = new NewShopOrder();
                    newShopOrder.setShop_order_shop_id(product.getSid());
                    newShopOrder.setShop_order_shop_name(product.getShop_name());
                    newShopOrder.setShop(shop);

                    Calendar currentDate = Calendar.getInstance();
                    // Format is day/month/year hour:minute without zero padding. Calendar.MONTH is
                    // zero-based, hence the +1.
                    String formattedDate = currentDate.get(Calendar.DATE) + "/" +
                            (currentDate.get(Calendar.MONTH) + 1) + "/" + currentDate.get(Calendar.YEAR) + " " +
                            currentDate.get(Calendar.HOUR_OF_DAY) + ":" + currentDate.get(Calendar.MINUTE);

                    newShopOrder.setDate(formattedDate);

                    MyApplication.getMarketCarrito().getOrder_shop_orders().add(newShopOrder);
                }

                // A positive count adds or updates the line and posts ShopProductAddEvent, and
                // zero removes it. A negative count leaves the cart unchanged.
                if (product.getQuantity() > 0){
                    EventBus.getDefault().post(new ShopProductAddEvent());

                    MyApplication.getMarketCarrito().getOrder_shop_orders().get(currentShopIndex).updateProductUnit(product);
                }else if (product.getQuantity() == 0){
                    MyApplication.getMarketCarrito().getOrder_shop_orders().get(currentShopIndex).removeProduct(product);
                }

                // A shop order left with no products is dropped and ShopProductEmptyEvent is
                // posted. The cart is set to null once no shop order remains, so the next addition
                // builds a new one.
                if (MyApplication.getMarketCarrito().getOrder_shop_orders().get(currentShopIndex).getShop_order_products().size() == 0){
                    MyApplication.getMarketCarrito().getOrder_shop_orders().remove(currentShopIndex);
                    EventBus.getDefault().post(new ShopProductEmptyEvent());

                    if (MyApplication.getMarketCarrito().getOrder_shop_orders().size() == 0){
                        MyApplication.setMarketCarrito(null);
                    }
                }

            }

            // Runs for every OK result, even when no product matched, to redraw the quantities.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void searchResults(String string){
        //When users search a product it will be shown in the top of the list
        if (string.length() < 1){
            auxiliarProducts.clear();
            auxiliarProducts.addAll(shopProducts);
            searchResults.clear();
            mAdapter.setProductList(auxiliarProducts, 0);
        }else{
            ArrayList<Product> results = new ArrayList<>();
            String filterNombre;
            String aux;
            Comparator<Product> compareWeight;

            for (int i = 0; i < shopProducts.size(); i++) {
                // The name and the query are both decomposed with NFD, stripped of non-ASCII
                // characters such as accent marks, and lowercased, so "Café" matches "cafe".
                filterNombre = Normalizer.normalize(shopProducts.get(i).getName(), Normalizer.Form.NFD);
                filterNombre = filterNombre.replaceAll("[^\\p{ASCII}]", "");
                filterNombre = filterNombre.toLowerCase();
                aux = Normalizer.normalize(string, Normalizer.Form.NFD);
                aux = aux.replaceAll("[^\\p{ASCII}]", "");
                aux = aux.toLowerCase();

                if (filterNombre.contains(aux)){
                    // The weight is where the query first occurs in the name. For "pan", "Pan
                    // integral" gets 0 and "Empanada" gets 2, so names that start with the query
                    // rank first.
                    shopProducts.get(i).setWeight(filterNombre.indexOf(aux));
                    results.add(shopProducts.get(i));
                }
            }

            compareWeight = new Comparator<Product>() {
                @Override
                public int compare(Product product, Product product1) {
                    return product.getWeight() - product1.getWeight();
                }
            };

            // Collections.sort is stable, so products with equal weight keep their catalog order.
            Collections.sort(results, compareWeight);
            orderArrayByResults(results);
            // Scrolls back to the first row so the best match is visible.
            productsList.setSelection(0);
        }
    }

    private void orderArrayByResults(ArrayList<Product> results){
        // Taken before results is extended with the non-matches, so it is only the match count
        // passed to the adapter.
        int nResults = results.size();
        auxiliarProducts.clear();
        auxiliarProducts.addAll(shopProducts);
        searchResults.clear();
        searchResults.addAll(results);
        // Leaves only the non-matches, which the tap handler indexes after the matches.
        auxiliarProducts.removeAll(results);
        results.addAll(auxiliarProducts);
        mAdapter.setProductList(results, nResults);
    }


    public void clearSearch(){
        // setText fires the text watcher, whose empty-query branch also clears searchResults and
        // shows the image again.
        searchBarEditText.setText("");
        auxiliarProducts.clear();
        auxiliarProducts.addAll(shopProducts);
        mAdapter.setProductList(auxiliarProducts, 0);
    }

    public boolean isSearchBarEmpty(){
        // Reads the box text directly; only the empty string counts as empty, so spaces alone are
        // a query.
        return searchBarEditText.getText().toString().isEmpty();
    }

    /**
     * The host activity must be a ShopDetailActivity, otherwise the cast throws
     * ClassCastException.
     */
    private void hideImage(boolean hideImage){
        ((ShopDetailActivity)getActivity()).hideImage(hideImage);
    }

}
