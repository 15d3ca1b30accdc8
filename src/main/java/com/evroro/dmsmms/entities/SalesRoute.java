/*
 * Holds one sales route. Gson reads RouteID and RouteName from JSON, and the visit day and date
 * are set separately through setters.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

public class SalesRoute {
    @SerializedName("isDelete")
    private String isDelete;
    @SerializedName("RouteID")
    private String routeID;

    public String getIsDelete() {
        return isDelete;
    }

    @SerializedName("RouteName")
    private String routeName;
    /**
     * Has no annotation, so Gson fills this only from a key matching the field name under its
     * naming policy; otherwise it stays null until setDayofWeek is called.
     */
    private String dayofWeek;

    private String visitDate;


    public SalesRoute() {
    }

    /**
     * Builds a route with only an ID and a name; the visit day and date stay null.
     */
    public SalesRoute(String routeID, String routeName) {
        this.routeID = routeID;
        this.routeName = routeName;
    }

    public String getDayofWeek() {
        return dayofWeek;
    }

    public void setDayofWeek(String dayofWeek) {
        this.dayofWeek = dayofWeek;
    }

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitDate() {
        return visitDate;
    }

    /**
     * Returns just the route name, so wherever a route is printed as text, its name appears.
     * Returns null when no name was set.
     */
    @Override
    public String toString() {
        return this.routeName;
    }

    public void setIsDelete(String isDelete) {
    }
}
