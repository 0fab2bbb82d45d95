/*
 * A ViewPager that changes pages only when code calls setCurrentItem: it ignores swipes and jumps
 * straight to the page without animation.
 */
package mobi.jallenix.manzaning.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {

  public FixedViewPager(Context context, AttributeSet set) {
    super(context, set);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    // The smoothScroll argument is ignored, so every page change jumps without animation.
    super.setCurrentItem(item, false); // false here means !smoothScroll
  }

  @Override
  public void setCurrentItem(int item) {
    super.setCurrentItem(item, false);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning false leaves touches to the child views.
    return false;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // Not consuming touches means a swipe never moves the pager.
    return false;
  }


}
