package com.evroro.dmsmms.interfaces;

/**
 * A product row of the forecast lists, by position.
 */
public interface ForecastQuantityInterface {
    void onProductSelected(int index);
}
