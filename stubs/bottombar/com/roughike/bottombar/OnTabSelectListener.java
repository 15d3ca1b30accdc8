// Stand-in for com.roughike:bottom-bar (not served by any registry): only what the app calls.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

/**
 * Told when a tab other than the selected one becomes selected.
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
