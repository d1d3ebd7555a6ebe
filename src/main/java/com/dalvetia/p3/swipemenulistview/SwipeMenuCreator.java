/*
 * Single-method callback interface; create is handed a SwipeMenu.
 */
package com.dalvetia.p3.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
