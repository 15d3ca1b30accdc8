// Stand-in for com.roughike:bottom-bar (not served by any registry): only what the app calls.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of the bar: its title, followed by the badge count in brackets when the count is above 0.
 */
public class BottomBarTab extends AppCompatTextView {
    private final String title;

    BottomBarTab(Context context, int id, String title) {
        super(context);
        this.title = title;
        setId(id);
        setGravity(Gravity.CENTER);
        setPadding(8, 24, 8, 24);
        setText(title);
    }

    public void setBadgeCount(int count) {
        setText(count > 0 ? title + " (" + count + ")" : title);
    }

    void setActive(boolean active) {
        setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        setAlpha(active ? 1f : 0.6f);
    }
}
