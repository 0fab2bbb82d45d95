/*
 * Supplies the tutorial pages of a pager from one of two fixed sequences of image and text
 * resources, chosen by whether the user is a client. initList builds the sequence once in the
 * constructor. getItem turns the page at a position into a new TutorialPageFragment that carries
 * both ids as arguments.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.fragments.TutorialPageFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    Context mContext;
    ArrayList<TutorialPage> list;

    public TutorialPagerAdapter(Context context, boolean isClient, FragmentManager fm) {
        super(fm);
        mContext = context;
        initList(isClient);
    }

    private void initList(boolean isClient){
        list = new ArrayList<>();
        // Clients get six pages and other users five. getCount returns that size, so positions run
        // from 0 to 5 or from 0 to 4.
        if(isClient){
            list.add(new TutorialPage(R.drawable.tuto_tracking, R.string.tutorial_client_1));
            list.add(new TutorialPage(R.drawable.tuto_client_3, R.string.tutorial_client_2));
            list.add(new TutorialPage(R.drawable.tuto_client_4, R.string.tutorial_client_3));
            list.add(new TutorialPage(R.drawable.tuto_client_5, R.string.tutorial_client_4));
            list.add(new TutorialPage(R.drawable.tuto_client_6, R.string.tutorial_client_5));
            list.add(new TutorialPage(R.drawable.tuto_end, R.string.tutorial_client_6));
        }else {
            list.add(new TutorialPage(R.drawable.tuto_business_1, R.string.tutorial_business_1));
            list.add(new TutorialPage(R.drawable.tuto_business_2, R.string.tutorial_business_2));
            list.add(new TutorialPage(R.drawable.tuto_business_3, R.string.tutorial_business_3));
            list.add(new TutorialPage(R.drawable.tuto_tracking, R.string.tutorial_business_4));
            list.add(new TutorialPage(R.drawable.tuto_end, R.string.tutorial_business_5));
        }


    }
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. Only integer resource ids travel in its arguments
        // bundle, under args.image and args.txt.
        TutorialPageFragment pageFragment = new TutorialPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args.image", list.get(position).getImgRes());
        bundle.putInt("args.txt", list.get(position).getStrRes());

        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Pairs one drawable id with one string id for a single page; both values are fixed at
     * construction.
     */
    class TutorialPage{
        int imgRes;
        int strRes;

        public TutorialPage(int imgRes, int strRes) {
            this.imgRes = imgRes;
            this.strRes = strRes;
        }

        public int getImgRes() {
            return imgRes;
        }

        public int getStrRes() {
            return strRes;
        }
    }
}
