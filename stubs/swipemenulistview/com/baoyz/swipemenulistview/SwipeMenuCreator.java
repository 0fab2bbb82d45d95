// Stand-in for the unserved library com.baoyz.swipemenulistview, written from its callers
// (OrderSwipeListAdapter, BusinessOrderListFragment).
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; the menu's view type tells which kind of row it is for.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
