/*
 * Shows all markets first and then all marketing banners in one RecyclerView, and decides each
 * row's kind only by its position relative to the market count. Market rows get name, address,
 * morning timetable and image, and a tap on the image posts OnMarketSelectedEvent with that market
 * on the default EventBus. Banner rows only load their image. Both lists are kept by reference
 * exactly as they are passed in.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.List;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Market;
import mobi.jallenix.manzaning.api.model.MarketingBanner;
import mobi.jallenix.manzaning.events.OnMarketSelectedEvent;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> {

    private Context context;
    private List<Market> marketsList;
    private List<MarketingBanner> bannerList;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int VIEW_TYPE_MARKET = 1;
    private final int VIEW_TYPE_BANNER = 2;

    public MarketAdapter(Context context, List<Market> marketsList, List<MarketingBanner> bannerList) {
        this.context = context;
        this.marketsList = marketsList;
        this.bannerList = bannerList;
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MarketViewHolder holder;
        if (viewType == VIEW_TYPE_MARKET) {
            View v = LayoutInflater.from(context).inflate(R.layout.row_market, null);
            holder = new MarketViewHolder(v);
            // Only market rows are bound; banner rows use the same holder class with its fields
            // left unset and look up their image directly in onBindViewHolder.
            ButterKnife.bind(holder, v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.row_banner, null);
            holder = new MarketViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 markets and 2 banners, positions 0 to 2 are markets and positions 3 and
        // 4 are banners.
        return position < marketsList.size() ? VIEW_TYPE_MARKET : VIEW_TYPE_BANNER;
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, int position) {
        if (position < marketsList.size()) {
            holder.name.setVisibility(View.VISIBLE);
            holder.description.setVisibility(View.VISIBLE);
            holder.timetable.setVisibility(View.VISIBLE);
            // Declared final so the click listener below can capture it; each bind installs a new
            // listener that replaces the earlier one.
            final Market market = marketsList.get(position);
            holder.name.setText(market.getName());
            holder.description.setText(market.getAddress());
            holder.timetable.setText(market.getMorning_timetable());

            Glide.with(context)
                    .load(market.getImage())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .fitCenter()
                    .centerCrop()
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OnMarketSelectedEvent(market));
                }
            });
        } else {
            ImageView bannerImage = (ImageView) holder.itemView.findViewById(R.id.rowbanner_image);
            // The banner index is offset by the market count: position 4 with 3 markets reads
            // bannerList.get(1).
            MarketingBanner banner = bannerList.get(position - marketsList.size());
            Glide.with(context)
                    .load(banner.getBanner_image_url())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .fitCenter()
                    .into(bannerImage);
        }

    }

    @Override
    public int getItemCount() {
        // Both sizes are read directly, so neither list may be null.
        return marketsList.size() + bannerList.size();
    }

    /**
     * One holder class serves both row kinds; its annotated fields are filled only for market
     * rows.
     */
    class MarketViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rowmarket_image)
        ImageView imageView;
        @BindView(R.id.rowmarket_name)
        TextView name;
        @BindView(R.id.rowmarket_message)
        TextView description;
        @BindView(R.id.rowmarket_timetable)
        TextView timetable;

        public MarketViewHolder(View itemView) {
            super(itemView);
        }
    }
}
