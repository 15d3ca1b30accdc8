package com.evroro.dmsmms.interfaces;

/**
 * Visit-sort number typed for a weekday row.
 */
public interface SortInputInterface {
    void onTextEnd(int position, String result);
}
