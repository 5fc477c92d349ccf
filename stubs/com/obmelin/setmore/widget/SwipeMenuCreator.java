/*
 * Stand-in for the SwipeMenuListView library (no registry serves it): fills the menu of a row.
 */
package com.obmelin.setmore.widget;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
