/*
 * Shows one product and lets the user add a chosen quantity to the app-wide market cart. onCreate
 * reads display options and an optional product from the intent. It then fetches the product by
 * ID, uses the product passed in, or restores it from saved state. reloadProduct fills the views,
 * builds a 0 to 99 quantity spinner and sends a tracking call, and the spinner listener keeps
 * unidades and the total price in step. Adding goes through wantProductClicked or an EventBus
 * event into generateOrderStruct, which edits the shared cart in MyApplication; onBackPressed then
 * returns the product ID and units to the caller.
 */
package mobi.jallenix.manzaning.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.SpinnerStringAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.events.OnLoQuieroClickedEvent;
import mobi.jallenix.manzaning.events.OnPendingOrderChanged;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ProductDetailActivity extends BaseActivity {
    public static final int INTENT_SHOW_DETAIL = 10010;

    private static final String STATE_PRODUCT = "product";
    private static final String TAG = "ProductDetailActivity";
    /**
     * showButton toggles the add button, the shop name and the more-products link;
     * showAddAndRemoveButtons toggles the checkout button.
     */
    boolean showButton;
    boolean showAddAndRemoveButtons;
    String pid;
    int unidades; // productos seleccionados en el dropdown
    int unidadesReceived; // productos pasados en el intent
    @BindView(R.id.product_detail_ver_mas_productos)
    TextView productDetailVerMasProductos;
    @BindView(R.id.product_detail_image)
    ImageView productImage;

    @BindView(R.id.product_detail_button)
    Button productDetailButton;
    @BindView(R.id.product_detail_tramitarpedido)
    Button productDetailTramitarButton;
    @BindView(R.id.product_detail_total_textview)
    TextView productDetailTotalTextview;
    @BindView(R.id.product_detail_cantidad_spinner)
    Spinner productDetailCantidadSpinner;
    @BindView(R.id.product_detail_shopname)
    TextView productDetailShopName;

    @BindView(R.id.product_detail_name)
    TextView productName;

    @BindView(R.id.product_detail_price)
    TextView productPrice;
    @BindView(R.id.product_detail_old_price)
    TextView productOldPrice;
    @BindView(R.id.product_detail_desc)
    TextView productDesc;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    Product product;
    /**
     * Passed through unchanged to the detail and tracking API calls.
     */
    private String marketId, shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        ButterKnife.bind(this);
        // Registration lets onEvent receive OnLoQuieroClickedEvent, and it is paired with
        // unregister in onDestroy so a destroyed activity stops receiving events.
        EventBus.getDefault().register(this);

        pid = getIntent().getStringExtra("args.shop.product_id");
        showButton = getIntent().getBooleanExtra("args.shop.showbutton", true);
        showAddAndRemoveButtons = getIntent().getBooleanExtra("args.shop.showaddandremove", false);
        unidadesReceived = getIntent().getIntExtra("args.shop.units", 1);
        product = getIntent().getParcelableExtra("args.shop.product");
        marketId = getIntent().getStringExtra("args.market_id");
        shopId = getIntent().getStringExtra("args.shop_id");

        // A zero unit count with the add button shown is raised to 1, so the spinner starts on one
        // unit: units 0 with showbutton true gives 1, while showbutton false keeps 0.
        if (unidadesReceived == 0 && showButton){
            unidadesReceived = 1;
        }
        // Runs before any product load, so the toolbar, visibility settings and spinner popup are
        // ready before reloadProduct fills the views.
        initLayout();

        // A URI on the intent takes precedence over a redirect string extra, and either one
        // overrides any product passed in the extras.
        Uri data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData();
        } else if (getIntent().getStringExtra("redirect") != null) {
            data = Uri.parse(getIntent().getStringExtra("redirect"));
        }
        // With no URI, the order is: fetch when there is neither saved state nor an intent
        // product, otherwise use the intent product, otherwise use the product saved by
        // onSaveInstanceState, and fetch if that is absent too.
        if (data != null) {
            String pid2 = "";
            try {
                // The pid query parameter is URL-decoded as UTF-8; UTF-8 is always supported, so
                // the catch is not expected to run.
                if (data.getQueryParameter("pid") != null) {
                    pid2 = URLDecoder.decode(data.getQueryParameter("pid"), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A missing or empty pid closes the screen instead of showing an empty product.
            if (!pid2.isEmpty()) {
                pid = pid2;
                queryAPI();
            } else {
                Log.v("SHOP_DETAIL_ACTIVITY", "Error sid");
                this.finish();
            }
        } else if (savedInstanceState == null && product == null) {
            queryAPI();
        } else if (product != null) {
            reloadProduct();
        } else {
            product = savedInstanceState.getParcelable(STATE_PRODUCT);
            if (product != null) {
                reloadProduct();
            } else {
                queryAPI();
            }
        }
    }




    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /************
     * API
     ************/

    private void queryAPI() {
        ActivityUtil.showProgressDialog(this);
        if (pid == null) {
            return;
        }
        // On success the response product replaces the field and the views are redrawn; on error
        // only the progress dialog is hidden, so any earlier product stays on screen.
        ApiClient.getApiClient(this).getProductDetail(
                Utils.getEmail(this),
                Utils.getToken(this),
                pid,
                marketId,
                shopId,
                new ApiCallback<Product.ProductDetailResponse>(this) {
                    @Override
                    public void success(Product.ProductDetailResponse productDetailResponse, Response response) {
                        ActivityUtil.hideProgressDialog(ProductDetailActivity.this);
                        product = productDetailResponse.getProduct();
                        reloadProduct();
                    }

                    @Override
                    public void error(BasicResponse error) {
                        ActivityUtil.hideProgressDialog(ProductDetailActivity.this);
                    }
                });
        return;
    }


    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        // The title stays empty until reloadProduct sets it to the product name.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        try {
            /**
            Hack to increaese the height on the spinner without breaking the rest of the spinner properties
             */
            Field popup = Spinner.class.getDeclaredField("mPopup");
            // Reflection reaches the spinner's private popup; the catch keeps the default height
            // when the field is missing, inaccessible or not a ListPopupWindow.
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(productDetailCantidadSpinner);
            // ListPopupWindow.setHeight takes pixels, so this is 400 pixels regardless of screen
            // density.
            popupWindow.setHeight(400);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // Silently fail and keep default height
        }

        if (showButton) {

            productDetailButton.setVisibility(View.VISIBLE);
            productDetailVerMasProductos.setVisibility(View.VISIBLE);
            productDetailShopName.setVisibility(View.VISIBLE);
        } else {
            productDetailShopName.setVisibility(View.GONE);
            productDetailButton.setVisibility(View.GONE);
            productDetailVerMasProductos.setVisibility(View.GONE);
        }

        if (showAddAndRemoveButtons) {
            productDetailTramitarButton.setVisibility(View.VISIBLE);

            if (unidades > 0) {
            }

        } else {
            productDetailTramitarButton.setVisibility(View.GONE);
        }

    }


    @OnClick(R.id.product_detail_tramitarpedido)
    public void onTramitarClicked(View view) {
        // Checking out simply leaves through onBackPressed, which hands the current product and
        // units back to the caller.
        onBackPressed();
    }




    private void reloadProduct() {

        //productDetailImage -> src
        String[] partesURLImage = product.getImage().split("/");
        // Compares only the last path segment of the image URL: a URL ending in /no-image.jpg
        // shows the bundled no_foto drawable instead of loading through Glide.
        if (!partesURLImage[partesURLImage.length - 1].equals("no-image.jpg")) {
            Glide.with(this).load(product.getImage()).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(productImage);
        } else {
            productImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.no_foto, null));
        }

        // productDetailName -> txt
        productName.setText(product.getName());

        // productDetailPrice -> txt
        String price = product.getPrice() + "€";
        productPrice.setText(price);

        // productDetailShopName -> txt
        productDetailShopName.setText(product.getShop_name());

        // productDetailQtySpinner -> spinner
        ArrayList<String> returnedRange = new ArrayList<>();
        // The items are the strings 0 to 99, so position i holds the number i; both the listener
        // and the delayed setSelection rely on this.
        for (int i = 0; i <= 99; i++) {
            returnedRange.add(Integer.toString(i));
        }
        SpinnerStringAdapter spinnerUnidades = new SpinnerStringAdapter(this, R.layout.spinner_item_string, returnedRange);
        productDetailCantidadSpinner.setAdapter(spinnerUnidades);
        // Set again on every reload, which replaces the previous listener.
        productDetailCantidadSpinner.setOnItemSelectedListener(cantidadSelected);


        // productDetailDesc -> txt
        productDesc.setText(product.getDesc());

        getSupportActionBar().setTitle(product.getName());


        // String comparisons decide this, so only the exact text 0.00 counts as zero. With price
        // 2.00 and last price 2.50, 2.50€ is shown struck through; with 2.00 and 2.00 the old
        // price is hidden.
        if (product.getLastPrice() == null || product.getLastPrice().equals("") || product.getLastPrice().equals("0.00") || product.getPrice().equals(product.getLastPrice())) {
            productOldPrice.setVisibility(View.GONE);
        } else {
            productOldPrice.setVisibility(View.VISIBLE);
            productOldPrice.setText(product.getLastPrice() + "€");
            productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The received count is applied 100 ms later, after the adapter is installed; the
        // resulting selection goes through cantidadSelected, which sets unidades and the total.
        productDetailCantidadSpinner.postDelayed(new Runnable() {
            public void run() {
                productDetailCantidadSpinner.setSelection(unidadesReceived, false);
            }
        }, 100);



        /* start tracking product-detail */
        ApiClient.getApiClient(this).callAPITrackingProductDetail(Utils.getEmail(this), Utils.getToken(this), product.getId(), product.getSid(), marketId, new ApiCallback<BasicResponse>(this) {
            // Both callbacks ignore the outcome, so the tracking call never changes the screen.
            @Override
            public void success(BasicResponse basicResponse, Response response) {

            }

            @Override
            public void error(BasicResponse error) {

            }
        });
        /* end tracking product-detail */
    }


    private void updateTotalPrice() {
        // The price string must parse as a double or this throws NumberFormatException; for
        // example, price 2.50 with 3 units passes 7.5 to the productdetail_total format string.
        Double price = Double.parseDouble(product.getPrice());
        productDetailTotalTextview.setText(getString(R.string.productdetail_total, price * unidades));
    }

    /**
     * Listeners
     */
    private AdapterView.OnItemSelectedListener cantidadSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads the value from the selected item's text rather than from the position; with
            // the 0 to 99 items the two are equal.
            unidades = Integer.valueOf(productDetailCantidadSpinner.getSelectedItem().toString());
            updateTotalPrice();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Toolbar
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();//noinspection SimplifiableIfStatement
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Callbacks
     */
    @Override
    public void onBackPressed() {
        // RESULT_OK once a product is loaded, for the up button too; units is the current spinner
        // value, 0 if nothing was selected yet.
        if (product == null) {
            this.finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("args.shop.product_id", product.getId());
        result.putExtra("args.shop.units", unidades);
        setResult(RESULT_OK, result);
        this.finish();
    }


    /**
     * SAVED STATE
     */

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Lets onCreate rebuild from this product without a network call; a null product is stored
        // as null and leads to a fetch on restore.
        savedInstanceState.putParcelable(STATE_PRODUCT, product);
    }




    @OnClick(R.id.product_detail_ver_mas_productos)
    public void moreProducts() {
        // Opens the shop of the loaded product, identified by its sid.
        ActivityUtil.startShopDetailActivity(this, product.getSid(), null, null, false);
    }

    /*********************
     * New Shopping Cart *
     *********************/
    /* EVENT BUS EVENTS */
    public void onEvent(OnLoQuieroClickedEvent onLoQuieroClickedEvent) {
        // This path skips the zero-unit check and the existing-cart prompt in wantProductClicked
        // and adds the product straight away.
        wantProduct();
    }

    @OnClick(R.id.product_detail_button)
    public void wantProductClicked() {
        // Zero units means nothing has been chosen in the spinner, so an error dialog is shown and
        // the cart is left unchanged.
        if (unidades == 0) {
            ActivityUtil.showErrorDialog(ProductDetailActivity.this, getString(R.string.productdetail_ningunproductoseleccionado), null);
            return;
        }
        // An existing market cart needs confirmation; continuing discards it, tells listeners the
        // pending count is 0, and then adds this product to a new cart.
        if (MyApplication.getMarketCarrito() != null) {

            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_generic_error_title)
                    .setMessage(R.string.dialog_marketcarritoexists_loquiero)
                    .setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MyApplication.setMarketCarrito(null);
                            EventBus.getDefault().post(new OnPendingOrderChanged(0));
                            wantProduct();
                        }
                    })

                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }

        wantProduct();
        return;
    }

    public void wantProduct() {
        //crear o cargar una order
        generateOrderStruct();
        // generateOrderStruct guarantees a cart exists here. The posted count is the number of
        // shop orders in the cart, not units, and the screen then closes with the result.
        EventBus.getDefault().post(new OnPendingOrderChanged(MyApplication.getMarketCarrito().getOrder_shop_orders().size()));
        onBackPressed();
        return;
    }

    private void generateOrderStruct() {
        // A missing cart is created as a promotion order, so after this block a cart always exists
        // in MyApplication.
        if (MyApplication.getMarketCarrito() == null) {
            NewOrder newOrder = new NewOrder();
            newOrder.setOrder_type("promotion");
            MyApplication.setMarketCarrito(newOrder);
        }

        int index = MyApplication.getMarketCarrito().getShopIndex(product.getSid());
        // -1 means the cart has no shop order for this product's shop yet. The new one is
        // appended, so the old size becomes its index: a cart with two shop orders gives index 2.
        if (index == -1) {
            index = MyApplication.getMarketCarrito().getOrder_shop_orders().size();
            NewShopOrder newShopOrder = new NewShopOrder();
            newShopOrder.setShop_order_shop_id(product.getSid());
            newShopOrder.setShop_order_shop_name(product.getShop_name());
            Calendar calendar = Calendar.getInstance();
            // MONTH is zero-based, hence the +1, and no field is zero-padded, so minute 7 is
            // written as 7 rather than 07.
            newShopOrder.setDate(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
            MyApplication.getMarketCarrito().getOrder_shop_orders().add(newShopOrder);
        }

        // The quantity is set on the product itself and merged into the shop order only when
        // positive; a zero count still leaves any newly created, empty shop order in the cart.
        product.setQuantity(unidades);

        if (product.getQuantity() > 0) {
            MyApplication.getMarketCarrito().getOrder_shop_orders().get(index).updateProductUnit(product);
        }
    }

    @OnClick(R.id.product_detail_image)
    public void clickedImage() {
        // Taps are ignored until a product has loaded.
        if (product != null) {
            ActivityUtil.startPhotoActivity(this, product.getImage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("product_detail", TAG);
    }
}
