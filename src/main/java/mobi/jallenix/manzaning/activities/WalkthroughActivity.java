/*
 * Shows a paged walkthrough whose pages come from WalkthroughPagerAdapter, with the set chosen by
 * the business flag read from the intent. A page-change listener keeps the bottom buttons in step
 * with the current page, and the same update runs once at creation. Next moves one page forward.
 * Every other click ends the walkthrough: it records the walkthrough as shown for the matching
 * audience, starts the main screen when needed, then finishes. A screen view is reported to
 * analytics on each resume.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.WalkthroughPagerAdapter;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

/**
 * Client (or, with "extra.walkthrough.is_business", business) walkthrough pages. Skip or start
 * marks it shown; on first run (started as the task's root by ActivityUtil.startMainActivity) it
 * then goes on to the home, otherwise it just closes over the screen that opened it.
 */
public class WalkthroughActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WalkthroughActivity";

    /**
     * Package-private and assigned in onCreate; they stay null until the lookups after
     * setContentView have run.
     */
    ViewPager pager;
    View btnSkip, btnNext, btnStart;
    private WalkthroughPagerAdapter mAdapter;
    private boolean isBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        isBusiness = getIntent().getBooleanExtra("extra.walkthrough.is_business", false);

        pager = findViewById(R.id.vp_walkthrough);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        btnStart = findViewById(R.id.btn_start);
        btnSkip.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnStart.setOnClickListener(this);

        // mAdapter is kept because updateButtons compares the position against its page count.
        pager.setAdapter(mAdapter = new WalkthroughPagerAdapter(this, getSupportFragmentManager(), isBusiness));
        CirclePageIndicator indicator = findViewById(R.id.vp_indicator);
        indicator.setFillColor(getResources().getColor(R.color.colorPrimary));
        indicator.setStrokeColor(getResources().getColor(R.color.colorPrimary));
        // The pager must already have its adapter here, since the indicator reads the page count
        // through the pager.
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
        // The listener fires only on later page changes, so the buttons for the starting page are
        // set here.
        updateButtons(pager.getCurrentItem());
    }

    /**
     * On the last page next and skip give way to the start button.
     */
    private void updateButtons(int position) {
        // Example: with 3 pages, position 2 is last, so next is GONE, skip is INVISIBLE (still
        // keeping its space) and start is VISIBLE. With an empty adapter, last means position -1,
        // so start stays hidden.
        boolean last = position == mAdapter.getCount() - 1;
        btnNext.setVisibility(last ? View.GONE : View.VISIBLE);
        btnSkip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        btnStart.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // ViewPager clamps a position past the end, and next is hidden on the last page
            // anyway.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            // Any view other than next reaches this branch, which here means skip or start.
            finishWalkthrough();
        }
    }

    private void finishWalkthrough() {
        if (isBusiness) {
            Utils.setWalkthroughBeenShownBusiness(this);
        } else {
            Utils.setWalkthroughBeenShown(this);
        }
        // Only this flag decides whether the main screen is started; without it, finishing reveals
        // the screen that opened the walkthrough.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            ActivityUtil.startMainActivity(this);
        }
        // Runs in both branches; after starting the main screen, it removes the walkthrough from
        // the task's back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen counts as another view.
        trackFirebaseAnalyticsScreenView("walkthrough", TAG);
    }
}
