/*
 * Wraps the Notification list that Gson reads from the JSON key "results"; getNotifications
 * returns it as parsed.
 */
package com.evroro.dmsmms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    @SerializedName("results")
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
