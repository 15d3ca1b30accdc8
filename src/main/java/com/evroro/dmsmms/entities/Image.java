/*
 * Describes one picture and its local file, tied to a session time and carrying a sync flag as
 * text. Six constructors set the same core fields, and most add one group of extras: a list
 * position, quantity with note and status, a pager flag, or coordinates with accuracy. Fields a
 * constructor does not set keep Java defaults (null, 0 or false), so callers must know which
 * constructor built an object before relying on those extras. There are no Gson annotations, and
 * setters let later code change any field, such as IsSync.
 */
package com.evroro.dmsmms.entities;

public class Image {
    private String type;
    private String imageName;
    private String imagePath;
    private String sessionTime;
    private String id;
    /**
     * The sync state is a String, not a boolean, so comparisons must match whatever text values
     * callers store.
     */
    private String IsSync;
    /**
     * Defaults to 0 unless the position constructor or setPosition sets it.
     */
    private int position;
    private String displayQty;
    private String note;
    private String status;
    /**
     * These explicit zeros equal the Java defaults, so reading 0 cannot tell a real zero from a
     * value that was never set.
     */
    private double lat = 0, lng = 0, accuracy = 0;
    private boolean isPager;

    /**
     * The only constructor without an id, so getId returns null for images built here until setId
     * is called.
     */
    public Image(String type, String imageName, String imagePath, String sessionTime, String isSync) {
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        IsSync = isSync;
    }

    /**
     * The core constructor; each longer one repeats these assignments and then sets its own extra
     * fields.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        IsSync = isSync;
    }

    /**
     * Adds an int position; the other constructors leave it at 0.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync, int position) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        IsSync = isSync;
        this.position = position;
    }

    /**
     * Adds quantity, note and status as text; the position, the pager flag and the coordinates
     * stay at their defaults.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync, String displayQty, String note, String status) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        IsSync = isSync;
        this.displayQty = displayQty;
        this.note = note;
        this.status = status;
    }

    /**
     * Adds the pager flag, which is false for objects built any other way until setPager runs.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync, boolean isPager) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        IsSync = isSync;
        this.isPager = isPager;
    }

    /**
     * The only constructor that sets the coordinates and accuracy; the others leave all three at
     * 0.
     */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync, double lat, double lng, double accuracy) {
        this.id = id;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.type = type;
        IsSync = isSync;
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIsSync() {
        return IsSync;
    }

    public void setIsSync(String isSync) {
        IsSync = isSync;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDisplayQty(String displayQty) {
        this.displayQty = displayQty;
    }

    public String getDisplayQty() {
        return displayQty;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * A boolean getter named isPager paired with setPager, the pattern bean tools expect for a
     * boolean property called pager.
     */
    public boolean isPager() {
        return isPager;
    }

    public void setPager(boolean pager) {
        isPager = pager;
    }
}
