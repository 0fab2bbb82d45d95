/*
 * Shows a ticket image with the shop name as the title. The data comes either from a ShopOrder in
 * "extra.order" or from a Ticket plus a shop-name extra. When the order is present, it supplies
 * both the title and the image. Glide loads the image behind a transparent placeholder, and the
 * toolbar's up button goes back.
 */
package mobi.jallenix.manzaning.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.api.model.Ticket;

public class TicketActivity extends BaseActivity {

    private static final String TAG = "TicketActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.ticket_img)
    ImageView ticketImg;

    ShopOrder order;
    String shopName;
    Ticket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        ButterKnife.bind(this);

        order = getIntent().getParcelableExtra("extra.order");
        ticket = getIntent().getParcelableExtra("extra.ticket.cart");
        shopName = getIntent().getStringExtra("extra.ticket.shop.cart");
        // The order takes precedence. If both the order and the shop-name extra are sent, the
        // title is order.getShopName().
        shopName = (order != null)? order.getShopName() : shopName;

        initLayout();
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

    private void initLayout() {
        setSupportActionBar(toolbar);
        // Hides the logo so the title shows. The up arrow enabled next is handled in
        // onOptionsItemSelected.
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(shopName);

        // With no order, the ticket extra must be present, since its image is read directly.
        Glide.with(this)
                .load((order != null)? order.getTicketImageUrl() : ticket.getImage())
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .into(ticketImg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("ticket", TAG);
    }
}
