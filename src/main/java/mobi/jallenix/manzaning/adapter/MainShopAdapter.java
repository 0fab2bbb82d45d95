/*
 * Feeds an AdapterView with a mixed sequence of shops and marketing banners, and picks per row
 * which half of one shared row layout to show. setShopList copies the incoming items and refreshes
 * the list. getView reuses each row's ViewHolder through the view tag, then fills either the shop
 * half (image, name, open state, up to two category tags) or the banner half (an image with
 * rounded corners). setManzaningOpen only changes the description text for open shops and does not
 * notify, so it shows on the next redraw. Tapping a category tag posts an
 * OnApplyCategoryFilterEvent on the default EventBus.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.GenericObject;
import mobi.jallenix.manzaning.api.model.MarketingBanner;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.events.OnApplyCategoryFilterEvent;

public class MainShopAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GenericObject> objectsList;
    /**
     * When false, shops marked open still show the closed description text under their open label.
     */
    private boolean manzaningOpen = true;

    /**
     * One listener is shared by every tag view: the clicked view's tag holds a category id, which
     * is wrapped in a one-element Category list carrying only that id.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<Category> categories = new ArrayList<>();
            Category category = new Category();
            category.setId((String) v.getTag());
            categories.add(category);
            EventBus.getDefault().post(new OnApplyCategoryFilterEvent(categories));
        }
    };

    public MainShopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Returns zero until setShopList has been called, so the adapter can be attached before
        // any data arrives.
        if (objectsList != null) {
            return objectsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setShopList(ArrayList<GenericObject> objectsList) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the adapter
        // until it is set again; the argument must not be null.
        this.objectsList = new ArrayList<GenericObject>();
        this.objectsList.addAll(objectsList);
        notifyDataSetChanged();
    }

    public void setManzaningOpen(boolean manzaningOpen) {
        this.manzaningOpen = manzaningOpen;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Only a new row is inflated and bound; a recycled row already carries its ViewHolder as
        // its tag, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_main_shop, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item that is not a Shop is cast to MarketingBanner in the else branch, so the list
        // must hold only those two kinds.
        if (objectsList.get(i) instanceof Shop) {
            Shop shop = (Shop) objectsList.get(i);
            // Both containers are set on every call because a recycled row may last have shown the
            // other kind of item.
            holder.shopContainer.setVisibility(View.VISIBLE);
            holder.shopBannerContainer.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(shop.getImageUrlOpt())
                    .into(holder.shopImage);
            holder.shopName.setText(shop.getName());
            // Holidays take precedence over the open flag: a shop whose on_holidays is "1" shows
            // the holiday state even if open is also "1".
            if (shop.getOn_holidays() != null && shop.getOn_holidays().equals("1")) {
                holder.shopOpenImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.shop_onholidays, null));
                holder.shopOpenLabel.setText(R.string.closed_holydays);
                holder.shopOpenLabel.setTextColor(mContext.getResources().getColor(R.color.red_closed));
                // Cleared so a recycled row does not keep the previous shop's description.
                holder.shopOpenDescription.setText("");
            }
            else if (shop.getOpen().equals("1")) {
                holder.shopOpenImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.shop_open, null));
                holder.shopOpenLabel.setText(R.string.opened_now);
                holder.shopOpenLabel.setTextColor(mContext.getResources().getColor(R.color.green_open));
                if (!manzaningOpen) {
                    holder.shopOpenDescription.setText(R.string.closed_description);
                } else {
                    holder.shopOpenDescription.setText(R.string.opened_description);
                }
            } else {
                holder.shopOpenImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.shop_closed, null));
                holder.shopOpenLabel.setText(R.string.closed_now);
                holder.shopOpenLabel.setTextColor(mContext.getResources().getColor(R.color.orange_closed));
                holder.shopOpenDescription.setText(R.string.closed_description);
            }

            // Tag views are rebuilt from scratch because a recycled row still holds the previous
            // shop's tags.
            holder.shopTagsContainer.removeAllViews();
            if (shop.getCategories() != null) {

                // At most two categories become tags; with one category tagCount drops to 1, and
                // with an empty list the loop does not run.
                int tagCount = 2;
                if (shop.getCategories().size()<tagCount)
                    tagCount = shop.getCategories().size();

                int currentLineWidth = 0;
                for (int i1 = 0; i1 < tagCount; i1++) {
                    TextView tv = new TextView(mContext);
                    tv.setTag(shop.getCategories().get(i1).getId());
                    tv.setOnClickListener(ocl);
                    tv.setText(shop.getCategories().get(i1).getName());
                    tv.setGravity(Gravity.CENTER);
                    tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                    tv.setTextColor(Color.parseColor("#676767"));
                    tv.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tag_btn, null));
                    TableRow.LayoutParams llp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    llp.setMargins(0, 10, 20, 0); // llp.setMargins(left, top, right, bottom);
                    tv.setLayoutParams(llp);
                    tv.setPadding(40, 5, 40, 5);
                    tv.setMaxLines(1);

                    Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    // Measuring against the full display size gives the tag its natural width
                    // before any layout pass.
                    tv.measure(display.getWidth(), display.getHeight());

                    // The orientation is chosen again for each tag, and the last choice applies to
                    // the whole container. Example on a 1080 px display: a first tag of 400 px
                    // gives 0+80+400=480, so horizontal; a second tag of 700 px gives
                    // 400+80+700=1180 > 1080, so the container turns vertical and both tags stack.
                    int paddingLastItem = 80;
                    if ((currentLineWidth + paddingLastItem + tv.getMeasuredWidth() > display.getWidth())) {
                        holder.shopTagsContainer.setOrientation(LinearLayout.VERTICAL);
                    } else {
                        holder.shopTagsContainer.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    // Only measured widths accumulate; the margins and the 80 px allowance are not
                    // added to the running total.
                    currentLineWidth += tv.getMeasuredWidth();

                    holder.shopTagsContainer.addView(tv);
                }
            }
        } else {
            holder.shopContainer.setVisibility(View.GONE);
            holder.shopBannerContainer.setVisibility(View.VISIBLE);
            // The banner half uses only the banner image view.
            MarketingBanner banner = (MarketingBanner) objectsList.get(i);

            // The image is loaded as a bitmap so setResource can wrap it in a
            // RoundedBitmapDrawable with a 25 px corner radius; the transparent placeholder leaves
            // the slot empty while the image loads.
            Glide.with(mContext)
                    .load(banner.getBanner_image_url())
                    .asBitmap().fitCenter()
                    .placeholder(new ColorDrawable(0)).into(new BitmapImageViewTarget(holder.shopBannerImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(25.0f);
                    holder.shopBannerImage.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches one row's child views; ButterKnife.bind fills these fields through
     * MainShopAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.main_shop_container)
        LinearLayout shopContainer;
        @BindView(R.id.main_shop_image)
        ImageView shopImage;
        @BindView(R.id.main_shop_name)
        TextView shopName;
        @BindView(R.id.main_shop_open_image)
        ImageView shopOpenImage;
        @BindView(R.id.main_shop_open_label)
        TextView shopOpenLabel;
        @BindView(R.id.main_shop_open_description)
        TextView shopOpenDescription;
        @BindView(R.id.main_shop_tag_container)
        LinearLayout shopTagsContainer;

        /**
         * Banner half of the same row layout, made visible only for MarketingBanner items.
         */
        @BindView(R.id.main_shop_banner_container)
        LinearLayout shopBannerContainer;
        @BindView(R.id.main_shop_banner_image)
        ImageView shopBannerImage;
    }
}
