/*
 * Callback set for scrolling: vertical offset updates, a stop, and reaching the left or right end.
 */
package com.brasaren.view;

public interface AbOnScrollListener {

    public void onScroll(int scrollY);

    public void onScrollStoped();
    public void onScrollToLeft();
    public void onScrollToRight();
}
