// Stands in for com.aspsine.swipetoloadlayout.OnRefreshListener of the SwipeToLoadLayout library,
// which no registry serves.
package com.aspsine.swipetoloadlayout;

/**
 * Told when the user pulls the layout down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
