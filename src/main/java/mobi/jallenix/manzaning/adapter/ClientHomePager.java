/*
 * Supplies the two client tabs of a ViewPager: a shop grid at position 0 and the client markets
 * list at position 1. On construction it removes any tab fragments that an earlier pager left in
 * the FragmentManager under the same ViewPager id. The pager then builds new fragments through
 * getItem instead of finding and reusing the old ones.
 */
package mobi.jallenix.manzaning.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;

import mobi.jallenix.manzaning.fragments.ClientMarketsFragment;
import mobi.jallenix.manzaning.fragments.ShopGridFragment;

/**
 * Adaptador para pestañas del cliente
 */

public class ClientHomePager extends FragmentPagerAdapter {


    int vpId;

    FragmentManager fragmentManager;


    public ClientHomePager(int vpId, FragmentManager fm) {
        super(fm);
        this.vpId = vpId;
        this.fragmentManager = fm;
        clearPreviousMap();
    }

    private void clearPreviousMap() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<viewPagerId>:<position>";
        // with vpId 7 this looks up "android:switcher:7:0".
        Fragment f1 = fragmentManager.findFragmentByTag("android:switcher:" + vpId + ":" + 0);
        Fragment f2 = fragmentManager.findFragmentByTag("android:switcher:" + vpId + ":" + 1);

        // The removal runs only when the first tab's fragment is found, and both removals go in
        // one committed transaction.
        if (f1 != null) {
            fragmentManager.beginTransaction()
                    .remove(f1)
                    .remove(f2)
                    .commit();
        }

    }

    @Override
    public Fragment getItem(int position) {

        // Positions other than 0 and 1 would get an empty ListFragment; getCount limits the pager
        // to those two.
        Fragment fragment = new ListFragment();

        switch (position) {
            case 0:
                fragment = new ShopGridFragment();
                break;
            case 1:
                fragment = new ClientMarketsFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


}
