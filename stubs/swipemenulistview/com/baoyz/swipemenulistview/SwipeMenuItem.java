// Stand-in for the unserved library com.baoyz.swipemenulistview, written from its callers
// (OrderSwipeListAdapter, BusinessOrderListFragment).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row menu: a title (string resource) with its colour and size in sp, a
 * background and a width in pixels.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(int resId) {
        this.title = mContext.getString(resId);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
