/*
 * Shows a shop's product list and keeps each product's quantity in step with the app-wide cart
 * returned by MyApplication.getMarketCarrito(). onCreate reads the products, market id and shop
 * from the intent, copies the quantities already in the cart onto the matching products and moves
 * those products to the top of the list. When a result arrives for INTENT_SHOW_DETAIL, the new
 * unit count goes into both the product and the cart, creating the cart or the shop's sub-order
 * when needed and dropping them once empty. Checkout, started by the button or by an
 * OnTramitarPedidoEvent, finishes with RESULT_OK and goBack=true.
 */
package mobi.jallenix.manzaning.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.ShopProductsAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.events.OnPendingOrderChanged;
import mobi.jallenix.manzaning.events.OnTramitarPedidoEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ShopProductsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes. onActivityResult handles only INTENT_SHOW_DETAIL.
     */
    public static final int INTENT_SHOW_DETAIL = 10000;
    public static final int INTENT_SHOP_FROM_MARKET = 10001;

    private static final String TAG = "ShopProductsActivity";
    public static final String EXTRA_PRODUCTS = "args.products";

    /**
     * Reordered and updated in place by onCreate and onActivityResult. onItemClick assumes list
     * positions match this list's order.
     */
    public ArrayList<Product> products;
    @BindView(R.id.list_products)
    ListView listView;
    @BindView(R.id.btn_tramitar)
    Button checkoutButton;
    double precioTotal;
    ShopProductsAdapter adapter;
    private String marketId;
    private Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_products);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives checkout requests for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        products = getIntent().getParcelableArrayListExtra(EXTRA_PRODUCTS);
        marketId = getIntent().getStringExtra("args.market_id");
        // The "args.shop" extra is needed: shop.getSid() is read below whenever a cart exists, and
        // again in onItemClick.
        shop = getIntent().getParcelableExtra("args.shop");
        // Actualiza las cantidades de los productos para mostrar los que ya estén en el carrito
        if (MyApplication.getMarketCarrito() != null) {
            // A result of -1 means the cart has no sub-order for this shop, so no quantities are
            // copied.
            int shopIndex = MyApplication.getMarketCarrito().getShopIndex(shop.getSid());
            if (shopIndex != -1) {
                // newIndex is the next slot at the top of the list. Each cart product that is
                // found moves there, so cart items come first in cart order. Example: with
                // products [A,B,C] and cart [C,A], C moves from 2 to 0 giving [C,A,B] and newIndex
                // 1. A is then found at 1 and stays, and newIndex becomes 2.
                int newIndex = 0;
                for (Product p : MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).getShop_order_products()) {
                    // The search starts at newIndex to skip products already moved. A cart product
                    // that is absent from the list leaves newIndex unchanged.
                    for (int i = newIndex; i < products.size(); i++) {
                        if (p.getId().equals(products.get(i).getId())) {
                            products.get(i).setQuantity(p.getQuantity());
                            Product copy = products.remove(i);
                            products.add(newIndex, copy);
                            newIndex++;
                            // Stops at the first match, because the list was just reshuffled and
                            // continuing would reach shifted entries.
                            break;
                        }
                    }
                }
            }
        }
        // Runs after the reordering, so the adapter gets the final order and quantities.
        initLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("shop_products_page", TAG);
        // When "args.shop.cart" is true the checkout button is hidden. This is checked again on
        // every resume.
        boolean isMarket = getIntent().getBooleanExtra("args.shop.cart", false);
        checkoutButton.setVisibility(isMarket ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Inicializa la vista
    private void initLayout() {
        adapter = new ShopProductsAdapter(this, marketId, shop);
        adapter.setProductList(products, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product p = products.get(position);

        // Opens the product's detail screen with its current quantity, the market id and the shop
        // id.
        ActivityUtil.startProductDetailActivityWithProduct(this, p, false, true, p.getQuantity(), marketId, shop.getSid());
    }

    /**
     * Runs the same checkout path as the button when the event bus delivers an
     * OnTramitarPedidoEvent.
     */
    public void onEvent(OnTramitarPedidoEvent event) {
        onTramitarClicked();
    }

    // Comprueba que haya productos seleccionados y vuelve atrás con el resultado
    @OnClick(R.id.btn_tramitar)
    public void onTramitarClicked() {
        // Only products with a positive quantity count. If there are none, an error dialog is
        // shown and the activity stays open.
        ArrayList<Product> productosSeleccionados = new ArrayList<>();
        for (Product p : products) {
            if (p.getQuantity() > 0) productosSeleccionados.add(p);
        }

        if (productosSeleccionados.isEmpty())
            ActivityUtil.showErrorDialog(this, getString(R.string.ningun_producto_seleccionado), null);
        else {

            // Handles the case where a market id is set, MainClientActivity.pendingOrder is
            // positive and the cart is missing or has no shop sub-orders. Accepting the dialog
            // still finishes with goBack=true, but no OnPendingOrderChanged is posted.
            if (marketId != null && MainClientActivity.pendingOrder > 0 && (MyApplication.getMarketCarrito() == null || MyApplication.getMarketCarrito().getOrder_shop_orders() == null || MyApplication.getMarketCarrito().getOrder_shop_orders().size() == 0)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage(R.string.dialog_marketnotempty_message)
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("goBack",true);
                                setResult(RESULT_OK,returnIntent);
                                finish();
                            }
                        })
                        .show();
            } else {
                // The number of shop sub-orders in the cart, or 0 when there is no cart, is posted
                // so listeners can refresh before this activity closes.
                int numero_pedidos = 0;
                if (MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getOrder_shop_orders() != null) {
                    numero_pedidos = MyApplication.getMarketCarrito().getOrder_shop_orders().size();
                }
                EventBus.getDefault().post(new OnPendingOrderChanged(numero_pedidos));
                Intent returnIntent = new Intent();
                returnIntent.putExtra("goBack",true);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }
    }

    @OnClick(R.id.textMessageProductsButton)
    public void openChatClicked() {
        // Needs a non-empty products list. The shop id comes from the first product, not from the
        // shop field.
        String shopId = products.get(0).getSid();
        // A user who is not logged in is sent to login and no chat request is made.
        if (!Utils.isLogged(this)) {
            ActivityUtil.startLoginActivityMaintainingBackStack(this, true);
        } else {
            // The progress dialog shown here is hidden in both the success and the error callback.
            ActivityUtil.showProgressDialog(this);
            ApiClient.getApiClient(this).openChatByStoreId(shopId, Utils.getTZOffset(), Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this), new ApiCallback<Chat.ChatCreateResponse>(this) {
                @Override
                public void success(Chat.ChatCreateResponse chatCreateResponse, Response response) {
                    ActivityUtil.hideProgressDialog(ShopProductsActivity.this);
                    // The server can reply successfully with success() false. In that case its
                    // error text is shown.
                    if (chatCreateResponse.success()) {
                        ActivityUtil.startChatActivity(ShopProductsActivity.this, chatCreateResponse.getChat());
                    } else {
                        ActivityUtil.showErrorDialog(ShopProductsActivity.this, chatCreateResponse.getError(), null);
                    }
                }

                @Override
                public void error(BasicResponse response) {
                    ActivityUtil.hideProgressDialog(ShopProductsActivity.this);
                    ActivityUtil.showErrorDialog(ShopProductsActivity.this, response.getError(), new Retry() {
                        @Override
                        public void retry() {
                            // Retry repeats the whole flow, including the login check and a new
                            // progress dialog.
                            openChatClicked();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only INTENT_SHOW_DETAIL results with RESULT_OK are handled, and data is read without a
        // null check.
        if (requestCode == INTENT_SHOW_DETAIL) {
            if (resultCode == RESULT_OK) {
                // Defaults to 0 when the extra is absent, and a quantity of 0 removes the product
                // from the cart below.
                int fromPD = data.getIntExtra("args.shop.units", 0);
                String id = data.getStringExtra("args.shop.product_id");
                Product updatedProduct = null;
                if (id != null) {
                    // Every product with a matching id gets the new quantity, and the last match
                    // is the one used for the cart. An unknown id changes nothing in the cart.
                    for (Product p : products) {
                        if (p.getId().equals(id)) {
                            p.setQuantity(fromPD);
                            updatedProduct = p;
                        }
                    }
                    if (updatedProduct != null) {
                        // Creates the cart lazily. The order type is "market" only for a non-empty
                        // marketId, so a null or empty marketId gives "catalog".
                        if (MyApplication.getMarketCarrito() == null) {
                            NewOrder order = new NewOrder();
                            order.setMarket_id(marketId);
                            order.setOrder_type(marketId != null && !marketId.equals("") ? "market" : "catalog");
                            MyApplication.setMarketCarrito(order);
                        }
                        // The sub-order is found by the product's own shop id.
                        int shopIndex = MyApplication.getMarketCarrito().getShopIndex(updatedProduct.getSid());
                        if (shopIndex == -1) {
                            // A new sub-order is appended, so its index equals the old size. For
                            // example, a cart with 2 shop orders gives the new one index 2.
                            shopIndex = MyApplication.getMarketCarrito().getOrder_shop_orders().size();
                            NewShopOrder shopOrder = new NewShopOrder();
                            shopOrder.setShop_order_shop_id(updatedProduct.getSid());
                            shopOrder.setShop_order_shop_name(updatedProduct.getShop_name());
                            shopOrder.setShop(shop);
                            Calendar cal = Calendar.getInstance();
                            // Builds day/month/year hour:minute without zero padding.
                            // Calendar.MONTH is zero-based, hence the +1, so March 5 at 9:07 gives
                            // "5/3/<year> 9:7".
                            shopOrder.setDate(cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
                            MyApplication.getMarketCarrito().getOrder_shop_orders().add(shopOrder);
                        }
                        // A positive quantity updates the product's units, exactly 0 removes the
                        // product, and a negative quantity leaves the sub-order untouched.
                        if (updatedProduct.getQuantity() > 0) {
                            MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).updateProductUnit(updatedProduct);
                        } else {
                            if (updatedProduct.getQuantity() == 0) {
                                MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).removeProduct(updatedProduct);
                            }
                        }
                        // An emptied sub-order is removed, and the cart is reset to null once it
                        // has no sub-orders. A sub-order just created for a zero quantity is
                        // dropped here straight away.
                        if (MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).getShop_order_products().size() == 0) {
                            MyApplication.getMarketCarrito().getOrder_shop_orders().remove(shopIndex);
                            if (MyApplication.getMarketCarrito().getOrder_shop_orders().size() == 0) {
                                MyApplication.setMarketCarrito(null);
                            }
                        }
                    }
                }
                // Refreshes the list for the new quantities, even when no id came back.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
