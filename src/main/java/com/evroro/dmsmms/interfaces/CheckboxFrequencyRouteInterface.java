package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.RouteCheckbox;

/**
 * A weekday of the visit route ticked or unticked.
 */
public interface CheckboxFrequencyRouteInterface {
    void onItemCheck(RouteCheckbox routeCheckbox);
    void onItemDis(RouteCheckbox routeCheckbox);
}
