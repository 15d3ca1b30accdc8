// Stand-in for com.daimajia.swipe:library (not served by any registry): only what the app calls.
package com.daimajia.swipe;

/**
 * A SwipeListener whose callbacks do nothing; callers override the ones they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
