// Stand-in for com.roughike:bottom-bar (not served by any registry): only what the app calls.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

/**
 * Told when the user taps the tab that is already selected.
 */
public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
