/*
 * A RelativeLayout that shows a shop's open status and today's schedule, plus two columns of days
 * and timetables that can be expanded and collapsed. Construction reads an optional text size and
 * column width from XML attributes, inflates the timetable layout into itself and binds the child
 * views. setTimetable then fills those views from a Shop, choosing between a per-day timetable
 * list, a morning/afternoon schedule pair, or hiding everything. canShowCompleteTimetables stores
 * whether the expand arrow may appear, and setTimetable reads that flag, so it should be called
 * first to affect the first fill. onArrowClick toggles the two columns.
 */
package mobi.jallenix.manzaning.views;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.utils.Utils;

public class ShopTimetableLayout extends RelativeLayout{

    @BindView(R.id.shop_opened) TextView shopOpened;
    @BindView(R.id.shop_timetable_text) TextView shopTimetable;
    @BindView(R.id.shop_timetable_arrow) ImageView shopTimetableArrow;
    @BindView(R.id.shop_timetable_days) TextView shopTimetableDays;
    @BindView(R.id.shop_all_timetables) TextView shopAllTimetables;

    /**
     * Both values are pixel dimensions read from attributes. 0 is the default when the attribute
     * or attrs is absent, and it means the inflated layout's own values are kept.
     */
    float textSize,columnWidth;
    /**
     * Starts false, so the arrow stays hidden until canShowCompleteTimetables(true) is called.
     */
    boolean canShowArrow;

    public ShopTimetableLayout(Context context) {
        this(context, null);
    }

    public ShopTimetableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopTimetableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The one- and two-argument constructors can pass null attrs; in that case both dimensions
        // stay 0.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShopTimetableLayout, defStyleAttr, 0);
            // styleable indices: 1 = text size, 0 = column width
            textSize = a.getDimension(1, 0);
            columnWidth = a.getDimension(0, 0);
            // recycle releases the TypedArray, so it has to come after both reads.
            a.recycle();
        }
        init(context);
    }

    private void init(Context context){
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which must happen before bind looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.timetable_layout, this);
        ButterKnife.bind(this);
        if(textSize > 0){
            // getDimension has already converted the attribute to pixels, so the size is applied
            // in COMPLEX_UNIT_PX to avoid scaling it a second time; for example, 14sp at a scale
            // of 2 is read as 28 and stays 28px.
            shopOpened.setTextSize(COMPLEX_UNIT_PX,textSize);
            shopTimetable.setTextSize(COMPLEX_UNIT_PX,textSize);
            shopTimetableDays.setTextSize(COMPLEX_UNIT_PX,textSize);
            shopAllTimetables.setTextSize(COMPLEX_UNIT_PX,textSize);
        }
        if(columnWidth > 0){
            // Only the status view and the days column get the fixed width. The cast drops the
            // fraction, so 120.7px becomes 120.
            shopOpened.getLayoutParams().width = (int) columnWidth;
            shopTimetableDays.getLayoutParams().width = (int) columnWidth;
        }
    }

    @OnClick(R.id.shop_timetable_arrow)
    public void onArrowClick() {
        // The days column's visibility acts as the toggle state; the all-timetables column and the
        // arrow image follow it.
        if(shopTimetableDays.getVisibility() == View.VISIBLE){
            shopTimetableDays.setVisibility(View.GONE);
            shopAllTimetables.setVisibility(View.GONE);
            shopTimetableArrow.setImageResource(R.drawable.arrow_down);
        }else{
            shopTimetableDays.setVisibility(View.VISIBLE);
            shopAllTimetables.setVisibility(View.VISIBLE);
            shopTimetableArrow.setImageResource(R.drawable.arrow_up);
        }
    }

    public void canShowCompleteTimetables(boolean canShow){
        canShowArrow = canShow;
        // The arrow appears only while the today-schedule text is visible, so it stays hidden when
        // no schedule is shown, even if canShow is true.
        if(shopTimetable.getVisibility() == View.VISIBLE) {
            shopTimetableArrow.setVisibility(canShow ? View.VISIBLE : View.GONE);
        }else{
            shopTimetableArrow.setVisibility(View.GONE);
        }
    }

    public void setTimetable(Shop shop) {
        // Text is cleared first so values from an earlier shop don't linger when the pair lookup
        // below returns null.
        resetData();
        // First case: a non-empty timetable list supplies today's text, the open state and the
        // expandable columns.
        if (shop.getTimetable() != null && shop.getTimetable().size() > 0) {
            shopTimetable.setText(Utils.getTodaySchedule(getContext(), shop.getTimetable()));
            shopTimetable.setVisibility(View.VISIBLE);
            shopTimetableArrow.setVisibility(canShowArrow ? View.VISIBLE : View.GONE);
            Boolean isOpened = Utils.isShopOpened(shop);
            shopOpened.setVisibility(View.VISIBLE);
            // A holiday flag of "1" overrides the open state; null or any other value falls
            // through to the opened/closed check.
            if (shop.getOn_holidays() != null && shop.getOn_holidays().equals("1")) {
                shopOpened.setText(R.string.closed_holydays);
                shopOpened.setTextColor(getContext().getResources().getColor(R.color.red_closed));
            } else {
                if (isOpened) {
                    shopOpened.setText(R.string.opened_now);
                    shopOpened.setTextColor(getContext().getResources().getColor(R.color.green_open));
                } else {
                    shopOpened.setText(R.string.closed);
                    shopOpened.setTextColor(getContext().getResources().getColor(R.color.red_closed));
                }
            }
            // first holds the days text and second the timetables text, and both are cast to
            // CharSequence. This branch leaves the columns' visibility alone, so they keep
            // whatever expanded or collapsed state they already had.
            Pair pair = Utils.getDaysAndTimetables(getContext(), shop.getTimetable());
            if(pair != null){
                shopTimetableDays.setText((CharSequence) pair.first);
                shopAllTimetables.setText((CharSequence) pair.second);
            }
        } else if (shop.getOpen() != null && shop.getMorSchedule() != null && shop.getAftSchedule() != null) {
            shopTimetable.setText(shop.getMorSchedule() + "\n" +shop.getAftSchedule());
            shopTimetable.setVisibility(View.VISIBLE);
            shopTimetableArrow.setVisibility(View.GONE);
            shopTimetableDays.setVisibility(View.GONE);
            shopAllTimetables.setVisibility(View.GONE);
            // Here the open state comes from the shop's own flag, which must equal "1", instead of
            // from isShopOpened.
            Boolean isOpen = "1".equals(shop.getOpen());
            shopOpened.setVisibility(View.VISIBLE);
            if (shop.getOn_holidays() != null && shop.getOn_holidays().equals("1")) {
                shopOpened.setText(R.string.closed_holydays);
                shopOpened.setTextColor(getContext().getResources().getColor(R.color.red_closed));
            } else {
                if (isOpen) {
                    shopOpened.setText(R.string.opened_now);
                    shopOpened.setTextColor(getContext().getResources().getColor(R.color.green_open));
                } else {
                    shopOpened.setText(R.string.closed);
                    shopOpened.setTextColor(getContext().getResources().getColor(R.color.red_closed));
                }
            }
        }else{
            // With neither data source present, every child view is hidden.
            shopTimetableDays.setVisibility(View.GONE);
            shopOpened.setVisibility(View.GONE);
            shopAllTimetables.setVisibility(View.GONE);
            shopTimetable.setVisibility(View.GONE);
            shopTimetableArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Only text is cleared; each branch of setTimetable sets visibility itself.
     */
    private void resetData(){
        shopOpened.setText("");
        shopTimetableDays.setText("");
        shopAllTimetables.setText("");
        shopTimetable.setText("");
    }
}
