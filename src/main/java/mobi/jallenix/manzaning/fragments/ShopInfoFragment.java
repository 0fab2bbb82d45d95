/*
 * Shows a shop's details from the arguments: rating, description, timetable, comment count link
 * and address. After each layout pass a listener checks whether the description is cut short and,
 * if so, shows a gradient over it. Tapping the comment count opens all comments for the shop.
 */
package mobi.jallenix.manzaning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.views.ShopTimetableLayout;

public class ShopInfoFragment extends Fragment {

    @BindView(R.id.shop_description) TextView shopDescription;
    @BindView(R.id.gradient)ImageView gradientDescription;
    @BindView(R.id.shop_timetable) ShopTimetableLayout shopTimetable;
    @BindView(R.id.shop_rating)
    AppCompatRatingBar shopRating;
    @BindView(R.id.shop_detail_total_comms) TextView nCommentsTextView;
    @BindView(R.id.shop_address)TextView shopAddressTextView;

    private Shop shop;
    /**
     * Defaults to 0, which leaves the comments link as the layout defines it.
     */
    private int nComments = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(R.layout.fragment_shop_info, null);
        ButterKnife.bind(this, fragmentView);

        shop = getArguments().getParcelable("args.shop");
        // A missing "args.comments" value reads as 0.
        nComments = getArguments().getInt("args.comments");

        initLayout();


        return fragmentView;
    }

    private void initLayout(){
        if (shop != null){
            // A rating of 0 or less hides the bar instead of showing empty stars.
            if (shop.getRating() > 0){
                shopRating.setVisibility(View.VISIBLE);
                shopRating.setRating(shop.getRating());
            }else {
                shopRating.setVisibility(View.GONE);
            }

            shopDescription.setText(shop.getDescription());
            shopDescription.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    // Runs after every layout pass, when getLayout is available; the gradient is
                    // only ever turned on here.
                    if (isDescriptionClickable())
                        gradientDescription.setVisibility(View.VISIBLE);
                }
            });

            shopTimetable.canShowCompleteTimetables(true);
            shopTimetable.setTimetable(shop);

            // One comment gets the singular wording, and more than one gets the plural text with
            // the count.
            if (nComments == 1){
                nCommentsTextView.setText("Ver 1 comentario >");
                nCommentsTextView.setVisibility(View.VISIBLE);
            }else if(nComments > 1){
                String commentsText = "Ver " + String.valueOf(nComments) + " comentarios >";
                nCommentsTextView.setText(commentsText);
                nCommentsTextView.setVisibility(View.VISIBLE);
            }

            shopAddressTextView.setText(shop.getAddress());

        }
    }

    @OnClick(R.id.shop_detail_total_comms)
    public void onMoreCommentsClick(){
        // Opens the comments screen for this shop's sid.
        ActivityUtil.startAllCommentsActivity(getContext(), shop.getSid());
    }

    private boolean isDescriptionClickable(){
        // Takes the text from the start of the first line to the end of the last laid-out line. If
        // 3 lines show 120 characters of a 300-character description, the result is true and the
        // gradient appears.
        int start = shopDescription.getLayout().getLineCount();
        int ss = shopDescription.getLayout().getLineStart(0);
        int se = shopDescription.getLayout().getLineEnd(start-1);



        String text = shopDescription.getText().toString().substring(ss, se);
        
        return shop.getDescription() != null && text.length() < shop.getDescription().length();

    }
}
