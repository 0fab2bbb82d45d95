/*
 * Supplies the walkthrough pages of a pager, each an image with a title and a message. They come
 * from one of two fixed sequences, chosen by whether the user is a business. The constructor
 * stores the flag and then builds the sequence. getItem turns the page at a position into a new
 * WalkthroughPageFragment whose arguments carry the three resource ids.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.fragments.WalkthroughPageFragment;

public class WalkthroughPagerAdapter extends FragmentPagerAdapter {

    Context mContext;
    ArrayList<WalkthroughPage> list;
    private boolean isBusiness = false;

    public WalkthroughPagerAdapter(Context context, FragmentManager fm, boolean isBusiness) {
        super(fm);
        mContext = context;
        // The flag must be stored before initList runs, since initList reads the field rather than
        // taking a parameter. Swapping these two lines would always build the non-business pages.
        this.isBusiness = isBusiness;
        initList();
    }

    private void initList(){
        list = new ArrayList<>();
        // Business users get five pages and others three. getCount returns that size, so valid
        // positions are 0 to 4 or 0 to 2.
        if(isBusiness){
            list.add(new WalkthroughPage(R.drawable.walkthrough_bu_1, R.string.walkthrough_bu_first_title, R.string.walkthrough_bu_first_message));
            list.add(new WalkthroughPage(R.drawable.walkthrough_bu_2, R.string.walkthrough_bu_second_title, R.string.walkthrough_bu_second_message));
            list.add(new WalkthroughPage(R.drawable.walkthrough_bu_3, R.string.walkthrough_bu_third_title, R.string.walkthrough_bu_third_message));
            list.add(new WalkthroughPage(R.drawable.walkthrough_bu_4, R.string.walkthrough_bu_fourth_title, R.string.walkthrough_bu_fourth_message));
            list.add(new WalkthroughPage(R.drawable.walkthrough_bu_5, R.string.walkthrough_bu_fifth_title, R.string.walkthrough_bu_fifth_message));
        }else {
            list.add(new WalkthroughPage(R.drawable.walkthrough_1, R.string.walkthrough_first_title, R.string.walkthrough_first_message));
            list.add(new WalkthroughPage(R.drawable.walkthrough_2, R.string.walkthrough_second_title, R.string.walkthrough_second_message));
            list.add(new WalkthroughPage(R.drawable.walkthrough_5, R.string.walkthrough_fifth_title, R.string.walkthrough_fifth_message));
        }
    }
    @Override
    public Fragment getItem(int position) {
        WalkthroughPageFragment pageFragment = new WalkthroughPageFragment();
        Bundle bundle = new Bundle();
        // Each call builds a fresh fragment. The ids go in as plain ints under args.image,
        // args.title and args.message.
        bundle.putInt("args.image", list.get(position).getDrawable());
        bundle.putInt("args.title", list.get(position).getTitle());
        bundle.putInt("args.message", list.get(position).getMessage());

        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Holds one page's drawable, title and message resource ids, all fixed at construction.
     */
    class WalkthroughPage{
        int drawable;
        int title;
        int message;

        public WalkthroughPage(int drawable, int title, int message) {
            this.drawable = drawable;
            this.title = title;
            this.message = message;
        }

        public int getDrawable() {
            return drawable;
        }

        public int getTitle() {
            return title;
        }

        public int getMessage() {
            return message;
        }
    }
}
