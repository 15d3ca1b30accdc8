/*
 * Keeps app-wide settings and session state in static fields, backed by a lazily opened
 * SharedPreferences file and a local SQLite database. Plain string and int values are written
 * through commit in putParam and putParamInt, while the SaveData and active-user objects are
 * turned into JSON with the shared Gson parser and written with apply. getSaveData caches the
 * decoded object in a static field after the first read, so later calls skip the preference file
 * until setSaveData replaces it. The User and Log tables are written inside non-exclusive
 * transactions on the same database file, and failures there are caught without being reported to
 * the caller.
 */
package com.evroro.dmsmms;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.utils.Utils;

import timber.log.Timber;

public class SettingsMy {

    private static final String TAG = SettingsMy.class.getSimpleName();

    private SettingsMy() {
    }


    public static final String SEND_NOTI = "send_noti";
    public static final String PREF_USER_EMAIL = "pref_user_email";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SENT_USER_CODE_TO_SERVER = "sentUserCodeToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * These four values live only in memory, are never written to preferences, and start again
     * from their defaults whenever the process restarts.
     */
    public static int isFirst = 0;
    public static int position = 0;
    public static Customer customer;
    public static String day_nbrsession = "";

    public static int getIsFirst() {
        return isFirst;
    }

    public static void setIsFirst(int isFirst) {
        SettingsMy.isFirst = isFirst;
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static void setCustomer(Customer customer) {
        SettingsMy.customer = customer;
    }

    public static String getDay_nbrsession() {
        return day_nbrsession;
    }

    public static void setDay_nbrsession(String day_nbrsession) {
        SettingsMy.day_nbrsession = day_nbrsession;
    }
    /**
     * Returns the cached object when one is held; otherwise it decodes the JSON stored under
     * PRE_SAVE_SATA and caches the result, so only the first successful call reads preferences.
     */
    public static SaveData getSaveData() {
        if (saveData != null) {
            return saveData;
        } else {
            String saveDataSerial = getSettings().getString(PRE_SAVE_SATA, "");

            // Both an unset key ("") and the text "null" count as absent; Gson writes "null" when
            // setSaveData(null) serializes a null reference, so a cleared value comes back here as
            // null.
            if (!saveDataSerial.isEmpty() && !"null".equals(saveDataSerial)) {
                saveData = Utils.getGsonParser().fromJson(saveDataSerial, SaveData.class);
                Timber.d("%s - Returned active user from memory: %s", TAG, saveData.toString());
                return saveData;
            } else {
                Timber.d("%s - Returned null", TAG);
                return null;
            }
        }
    }

    /**
     * @see SettingsMy#getUserUIID()
     */
    public static final String PREF_USER_UIID = "pref_user_uiid",PRE_SAVE_SATA="save_data";

    /**
     * Returns an empty string, not null, when no id has been saved yet.
     */
    public static String getUserUIID() {
        String userUiid = getSettings().getString(PREF_USER_UIID, "");
        Timber.d("%s - Obtained user email: %s", TAG, userUiid);
        return userUiid;
    }
public static void saveUserUIID(String uiid) {
        putParam(PREF_USER_UIID, uiid);
    }
    public static final String PREF_ACTIVE_USER = "pref_active_user";
    private static SharedPreferences sharedPref;

    /** @see SettingsMy#getSaveData() */
    private static SaveData saveData;


    /**
     * Both branches update the cache and the stored JSON the same way; passing null leaves the
     * cache null and stores "null", which getSaveData then treats as no data. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    public static void setSaveData(SaveData saveData) {
        if (saveData != null) {
            SettingsMy.saveData = saveData;
            String saveDataSerial = Utils.getGsonParser().toJson(SettingsMy.saveData);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PRE_SAVE_SATA, saveDataSerial);
            editor.apply();

        } else {
            Timber.d("%s - Deleting active user", TAG);
            SettingsMy.saveData = saveData;
            String saveDataSerial = Utils.getGsonParser().toJson(SettingsMy.saveData);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PRE_SAVE_SATA, saveDataSerial);
            editor.apply();
        }
    }
    public static User activeUser;
    /**
     * Reads every row of the User table into one User object, so with several rows the values of
     * the last row win. Returns null when the table is empty or when an exception stops the read
     * before any row has been fully copied.
     */
    public static User getActiveUser(Context context) {
        User user=null;
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
        boolean userExist = false;
        user = new User();
        try {
            db.beginTransactionNonExclusive();

            Cursor c = db.rawQuery("SELECT * FROM User", null);

            // Each column is looked up by name with getColumnIndexOrThrow, so a missing column
            // throws, is caught below, and ends the read without a user.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                user.setUserCode(c.getString(c.getColumnIndexOrThrow("Code")));
                user.setName(c.getString(c.getColumnIndexOrThrow("Name")));
                user.setEmail(c.getString(c.getColumnIndexOrThrow("Email")));
                user.setPassword(c.getString(c.getColumnIndexOrThrow("Password")));
                user.setPhone(c.getString(c.getColumnIndexOrThrow("Phone")));
                user.setAccessToken(c.getString(c.getColumnIndexOrThrow("Token")));
                user.setCpnyCode(c.getString(c.getColumnIndexOrThrow("CpnyCode")));
                user.setSiteCode(c.getString(c.getColumnIndexOrThrow("SiteCode")));
                user.setCustomerCode(c.getString(c.getColumnIndexOrThrow("CustomerCode")));
                // a user counts as found only once a whole row has been read
                userExist = true;
            }
            db.setTransactionSuccessful();
            c.close();
        } catch (Exception ex) {
        } finally {
            db.endTransaction();
        }

        // The pre-built empty User is discarded here, so callers get null instead of an object
        // with unset fields.
        if (!userExist)
            return null;

        return user;
    }

    /**
     * Stores the user in the User table with pass as the password, ignoring user.getPassword(). An
     * empty table gets one new row; otherwise existing rows are overwritten. A null user deletes
     * every row.
     */
    public static void setActiveUser(User user, String pass, Context context) {
        SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");

        if (user != null) {
            try {
                db.beginTransactionNonExclusive();
                Cursor c = db.rawQuery("SELECT * FROM User", null);
                if (c.getCount() == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("Code", user.getUserCode());
                    cv.put("Name", user.getName());
                    cv.put("Email", user.getEmail());
                    cv.put("Password", pass);
                    cv.put("Phone", user.getPhone());
                    cv.put("Token", user.getAccessToken());
                    cv.put("CpnyCode", user.getCpnyCode());
                    // ProjectName, ProjectType and CpnyName are only filled on insert, with empty
                    // strings; the update branch leaves them and Email unchanged.
                    cv.put("ProjectName", "");
                    cv.put("ProjectType", "");
                    cv.put("CpnyName", "");
                    cv.put("SiteCode", user.getSiteCode());
                    cv.put("CustomerCode", user.getCustomerCode());

                    db.insert("User", null, cv);
                } else {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToPosition(i);
                        ContentValues cv = new ContentValues();
                        cv.put("Password", pass);
                        cv.put("Name", user.getName());
                        cv.put("Code", user.getUserCode());
                        cv.put("Phone", user.getPhone());
                        cv.put("Token", user.getAccessToken());
                        cv.put("CpnyCode", user.getCpnyCode());
                        cv.put("SiteCode", user.getSiteCode());
                        cv.put("CustomerCode", user.getCustomerCode());

                        // With an empty where clause the update has no WHERE filter, so each call
                        // rewrites every row, and the loop repeats that once per row; with two
                        // rows the table is written twice with the same values.
                        db.update("User", cv, "", null);
                    }
                }
                c.close();
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        } else {
            try {
                db.beginTransactionNonExclusive();
                db.delete("User", null, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
    }






    /**
     * Reads any string preference by key, giving an empty string when the key is unset;
     * setDataSave writes it back synchronously through putParam.
     */
    public static String getDataSave(String pre_sata) {
        String data = getSettings().getString(pre_sata, "");
        Timber.d("%s - Obtained user email: %s", TAG, data);
        return data;
    }

    public static void setDataSave(String pre_save_data,String data) {
        putParam(pre_save_data, data);
    }

    /**
     * Keeps the user in memory and stores its JSON under PREF_ACTIVE_USER. The password is nulled
     * only while serializing and then restored to pass, so the stored JSON carries no password
     * while activeUser, being the same object, holds pass afterwards.
     */
    public static void setActiveUser(User user, String pass) {
        if (user != null) {
            SettingsMy.activeUser = user;
            user.setPassword(null);
            String userSerial = Utils.getGsonParser().toJson(SettingsMy.activeUser);
            user.setPassword(pass);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PREF_ACTIVE_USER, userSerial);
            editor.apply();
        } else {
            Timber.d("%s - Deleting active user", TAG);
            // A null user clears the in-memory user and stores the JSON "null" under the same key.
            SettingsMy.activeUser = user;
            String userSerial = Utils.getGsonParser().toJson(SettingsMy.activeUser);
            SharedPreferences.Editor editor = getSettings().edit();
            editor.putString(PREF_ACTIVE_USER, userSerial);
            editor.apply();
        }
    }

    public static String getUserEmailHint() {
        String userEmail = getSettings().getString(PREF_USER_EMAIL, "");
        Timber.d("%s - Obtained user email: %s", TAG, userEmail);
        return userEmail;
    }

    public static void setUserEmailHint(String userEmail) {
        Timber.d("%s - Set user email: %s", TAG, userEmail);
        putParam(PREF_USER_EMAIL, userEmail);
    }

    public static String getTokenSentToServer() {
        String tokenSentToServer = getSettings().getString(SENT_TOKEN_TO_SERVER, "");
        Timber.d("%s - Obtained token sent to server: %s", TAG, tokenSentToServer);
        return tokenSentToServer;
    }

    public static void setTokenSentToServer(String tokenSentToServer) {
        putParam(SENT_TOKEN_TO_SERVER, tokenSentToServer);
    }

    public static String getUserCodeSentToServer() {
        String userCodeSentToServer = getSettings().getString(SENT_USER_CODE_TO_SERVER, "");
        Timber.d("%s - Obtained code sent to server: %s", TAG, userCodeSentToServer);
        return userCodeSentToServer;
    }

    public static void setUserCodeSentToServer(String userCodeSentToServer) {
        putParam(SENT_USER_CODE_TO_SERVER, userCodeSentToServer);
    }


    /**
     * Opens the preference file on first use from the application instance, named after the
     * package, with mode 0 (MODE_PRIVATE); every later call reuses the same object.
     */
    public static SharedPreferences getSettings() {

        if(sharedPref == null) {
            Context context = MyApplication.getInstance();
            sharedPref = context.getSharedPreferences(MyApplication.PACKAGE_NAME, 0);
        }

        return sharedPref;
    }

    /**
     * commit writes to disk before returning and reports success, unlike the apply calls used for
     * the JSON objects above.
     */
    private static boolean putParam(String key, String value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private static boolean putParam(String key, boolean value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Adds one Log row whose IsSync starts as "F". An exception ends the transaction without
     * marking it successful, so the insert is rolled back and the caller gets no indication.
     */
    public static void insertLog(Context mContext, String custCode, String logType, String descr, String logTime,
                                 String imeiNbr){
        SQLiteDatabase db = Database.initDatabase(mContext, "dmsapollo.db");

        try {
            db.beginTransactionNonExclusive();

            ContentValues cv;
            cv = new ContentValues();

            cv.put("CustCode", custCode);
            cv.put("LogType", logType);
            cv.put("Descr", descr);
            cv.put("LogTime", logTime);
            cv.put("IMEINbr", imeiNbr);
            cv.put("IsSync", "F");
            db.insert("Log", null, cv);

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores an int synchronously; getParam reads it back and returns 0 for a key that was never
     * set, so a stored 0 and a missing key look the same.
     */
    public static boolean putParamInt(String key, int value) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getParam(String key) {
        return getSettings().getInt(key, 0);
    }

}
