/*
 * Shows a market's shops as cards in a RecyclerView grid. Each card shows a title, an address, a
 * short timetable, a rating and an image sized to half the screen width. Both the card and its
 * chat button carry the Shop as their view tag, and a click on either opens the shop detail screen
 * for that shop under this adapter's market id. setShops swaps in a new list and refreshes the
 * grid.
 */
package mobi.jallenix.manzaning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.views.ShopTimetableLayout;

public class MarketShopGridAdapter extends RecyclerView.Adapter <MarketShopGridAdapter.ViewHolder> {

    private Activity context;
    private List<Shop> shopsList;
    private String marketId;

    public MarketShopGridAdapter(Activity context, List<Shop> shops, String marketId) {
        this.context = context;
        this.shopsList = shops;
        this.marketId = marketId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_shop, null);
        ViewHolder vh = new ViewHolder(v);
        ButterKnife.bind(vh, v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Shop shop = shopsList.get(position);

        // Title and address collapse with GONE when they are empty. The address may be null, but
        // the name must not be null here.
        if (shop.getName().length()>0) {
            holder.title.setText(shop.getName());
            holder.title.setVisibility(View.VISIBLE);

        }
        else
            holder.title.setVisibility(View.GONE);

        if (shop.getAddress() != null && shop.getAddress().length()>0) {
            holder.address.setText(shop.getAddress());
            holder.address.setVisibility(View.VISIBLE);

        }
        else
            holder.address.setVisibility(View.GONE);

        // The grid shows only the short form of the timetable.
        holder.timetableLayout.canShowCompleteTimetables(false);
        holder.timetableLayout.setTimetable(shop);

        // The Shop is stored as the tag of both clickable views, which is how onItemClick finds
        // the shop without a position lookup.
        holder.container.setTag(shop);

        holder.btnOpenChat.setTag(shop);

        if (shop.getRating()>0) {
            holder.shopRating.setVisibility(View.VISIBLE);
            holder.shopRating.setRating(shop.getRating());
        }
        else
            holder.shopRating.setVisibility(View.INVISIBLE);

        // The image keeps its source aspect ratio at the grid-cell width. Example: a 1080 px
        // screen gives 1080/2-16 = 524 px, and an 800x600 image gets height 524*600/800 = 393 px,
        // with integer division truncating. Both strings must parse as integers.
        if (shop.getWidth().length()>0 && shop.getHeight().length()>0) {
            Glide.with(context).load(shop.getImageUrlOpt()).into(holder.img);
            int width = Integer.parseInt(shop.getWidth());
            int height = Integer.parseInt(shop.getHeight());

            int calculatedHeight = (getViewWidth() * height / width);
            int calculatedWidth = (getViewWidth());

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(calculatedWidth,
                    calculatedHeight);
            holder.img.setLayoutParams(rlp);
        }
        else {

            // Without dimensions no image is loaded and the image view gets zero height, so the
            // card shows no picture area.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getViewWidth(),
                    0);
            holder.img.setLayoutParams(rlp);
        }

    }

    private int getViewWidth() {
        // Half the screen width in pixels minus 16; a 1080 px screen gives 524.
        return context.getResources().getDisplayMetrics().widthPixels / 2 - 16;
    }

    @Override
    public int getItemCount() {

        if (shopsList!=null) {
            return shopsList.size();
        }
        return 0;
    }



    public void setShops(ArrayList<Shop> shops) {
        // A null list keeps the current one but still refreshes; a non-null list is held by
        // reference, not copied.
        if (shops != null) {
            this.shopsList = shops;
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.txt_shop_title)
        TextView title;
        @BindView(R.id.txt_shop_address)
        TextView address;
        @BindView(R.id.shop_timetable)
        ShopTimetableLayout timetableLayout;
        @BindView(R.id.category)
        ImageView category;
        @BindView(R.id.img_shop)
        ImageView img;
        @BindView(R.id.cont)
        View container;
        @BindView(R.id.btn_open_chat)
        TextView btnOpenChat;
        @BindView(R.id.shop_rating)
        AppCompatRatingBar shopRating;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.cont, R.id.btn_open_chat})
        public void onItemClick(View v) {
            // Reads the Shop from the clicked view's tag and opens its detail screen with the
            // adapter's marketId.
            Shop shop = (Shop) v.getTag();

            ActivityUtil.startShopDetailActivity(context, shop.getSid(), marketId, null, false);
        }
    }
}
