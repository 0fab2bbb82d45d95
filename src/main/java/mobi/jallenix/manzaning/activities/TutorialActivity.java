/*
 * Runs a paged tutorial with a dot indicator, previous/next arrows and an OK button. A page-change
 * listener hides the left arrow on the first page and swaps the right arrow for the OK button on
 * the last page. Each arrow moves one page. OK finishes the tutorial, first starting registration
 * when nobody is logged in, and the close button simply finishes. The client flag comes from the
 * intent, defaults to true, and goes to both the pager adapter and registration.
 */
package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.TutorialPagerAdapter;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

public class TutorialActivity extends BaseActivity {

    public static final String EXTRA_CLIENT_TUTORIAL = "extra.client_tutorial";
    private static final String TAG = "TutorialActivity";

    @BindView(R.id.vp_tutorial)
    ViewPager pager;
    @BindView(R.id.vp_indicator)
    CirclePageIndicator pagerIndicator;
    @BindView(R.id.arrow_left)
    View arrowLeft;
    @BindView(R.id.arrow_right)
    View arrowRight;
    @BindView(R.id.btn_ok)
    View btnOk;

    private TutorialPagerAdapter mAdapter;
    boolean isClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        initLayout();
    }

    private void initLayout() {
        // Visibilities change only when a page is selected, so the layout sets how the first page
        // looks until the user moves.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position==0) arrowLeft.setVisibility(View.GONE);
                else {
                    arrowLeft.setVisibility(View.VISIBLE);
                }
                // The last page shows OK instead of the right arrow. For example, with 4 pages,
                // position 3 hides the arrow. mAdapter is assigned further down in initLayout,
                // before any page can be selected.
                if(position == mAdapter.getCount()-1) {
                    arrowRight.setVisibility(View.GONE);
                    btnOk.setVisibility(View.VISIBLE);
                } else {
                    arrowRight.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerIndicator.setFillColor(getResources().getColor(R.color.colorPrimary));
        pagerIndicator.setStrokeColor(getResources().getColor(R.color.colorPrimary));
        pagerIndicator.setRadius(10);

        // Defaults to true when the extra is absent.
        isClient = getIntent().getBooleanExtra(EXTRA_CLIENT_TUTORIAL, true);
        // mAdapter is assigned inline because onPageSelected reads its count.
        pager.setAdapter(mAdapter = new TutorialPagerAdapter(this, isClient, getSupportFragmentManager()));
        // The indicator needs the pager to have its adapter already, so this must follow
        // setAdapter.
        pagerIndicator.setViewPager(pager);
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

    @OnClick(R.id.arrow_left)
    public void onLeftArrowClick() {
        // ViewPager clamps the target page, so going back from page 0 or forward from the last
        // page leaves the page where it is.
        pager.setCurrentItem(pager.getCurrentItem()-1);
    }

    @OnClick(R.id.arrow_right)
    public void onRightArrowClick() {
        pager.setCurrentItem(pager.getCurrentItem()+1);
    }

    @OnClick(R.id.btn_close)
    public void onCloseTutorialClick() {
        finish();
    }

    @OnClick(R.id.btn_ok)
    public void onEmpezarClick() {
        // Both branches close the tutorial. Only users who are not logged in go through
        // registration first.
        if (!Utils.isLogged(this)) {
            ActivityUtil.startRegisterProcessFromTutorial(this, isClient);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("tutorial", TAG);
    }
}
