// Stand-in for com.roughike:bottom-bar (not served by any registry): only what the app calls.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs added in code. Tapping another tab selects it and tells the OnTabSelectListener;
 * tapping the selected tab tells the OnTabReselectListener. selectTabAtPosition selects a tab in
 * code and tells only the OnTabSelectListener, and only when the selection changes.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends a tab with the given id and title. The first tab added starts selected.
     */
    public BottomBarTab addTab(@IdRes int id, String title) {
        final BottomBarTab tab = new BottomBarTab(getContext(), id, title);
        final int position = tabs.size();
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tab.setOnClickListener(v -> {
            if (position == currentPosition) {
                if (onTabReselectListener != null) {
                    onTabReselectListener.onTabReSelected(tab.getId());
                }
            } else {
                selectTabAtPosition(position);
            }
        });
        tab.setActive(position == 0);
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        return tab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        if (position == currentPosition || position < 0 || position >= tabs.size()) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setActive(i == position);
        }
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }
}
