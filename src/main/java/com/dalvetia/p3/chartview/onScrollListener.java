/*
 * Callback for a scroll change, passing the new and previous left and top positions.
 */
package com.dalvetia.p3.chartview;

/**
 * 监听水平和垂直上的滑动事件
 */
public interface onScrollListener {
    void onScroll(int l, int t, int oldl, int oldt);
}
