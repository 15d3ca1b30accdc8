/*
 * Login screen that prepares the local SQLite store, asks for runtime permissions, checks the app
 * version with the server and then signs the user in. onCreate opens the database and runs
 * checkDatabase, which creates missing tables and adds missing columns, then posts
 * requestPermission one second later. When the device clock is automatic and a user is already
 * saved, requestPermission starts Checkversion; the login tab's interface call does the same with
 * typed credentials. An up-to-date reply leads to logInWithEmail, whose success stores the user
 * and calls initFCM, which registers a messaging token or opens MainActivity. An outdated reply
 * instead exports the database file and uploads it under the user's code before opening a market
 * view intent.
 */
package com.evroro.dmsmms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.api.GsonRequest;
import com.evroro.dmsmms.api.JsonRequest;
import com.evroro.dmsmms.api.QueryAPI;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.LoginDialogInterface;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.JsonUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ViewPagerAdapter;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.fragment.login.LoginFragment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginPageActivity extends AppCompatActivity implements LoginDialogInterface {
    /**
     * Format string for Timber in the login success callback, where the parsed User's toString
     * fills the %s.
     */
    public static final String MSG_RESPONSE = "response: %s";
    /**
     * Channel ID given to the NotificationChannel built in createNotificationChannel; a
     * notification must carry this same ID to be shown on that channel.
     */
    private static final String CHANNEL_ID = "CHANNEL";
    /**
     * Delegate that successfulLoginOrRegistration forwards to, but only when it is non-null.
     */
    private LoginDialogInterface loginDialogInterface;
    private ViewPagerAdapter adapter;
    /**
     * Current user. initView loads it from SettingsMy and it may be null there. The login success
     * callback replaces it with the server's User. The outdated-version dialog builds a bare User
     * holding only the typed code when it is still null. initFCM, sendRegistrationToServer and
     * uploadDatabase all read it.
     */
    private User user;
    /**
     * Opened in initView on "dmsapollo.db"; checkDatabase runs SQL on it, so initView has to run
     * first.
     */
    public SQLiteDatabase database;
    /**
     * Shown by Checkversion and sendRegistrationToServer before they queue a request; their
     * callbacks and the login callbacks dismiss or cancel it.
     */
    private ProgressDialog progressDialog;
    private ViewPager viewPager;
    /**
     * Tab strip that setViewPager binds to viewPager; both come from the layout set in onCreate.
     */
    PagerSlidingTabStrip tab;

    /**
     * Clears the saved session by handing SettingsMy a null user and a null password. It is
     * static, so any Context can log out without holding this activity.
     */
    public static void logoutUser(Context context) {
        SettingsMy.setActiveUser(null, null, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView has to precede initView, because initView looks up the tab strip and the
        // pager in this layout. If the order were swapped, findViewById would return null, and
        // setViewPager would then fail on the null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);

        // Tạo kênh khi ứng dụng bắt đầu

        createNotificationChannel();
        // Order matters: initView supplies the user, the dialog, the database and the views.
        // setViewPager and checkDatabase both depend on these, so both must run after it.
        initView();
        setViewPager();
        checkDatabase();
        // A no-argument Handler binds to the calling thread's looper, which is the main thread in
        // onCreate. requestPermission therefore runs on the UI thread about 1000 ms later. This
        // delayed call, not onCreate itself, is what starts the automatic version check and login
        // for a saved user.
        new Handler().postDelayed(this::requestPermission, 1000);
    }

    /**
     * Gathers everything later steps share. The saved user is null when nobody is logged in. The
     * progress dialog carries a loading label. The database file name is the same one that export
     * later reads through getDatabasePath.
     */
    private void initView() {
        user = SettingsMy.getActiveUser(this);
        progressDialog = Utils.generateprogressDialog(this, false, "Đang tải");
        // export builds its file from the literal "dmsapollo.db" too. If the name is changed here,
        // it must also change there, or the backup copies a different file.
        database = Database.initDatabase(this, "dmsapollo.db");
        tab = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.htab_viewpager);
    }

    /**
     * Runs after a successful login and decides where navigation goes. An empty stored token means
     * none has been saved yet, so it asks FirebaseMessaging for one asynchronously. With a token
     * already stored, it opens MainActivity directly, but only when user is non-null.
     */
    private void initFCM() {
        if (SettingsMy.getTokenSentToServer().equalsIgnoreCase("")) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        // If fetching the token fails, it logs a warning and still opens
                        // MainActivity, so a messaging failure does not keep the user on the login
                        // screen.
                        if (!task.isSuccessful()) {
                            Log.w("FCM----", "Fetching FCM registration token failed", task.getException());
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // The token is stored before the server has replied. Later logins then see
                        // a non-empty stored token and take the else branch straight to
                        // MainActivity, whatever this registration request returned.
                        SettingsMy.setTokenSentToServer(token);
                        sendRegistrationToServer(user, token);

                    });
        } else {
            // logInWithEmail assigns user just before calling initFCM, so on that path it is set
            // here.
            if (user != null) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Schema migration that runs on every launch and can be repeated safely. Tables are created
     * with CREATE TABLE IF NOT EXISTS. For columns, a SELECT * cursor is opened and getColumnIndex
     * is checked; it returns -1 for an absent column, which triggers ALTER TABLE ADD COLUMN. A
     * second run finds every column present and changes nothing. Any table probed here but not
     * created in this method, such as OrderDetail, [Order], OM_Frequency, DisplayTracking,
     * DisplayDetail, Customer, User, TypeOfShoot, RouteDetail or CustomerInfo, must already exist,
     * or rawQuery throws SQLiteException.
     */
    private void checkDatabase() {
        // CustomerImage is created before anything else because a Type column check near the end
        // of this method opens a cursor on it.
        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerImage(CpnyCode TEXT ,SalesmanCode TEXT,CustomerCode TEXT , Image TEXT, IsSync TEXT)");
        // Only the cursor's column metadata is used; no rows are read. Each cursor stays open
        // until the batch of close calls at the end of the method, which is why every declaration
        // suppresses the Recycle lint warning.
        @SuppressLint("Recycle") Cursor cursor = database.rawQuery("SELECT * FROM OrderDetail", null);
        int columnIndex = cursor.getColumnIndex("isPromotion");
        if (columnIndex < 0) {
            // With DEFAULT 'false', rows that already exist read 'false' in the new column instead
            // of NULL. Columns added later without a default leave old rows NULL.
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN isPromotion TEXT DEFAULT 'false'");
        }
        // Order is bracketed because ORDER is an SQL keyword; an unquoted name would be a syntax
        // error.
        @SuppressLint("Recycle") Cursor cursor1 = database.rawQuery("SELECT * FROM [Order]", null);
        int columnIndex1 = cursor1.getColumnIndex("OrderFull");
        if (columnIndex1 < 0) {
            database.execSQL("ALTER TABLE [Order] ADD COLUMN OrderFull TEXT");
        }
        // Each OrderDetail column gets its own fresh cursor. One cursor would also work, because
        // an ALTER only changes the table and not the column list of a cursor already compiled.
        @SuppressLint("Recycle") Cursor cursor2 = database.rawQuery("SELECT * FROM [OrderDetail]", null);
        int colIndex2 = cursor2.getColumnIndex("OrderFull");
        if (colIndex2 < 0) {
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN OrderFull TEXT");
        }
        @SuppressLint("Recycle") Cursor cursor3 = database.rawQuery("SELECT * FROM [OrderDetail]", null);
        int colIndex3 = cursor3.getColumnIndex("LineDiscManualAuto");
        if (colIndex3 < 0) {
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN LineDiscManualAuto TEXT");
        }
        @SuppressLint("Recycle") Cursor cursor4 = database.rawQuery("SELECT * FROM [OrderDetail]", null);
        int colIndex4 = cursor4.getColumnIndex("DocDiscID");
        if (colIndex4 < 0) {
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN DocDiscID TEXT");
        }
        @SuppressLint("Recycle") Cursor cursor5 = database.rawQuery("SELECT * FROM [OrderDetail]", null);
        int colIndex5 = cursor5.getColumnIndex("DocDiscSeq");
        if (colIndex5 < 0) {
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN DocDiscSeq TEXT");
        }
        @SuppressLint("Recycle") Cursor cursor6 = database.rawQuery("SELECT * FROM [OrderDetail]", null);
        int colIndex6 = cursor6.getColumnIndex("DocDisc");
        if (colIndex6 < 0) {
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN DocDisc TEXT");
        }
        @SuppressLint("Recycle") Cursor cursor7 = database.rawQuery("SELECT * FROM [OrderDetail]", null);
        int colIndex7 = cursor7.getColumnIndex("DocDiscPercent");
        if (colIndex7 < 0) {
            database.execSQL("ALTER TABLE [OrderDetail] ADD COLUMN DocDiscPercent TEXT");
        }


        // cursor8 is used again for VisitSort. Its column names were fixed when the query ran,
        // before the IsSync ALTER, and that ALTER does not touch VisitSort, so the second check is
        // still accurate.
        @SuppressLint("Recycle") Cursor cursor8 = database.rawQuery("SELECT * FROM OM_Frequency", null);
        int colIndex8 = cursor8.getColumnIndex("IsSync");
        if (colIndex8 < 0) {
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN IsSync TEXT");
        }

        int colIndex9 = cursor8.getColumnIndex("VisitSort");
        if (colIndex9 < 0) {
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN VisitSort TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor10 = database.rawQuery("SELECT * FROM DisplayTracking", null);
        int colIndex10 = cursor10.getColumnIndex("DisplayBreakCode");
        if (colIndex10 < 0) {
            database.execSQL("ALTER TABLE DisplayTracking ADD COLUMN DisplayBreakCode TEXT");
        }

        // cursorStatusDisplayDetail serves both the Status and IsSync checks. A new column is not
        // visible to an older cursor, but each check tests a different name, so neither result is
        // affected.
        @SuppressLint("Recycle") Cursor cursorStatusDisplayDetail = database.rawQuery("SELECT * FROM DisplayDetail", null);
        int colIndexStatusDisplayDetail = cursorStatusDisplayDetail.getColumnIndex("Status");
        if (colIndexStatusDisplayDetail < 0) {
            database.execSQL("ALTER TABLE DisplayDetail ADD COLUMN Status TEXT");
        }

        int colIndexIsSync = cursorStatusDisplayDetail.getColumnIndex("IsSync");
        if (colIndexIsSync < 0) {
            database.execSQL("ALTER TABLE DisplayDetail ADD COLUMN IsSync TEXT");
        }

        // Only MonSort is tested, and it stands in for all seven day-sort columns. If MonSort is
        // missing but any of TueSort through SunSort already exists, the matching ALTER throws a
        // duplicate-column SQLiteException. The seven columns must therefore always be added
        // together.
        @SuppressLint("Recycle") Cursor curls1 = database.rawQuery("SELECT * FROM OM_Frequency", null);
        int  col1= curls1.getColumnIndex("MonSort");
        if (col1 < 0) {
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN MonSort TEXT");
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN TueSort TEXT");
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN WedSort TEXT");
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN ThuSort TEXT");
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN FriSort TEXT");
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN SatSort TEXT");
            database.execSQL("ALTER TABLE OM_Frequency ADD COLUMN SunSort TEXT");
        }

        // OMNoOrder and OutletPicsTracking are not created in this method, so these probes rely on
        // the tables already existing.
        @SuppressLint("Recycle") Cursor cursorOMNoOrder = database.rawQuery("SELECT * FROM OMNoOrder", null);
        int colsOMNoOrder = cursorOMNoOrder.getColumnIndex("SessionNbr");
        if (colsOMNoOrder < 0) {
            database.execSQL("ALTER TABLE OMNoOrder ADD COLUMN SessionNbr TEXT");
        }

        @SuppressLint("Recycle") Cursor cursorOutletPicsTrackingSessionNbr = database.rawQuery("SELECT * FROM OutletPicsTracking", null);
        int colsOutletPicsTrackingSessionNbr = cursorOutletPicsTrackingSessionNbr.getColumnIndex("SessionNbr");
        if (colsOutletPicsTrackingSessionNbr < 0) {
            database.execSQL("ALTER TABLE OutletPicsTracking ADD COLUMN SessionNbr TEXT");
        }

        @SuppressLint("Recycle") Cursor cursorOutletPicsTrackingDisplayBreakCode = database.rawQuery("SELECT * FROM OutletPicsTracking", null);
        int colsOutletPicsTrackingDisplayBreakCode = cursorOutletPicsTrackingDisplayBreakCode.getColumnIndex("DisplayBreakCode");
        if (colsOutletPicsTrackingDisplayBreakCode < 0) {
            database.execSQL("ALTER TABLE OutletPicsTracking ADD COLUMN DisplayBreakCode TEXT");
        }

        // CREATE TABLE IF NOT EXISTS leaves an existing table exactly as it is. Editing a column
        // list in these statements only affects fresh installs; devices that already have the
        // table need a getColumnIndex/ALTER check, like the ones further down.
        database.execSQL("CREATE TABLE IF NOT EXISTS OrderSalesman(" +
                " ProductCode TEXT," +
                " Qty TEXT," +
                " QtyCS TEXT," +
                " QtyEA TEXT," +
                " OrderDate TEXT" +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS Frequency( " +
                " Code TEXT, " +
                " Descr TEXT, " +
                " Frequency TEXT " +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS DayOfWork( " +
                " `DayOfWork` TEXT, " +
                " `DayOfCurrent` TEXT, " +
                " `Process` TEXT, " +
                "`CurrentDay` TEXT " +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `KPI_Overview`( " +
                " `KPICode` TEXT, " +
                " `Descr` TEXT, " +
                " `SortNbr` TEXT, " +
                " `Target` TEXT, " +
                " `Process_Today` TEXT, " +
                " `Process_Month` TEXT," +
                " `Remain` TEXT," +
                " `Percent` TEXT," +
                "`CurrentDay` TEXT " +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `KPI_Report`( " +
                " `KPICode` TEXT, " +
                " `Descr` TEXT, " +
                " `SortNbr` TEXT, " +
                " `Target` TEXT, " +
                " `Process` TEXT," +
                "`CurrentDay` TEXT " +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `OM_CheckSync`( " +
                " `CpnyCode` TEXT, " +
                " `SalesmanCode` TEXT, " +
                " `Version` TEXT, " +
                " `StartSync` TEXT, " +
                " `EndSync` TEXT," +
                " `Status` TEXT," +
                " `Message` TEXT," +
                " `NetworkStatus` TEXT," +
                " `Lat` TEXT," +
                " `Lng` TEXT," +
                " `IsSync` TEXT" +
                " )");

        // Code is the primary key, so two Notice rows with the same Code cannot coexist. An insert
        // with a repeated Code fails or replaces, depending on the conflict mode the insert uses.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Notice`( " +
                " `Code` TEXT PRIMARY KEY, " +
                " `Descr` TEXT, " +
                " `BriefDescr` TEXT, " +
                " `TotalDescr` TEXT, " +
                " `FromDate` TEXT," +
                "`ToDate` TEXT," +
                " `Status` TEXT," +
                " `IsRead` TEXT, " +
                " `CreatedTime` TEXT" +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `StepConfig`( " +
                " `Checkin` TEXT, " +
                " `Feedback` TEXT, " +
                " `Merchandizing` TEXT, " +
                " `OutletPicsTracking` TEXT, " +
                " `POSM` TEXT," +
                "`CheckCountStock` TEXT," +
                " `Orders` TEXT," +
                " `Shipping` TEXT " +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `ReportSellOut`( " +
                " `ProductCode` TEXT, " +
                " `ProductName` TEXT, " +
                " `PrevQuantity` TEXT, " +
                " `PrevSales` TEXT, " +
                " `CurQuantity` TEXT," +
                " `CurSales` TEXT" +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `OM_DisplaySalesman`(" +
                " `DisplayCode` TEXT," +
                " `CpnyCode` TEXT," +
                " `Salesman` TEXT," +
                " `Budget` TEXT" +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS `OM_DiscSeq_Opt`( " +
                " `DiscID` TEXT, " +
                " `DiscSeqID` TEXT, " +
                " `SchemaNbr` TEXT, " +
                " `NewCust` TEXT, " +
                " `FirstOrder` TEXT," +
                "`OnlyOneOrder` TEXT, " +
                "`NotRunWith` TEXT" +
                " )");

        database.execSQL("CREATE TABLE IF NOT EXISTS 'AR_CustomerHistory'('Year' TEXT,'CustCode' TEXT,'Type' TEXT,'ProductCode' TEXT,'Unit' TEXT,'UnitRate' TEXT,'One' TEXT,'Two' TEXT,'Three' TEXT,'Four' TEXT,'Five' TEXT,'Six' TEXT,'Seven' TEXT,'Eight' TEXT,'Nine' TEXT,'Ten' TEXT,'Eleven' TEXT,'Twelve' TEXT,'Total' TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayCustSync(" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " CustCode TEXT," +
                " Budget TEXT," +
                " RegisDate TEXT," +
                " IsSync TEXT," +
                " SalesmanCode TEXT," +
                " SalesmanName TEXT," +
                " Status TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplaySalesman(" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " SalesmanCode TEXT," +
                " Target TEXT," +
                " Status TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayImage(" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " Status TEXT," +
                " ImageName1 TEXT," +
                " ImageURL TEXT," +
                " IsSyncImage TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS NewCustomers(" +
                " CpnyCode TEXT," +
                " Code TEXT," +
                " Name TEXT," +
                " Phone TEXT," +
                " Email TEXT," +
                " Addr1 TEXT," +
                " Province TEXT," +
                " District TEXT," +
                " Ward TEXT," +
                " HouseNo TEXT," +
                " Lat TEXT," +
                " Lng TEXT," +
                " Accuracy TEXT," +
                " Salesman TEXT," +
                " Type TEXT," +
                " Level TEXT," +
                " IsGPKD TEXT," +
                " Status TEXT," +
                " Note TEXT," +
                " IsSync TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS NewCustomer_Pics(" +
                " CpnyCode  TEXT," +
                " CustCode  TEXT," +
                " CaptureTime  TEXT," +
                " TypeOfShootID  TEXT," +
                " ImageName  TEXT," +
                " Lat  TEXT," +
                " Lng  TEXT," +
                " Accuracy  TEXT," +
                " Status  TEXT," +
                " IsSync  TEXT," +
                " IsSyncImage  TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerTypes(" +
                " Code TEXT," +
                " Descr TEXT," +
                " CpnyCode TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerLevels(" +
                " Code TEXT," +
                " Descr TEXT," +
                " CpnyCode TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS ResultDisplayTracking(" +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " DisplayCode TEXT," +
                " ResultType TEXT," +
                " Result TEXT," +
                " DisplayBreakCode TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerDisplayTracking(" +
                " CustCode TEXT," +
                " Status TEXT," +
                " FromDate TEXT," +
                " ToDate TEXT," +
                " DisplayCode TEXT," +
                " Unsuccess TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Display(" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " Descr TEXT," +
                " DisplayStartDate TEXT," +
                " DisplayEndDate TEXT," +
                " RegStartDate TEXT," +
                " RegEndDate TEXT," +
                " SchemaNbr TEXT," +
                " IsAmount TEXT," +
                " IsCheckSum TEXT," +
                " TurnOverApplyFor TEXT," +
                " CriteriaApplyFor TEXT," +
                " BreakToMonth TEXT," +
                " ImportCounter TEXT," +
                " DisplayInfo TEXT," +
                " VideoInfo TEXT," +
                " GroupCode TEXT" +

                ")");

        // Rows inserted without IsSync start as 'F'. Other tables here default to 'False', 'false'
        // or nothing at all, so the not-yet-synced marker depends on the table, and any query
        // testing IsSync has to match that table's own spelling.
        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayTracking (" +
                " CpnyCode TEXT," +
                " SalesmanCode TEXT," +
                " CustomerCode TEXT," +
                " VisitDate TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " Phone TEXT," +
                " QtyTarget TEXT," +
                " QtyActual TEXT," +
                " AmtTarget TEXT," +
                " AmtActual TEXT," +
                " FacingTarget TEXT," +
                " FacingActual TEXT," +
                " Note TEXT," +
                " IsSync TEXT DEFAULT 'F'," +
                " SessionNbr TEXT," +
                " Result TEXT," +
                " Status TEXT," +
                " EmailConfirm TEXT" +

                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayItem (" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " ProductCode TEXT," +
                " ProductName TEXT," +
                " Qty TEXT," +
                " Amount TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayPicsTracking (" +
                " CpnyCode  TEXT," +
                " SalesmanCode  TEXT," +
                " CustomerCode  TEXT," +
                " VisitDate  TEXT," +
                " DisplayCode  TEXT," +
                " DisplayBreakCode  TEXT," +
                " CaptureTime  TEXT," +
                " Image  TEXT," +
                " Note  TEXT," +
                " IsSync  TEXT DEFAULT 'F'," +
                " IsSyncImage  TEXT DEFAULT 'F'," +
                " SessionNbr TEXT," +
                " QuestionCode TEXT," +
                " Lat TEXT," +
                " Lng TEXT," +
                " Accuracy TEXT" +

                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayAnswer (" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " QuestionCode TEXT," +
                " AnswerCode TEXT," +
                " Status TEXT," +
                " Descr TEXT," +
                " Result TEXT," +
                " Oper TEXT," +
                " Condition TEXT" +

                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayQuest (" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " QuestionCode TEXT," +
                " Status TEXT," +
                " QuestionType TEXT," +
                " Content TEXT," +
                " CaptureReq TEXT," +
                " ParentQuestCode TEXT," +
                " GroupCode TEXT," +
                " Condition TEXT," +
                " SortNbr TEXT," +
                "EmailConfirm TEXT," +
                "UsedFor TEXT," +
                "POSMCode TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayTrackingSurvey (" +
                " CpnyCode  TEXT," +
                " SessionNbr  TEXT," +
                " SessionTime  TEXT," +
                " SalesmanCode  TEXT," +
                " CustomerCode  TEXT," +
                " DisplayCode  TEXT," +
                " DisplayBreakCode  TEXT," +
                " QuestionCode  TEXT," +
                " AnswerCode  TEXT," +
                " AnswerDescr  TEXT," +
                " IsSync  TEXT DEFAULT 'F'," +
                " Note  TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS SaveValue (" +
                " UserCode  TEXT," +
                " CustCode  TEXT," +
                " CpnyCode  TEXT," +
                " SessionNbr  TEXT," +
                " SessionTime  TEXT," +
                " DisplayCode  TEXT," +
                " DisplayBreakCode TEXT" +

                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OutletUnsuccess (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ReasonCode TEXT," +
                " Note TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'F'," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " SessionNbr TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayBreak (" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " Descr TEXT," +
                " QtyBreak TEXT," +
                " AmtBreak TEXT," +
                " Facing TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayCust (" +
                " CpnyCode TEXT," +
                " DisplayCode TEXT," +
                " DisplayBreakCode TEXT," +
                " CustCode TEXT," +
                " Budget TEXT," +
                " RegisDate TEXT," +
                " POSMCode TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerSales(" +
                " CpnyCode TEXT," +
                " CustCode TEXT," +
                " LastDate TEXT," +
                " ProductCode TEXT," +
                " ProductName TEXT," +
                " Unit TEXT," +
                " UnitRate TEXT," +
                " Price TEXT," +
                " TotalQty TEXT," +
                " Amount TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS Record (" +
                " CustCode TEXT," +
                " Answers TEXT," +
                " ImageName TEXT," +
                " Score TEXT," +
                " RecordName TEXT," +
                " IsSync TEXT," +
                " VisitDate TEXT)");

        // These image tables default IsSync and IsSyncImage to 'False'. Rows inserted without
        // these columns begin in that state.
        database.execSQL("CREATE TABLE IF NOT EXISTS OutletDisImages (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ImageName TEXT," +
                " Status TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'False'," +
                " IsSyncImage TEXT DEFAULT 'False'," +
                " DisplayObjectID TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS DisRewardImages (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ImageName TEXT," +
                " Status TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'False'," +
                " IsSyncImage TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS DisPlanogramImages (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ImageName TEXT," +
                " Status TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'False'," +
                " IsSyncImage TEXT DEFAULT 'False'" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS CountDisProductImages (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ImageName TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'False'," +
                " IsSyncImage TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS OutletMediaTracking (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " MediaName TEXT," +
                " SessionTime TEXT," +
                " IsSync TEXT DEFAULT 'False'," +
                " IsSyncImage TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS ConfigurationStore (" +
                " Module TEXT," +
                " Code TEXT," +
                " Descr TEXT," +
                " VarDateTime1 TEXT," +
                " VarDateTime2 TEXT," +
                " VarInt TEXT," +
                " VarBoolean TEXT," +
                " VarText TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerCheckInHistory (" +
                " CustCode TEXT," +
                " Time TEXT," +
                " Result TEXT," +
                " Reward TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS Report (" +
                " UserCode TEXT," +
                " Content TEXT," +
                " Today TEXT," +
                " ThisMonth TEXT," +
                " ThisYear TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OutletDisPos (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " ProjectType TEXT," +
                " DisplayPosition TEXT," +
                " DisplayObject TEXT," +
                " SessionTime TEXT," +
                " Note TEXT," +
                " IsSync TEXT DEFAULT 'false'," +
                " Status TEXT)");

        // Unlike the other tables, this one declares IsSync as INTEGER and gives no default.
        // SQLite's type affinity stores numeric-looking text as an integer here.
        database.execSQL("CREATE TABLE IF NOT EXISTS DisRewardResult (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ProductCode TEXT," +
                " Qty TEXT," +
                " Note TEXT," +
                " Status TEXT," +
                " ID TEXT," +
                " IsSync INTEGER)");

        database.execSQL("CREATE TABLE IF NOT EXISTS DisPlanogramResult (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " PlanogramCodeID TEXT," +
                " Value TEXT," +
                " Note TEXT," +
                " Status TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS CountDisProduct (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " SessionTime TEXT," +
                " ProductCode TEXT," +
                " QtyFacing TEXT," +
                " QtyLayer TEXT," +
                " Note TEXT," +
                " ID TEXT," +
                " IsSync TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS DisplayLocation (" +
                " Code TEXT," +
                " Descr TEXT," +
                " Status TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS Reason (" +
                " Code TEXT," +
                " Descr TEXT," +
                " Type TEXT," +
                " Status TEXT," +
                " ID TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS DisplayObject (" +
                " Code TEXT," +
                " Descr TEXT," +
                " Status TEXT," +
                " ID TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS PlanogramTemplate (" +
                " Code TEXT," +
                " Descr TEXT," +
                " Status TEXT," +
                " ID TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OutletCountStock (" +
                " CpnyCode TEXT," +
                " UserCode TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " ProjectType TEXT," +
                " ProductCode TEXT," +
                " StockQtyPDA TEXT," +
                " StockQtyAdmin TEXT," +
                " SessionTime TEXT," +
                " Note TEXT," +
                " Status TEXT," +
                " IsSync TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS Log (" +
                " CustCode TEXT," +
                " LogType TEXT," +
                " Descr TEXT," +
                " LogTime TEXT," +
                " IMEINbr TEXT," +
                " IsSync TEXT DEFAULT 'False')");

        database.execSQL("CREATE TABLE IF NOT EXISTS Channel (" +
                " Code TEXT," +
                " Descr TEXT)");

        // Group is bracketed for the same reason as Order: GROUP is an SQL keyword.
        database.execSQL("CREATE TABLE IF NOT EXISTS Project (" +
                " Code TEXT," +
                " Name TEXT," +
                " Type TEXT," +
                " Status TEXT," +
                " [Group] TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS Registration (" +
                " ID TEXT," +
                " CustCode TEXT," +
                " ProjectCode TEXT," +
                " RegistryDate TEXT," +
                " Status TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS UserProject (" +
                " UserCode TEXT," +
                " ProjectCode TEXT," +
                " Target TEXT," +
                " FromDate TEXT," +
                " ToDate TEXT," +
                " Status TEXT," +
                " ID TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_RewardTracking ('ID' TEXT,'Status' TEXT,'SchemeID' TEXT,'RSM' TEXT,'ASM' TEXT,'SR' TEXT," +
                "'CustCode' TEXT,'CustName' TEXT,'Addr1' TEXT,'ProvinceCode' TEXT,'RegMonth' TEXT,'Phone_Reward' TEXT,'Sell_Final' TEXT," +
                "'Pic_Final' TEXT,'Result_Final' TEXT,'ApprovedReason' TEXT,'Amt_Reward' TEXT, 'Type_Reward' TEXT, 'Topup_01' TEXT," +
                "'SMS_01' TEXT, 'Fail_01' TEXT, 'Phone_Changed' TEXT, 'Topup_02' TEXT, 'Fail_02' TEXT, 'Type_Card' TEXT," +
                "'InvcDate' TEXT, 'InvcNbr' TEXT, 'InvcCode' TEXT, 'InvcNo' TEXT, 'SumInvc' TEXT, 'Remark' TEXT, 'SMS_02' TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayReg_TrackingSurvey (" +
                " CpnyCode  TEXT," +
                " SessionNbr  TEXT," +
                " SessionTime  TEXT," +
                " SalesmanCode  TEXT," +
                " CustomerCode  TEXT," +
                " DisplayCode  TEXT," +
                " DisplayBreakCode  TEXT," +
                " QuestionCode  TEXT," +
                " AnswerCode  TEXT," +
                " AnswerDescr  TEXT," +
                " IsSync  TEXT DEFAULT 'F'," +
                " Note  TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayReg_Tracking ( " +
                "CpnyCode TEXT, " +
                "SessionNbr TEXT, " +
                "SalesmanCode TEXT, " +
                "CustomerCode TEXT, " +
                "RegDate TEXT, " +
                "DisplayCode TEXT, " +
                "DisplayBreakCode TEXT, " +
                "Status TEXT, " +
                "IsSync TEXT DEFAULT 'F')");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayReg_PicsTracking ( " +
                "CpnyCode TEXT, " +
                "SessionNbr TEXT, " +
                "SalesmanCode TEXT, " +
                "CustomerCode TEXT, " +
                "VisitDate TEXT, " +
                "DisplayCode TEXT, " +
                "DisplayBreakCode TEXT, " +
                "QuestionCode TEXT, " +
                "CaptureTime TEXT, " +
                "Image TEXT, " +
                "Note TEXT, " +
                "IsSync TEXT DEFAULT 'F', " +
                "IsSyncImage TEXT DEFAULT 'F',\t" +
                "Lat TEXT, " +
                "Lng TEXT, " +
                "Accuracy TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerAccumulation (" +
                " CpnyCode TEXT," +
                " DiscID TEXT," +
                " DiscDescr TEXT," +
                " CustCode TEXT," +
                " Amount TEXT," +
                " Qty TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Planning_Tracking (" +
                " CpnyCode TEXT," +
                " SessionNbr TEXT," +
                " SessionTime TEXT," +
                " SalesmanCode TEXT," +
                " Status TEXT," +
                " IsSync TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Planning_TrackingItem (" +
                " CpnyCode TEXT," +
                " SessionNbr TEXT," +
                " ProductCode TEXT," +
                " PlanValue TEXT," +
                " ExeValue TEXT," +
                " IsSync TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Planning_TrackingKPI (" +
                " CpnyCode TEXT," +
                " SessionNbr TEXT," +
                " PlanCode TEXT," +
                " PlanValue TEXT," +
                " ExeValue TEXT," +
                " IsSync TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Planning_Item (" +
                " ID TEXT," +
                " CpnyCode TEXT," +
                " ProductCode TEXT," +
                " Status TEXT," +
                " StartDate TEXT," +
                " EndDate TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Planning_KPI (" +
                " ID TEXT," +
                " CpnyCode TEXT," +
                " PlanCode TEXT," +
                " Descr TEXT," +
                " Status TEXT," +
                " StartDate TEXT," +
                " EndDate TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS AR_CustomerHistory" +
                "( Year TEXT," +
                "CustCode TEXT," +
                "Type TEXT," +
                "ProductCode TEXT," +
                "Unit TEXT," +
                "UnitRate TEXT," +
                "One TEXT," +
                "Two TEXT," +
                "Three TEXT," +
                "Four TEXT," +
                "Five TEXT," +
                "Six TEXT," +
                "Seven TEXT," +
                "Eight TEXT," +
                "Nine TEXT," +
                "Ten TEXT," +
                "Eleven TEXT," +
                "Twelve TEXT," +
                "Total TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS HistoryResult" +
                "( CpnyCode TEXT," +
                "DisplayCode TEXT," +
                "DisplayBreakCode TEXT, " +
                "CustCode TEXT, " +
                "StartDate TEXT, " +
                "EndDate TEXT, " +
                "Result TEXT," +
                " CycleNbr TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayPOSM" +
                "( ID TEXT," +
                "CpnyCode TEXT," +
                "DisplayCode TEXT," +
                "DisplayBreakCode TEXT, " +
                "POSMCode TEXT, " +
                "Descr TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_Planning_GroupItem" +
                "( CpnyCode TEXT," +
                "GroupCode TEXT," +
                "GroupName TEXT," +
                "ProductCode TEXT, " +
                "SortNbr TEXT, " +
                "Status TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS SalesContest" +
                "( KPIGroupCode TEXT," +
                "KPIGroupName TEXT," +
                "LevelCode TEXT, " +
                "LevelName TEXT, " +
                "KPICode TEXT, " +
                "KPIName TEXT," +
                " Condition TEXT," +
                "ExeValue TEXT," +
                "Percent\tTEXT," +
                "Effort TEXT," +
                "GiftCode\tTEXT," +
                "GiftName TEXT," +
                "Status\tTEXT," +
                "TotalStatus TEXT" +
                ")");

        database.execSQL("CREATE TABLE IF NOT EXISTS IN_ItemLocIMP" +
                "(SessionNbr TEXT," +
                "CpnyCode TEXT," +
                "ProductCode TEXT," +
                "SiteCode TEXT, " +
                "StockDate TEXT, " +
                "ValidDate TEXT, " +
                "QtyAvail TEXT," +
                "QtyOnHand TEXT," +
                " QtyOnPO\tTEXT," +
                "QtyOnBO TEXT," +
                "QtyOnSO TEXT" +
                ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayTrackingReward (" +
                "CpnyCode TEXT, " +
                "CustomerCode TEXT," +
                "DisplayCode TEXT," +
                "DisplayBreakCode TEXT," +
                "RewardAMT TEXT," +
                "RewardMethod TEXT," +
                "RewardDate TEXT," +
                "RewardInvoice TEXT," +
                "RewardNote TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS OM_DisplayCycle ("
                + "CpnyCode TEXT, "
                + "DisplayCode TEXT, "
                + "CycleNbr TEXT, "
                + "StartDate TEXT, "
                + "EndDate TEXT, "
                + "IsPassReq TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerProductHistory ("
                + "ProductCode TEXT,"
                + " CustCode TEXT,"
                + " Amount TEXT,"
                + " Type TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerRankInfo ("
                + "Rank TEXT,"
                + " CustCode TEXT,"
                + " Amount TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerNote ("
            + "Note1 TEXT,"
            + "Note2 TEXT,"
            + "Note3 TEXT,"
            + " CustCode TEXT,"
            + "Answer TEXT,"
            + "IsSync TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerNoteProduct ("
                + " CustCode TEXT,"
                + " ProductCode TEXT,"
                + "IsSync TEXT,"
                + "Status TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS SetupQuantityForecast ("
                + "MonthCode TEXT,"
                + "FromDate TEXT,"
                + "ToDate TEXT,"
                + "SRFromDate TEXT,"
                + "SRToDate TEXT,"
                + "Notification TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS QuantityForecastDetail ("
                + "MonthCode TEXT,"
                + " ProductCode TEXT,"
                + " SRValue TEXT,"
                + " ASMValue TEXT,"
                + " SRForecastDate TEXT,"
                + "ASMForecastDate TEXT,"
                + "UserCode TEXT,"
                + "KPICode TEXT,"
                + "IsSync TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS KPI_Forecast ("
                + "KPICode TEXT,"
                + "MonthCode TEXT,"
                + " Descr TEXT,"
                + " ProductCode TEXT,"
                + " Target TEXT,"
                + " TargetAmount TEXT,"
                + "M1 TEXT,"
                + "MTD TEXT,"
                + "Forecast TEXT,"
                + "MTarget TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerProgram ("
                + "CustCode TEXT,"
                + " ProgramCode TEXT,"
                + " ProgramName TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS SI_TypeOfSupport ("
                + "Code TEXT,"
                + "Descr TEXT,"
                + "Email TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS UserSupport ("
                + "SupportCode TEXT,"
                + "SupportDescr TEXT,"
                + "SupportEmail TEXT,"
                + "Descr TEXT,"
                + "CCEmail TEXT,"
                + "IsSync TEXT)");



        // Customer is not created in this method, so this check depends on the table being present
        // already. The ALTER leaves Alias NULL for existing rows.
        @SuppressLint("Recycle") Cursor cursorAlias = database.rawQuery("SELECT * FROM Customer", null);
        int colIndexAlias = cursorAlias.getColumnIndex("Alias");
        if (colIndexAlias < 0) {
            database.execSQL("ALTER TABLE Customer ADD COLUMN Alias TEXT");
        }

        // User needs no brackets in SQLite, unlike Order. SiteCode and CpnyCode are checked
        // through two separate cursors.
        @SuppressLint("Recycle") Cursor cursorUser = database.rawQuery("SELECT * FROM User", null);
        int colIndexUser = cursorUser.getColumnIndex("SiteCode");
        if (colIndexUser < 0) {
            database.execSQL("ALTER TABLE User ADD COLUMN SiteCode TEXT");
        }

        @SuppressLint("Recycle") Cursor cursorUserCpny = database.rawQuery("SELECT * FROM User", null);
        int colCopy = cursorUserCpny.getColumnIndex("CpnyCode");
        if (colCopy < 0) {
            database.execSQL("ALTER TABLE User ADD COLUMN CpnyCode TEXT");
        }

        @SuppressLint("Recycle") Cursor cursorOutletPicsTracking = database.rawQuery("SELECT * FROM OutletPicsTracking", null);
        int colIndexOutletPicsTracking = cursorOutletPicsTracking.getColumnIndex("DisplayCode");
        if (colIndexOutletPicsTracking < 0) {
            database.execSQL("ALTER TABLE OutletPicsTracking ADD COLUMN DisplayCode TEXT");
        }

        @SuppressLint("Recycle") Cursor cursorCustomerSales = database.rawQuery("SELECT * FROM CustomerSales", null);
        int colIndexCustomerSales = cursorCustomerSales.getColumnIndex("DisplayCode");
        if (colIndexCustomerSales < 0) {
            database.execSQL("ALTER TABLE CustomerSales ADD COLUMN DisplayCode TEXT");
        }

        // OM_Display is created above without DisplayType or isBrand. A fresh install therefore
        // gets both through these ALTERs immediately after the CREATE. The checks must stay below
        // that CREATE, or the SELECT fails with no such table on a new device.
        @SuppressLint("Recycle") Cursor cursorOM_DisplayDisplayType = database.rawQuery("SELECT * FROM OM_Display", null);
        int colOM_DisplayDisplayType = cursorOM_DisplayDisplayType.getColumnIndex("DisplayType");
        if(colOM_DisplayDisplayType < 0){
            database.execSQL("ALTER TABLE OM_Display ADD COLUMN DisplayType TEXT");
        }

        @SuppressLint("Recycle") Cursor cursorOM_DisplayisBrand = database.rawQuery("SELECT * FROM OM_Display", null);
        int colOM_DisplayisBrand = cursorOM_DisplayisBrand.getColumnIndex("isBrand");
        if(colOM_DisplayisBrand < 0){
            database.execSQL("ALTER TABLE OM_Display ADD COLUMN isBrand TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor78 = database.rawQuery("SELECT * FROM TypeOfShoot", null);
        int colrick = cursor78.getColumnIndex("TypeCode");
        if(colrick < 0){
            database.execSQL("ALTER TABLE TypeOfShoot ADD COLUMN TypeCode TEXT");
        }

        // PlanningDate and, further down, PlanDate are two separate columns on
        // OM_Planning_Tracking, each with its own check.
        @SuppressLint("Recycle") Cursor cursor23 = database.rawQuery("SELECT * FROM OM_Planning_Tracking", null);
        int col23 = cursor23.getColumnIndex("PlanningDate");
        if(col23 < 0){
            database.execSQL("ALTER TABLE OM_Planning_Tracking ADD COLUMN PlanningDate TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor24 = database.rawQuery("SELECT * FROM OM_DisplayItem", null);
        int col24 = cursor24.getColumnIndex("GroupItem");
        if(col24 < 0){
            database.execSQL("ALTER TABLE OM_DisplayItem ADD COLUMN GroupItem TEXT");
        }

        // OM_Planning_Item has SortNbr, Type and AVGTurnOver added through three cursors. All
        // three columns are missing from its CREATE, so a fresh install gets all three.
        @SuppressLint("Recycle") Cursor cursor25 = database.rawQuery("SELECT * FROM OM_Planning_Item", null);
        int col25 = cursor25.getColumnIndex("SortNbr");
        if(col25 < 0){
            database.execSQL("ALTER TABLE OM_Planning_Item ADD COLUMN SortNbr TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor26 = database.rawQuery("SELECT * FROM OM_Planning_KPI", null);
        int col26 = cursor26.getColumnIndex("SortNbr");
        if(col26 < 0){
            database.execSQL("ALTER TABLE OM_Planning_KPI ADD COLUMN SortNbr TEXT");
        }
        @SuppressLint("Recycle") Cursor cursor27 = database.rawQuery("SELECT * FROM OM_Planning_Tracking", null);
        int col27 = cursor27.getColumnIndex("PlanDate");
        if(col27 < 0){
            database.execSQL("ALTER TABLE OM_Planning_Tracking ADD COLUMN PlanDate TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor28 = database.rawQuery("SELECT * FROM OM_DisplayQuest", null);
        int col28 = cursor28.getColumnIndex("IsNotRemark");
        if(col28 < 0){
            database.execSQL("ALTER TABLE OM_DisplayQuest ADD COLUMN IsNotRemark TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor29 = database.rawQuery("SELECT * FROM OM_DisplayCust", null);
        int col29 = cursor29.getColumnIndex("Status");
        if(col29 < 0){
            database.execSQL("ALTER TABLE OM_DisplayCust ADD COLUMN Status TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor80 = database.rawQuery("SELECT * FROM RouteDetail", null);
        int col80 = cursor80.getColumnIndex("TurnOverPre");
        if(col80 < 0){
            database.execSQL("ALTER TABLE RouteDetail ADD COLUMN TurnOverPre TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor30 = database.rawQuery("SELECT * FROM OM_Planning_Item", null);
        int col30 = cursor30.getColumnIndex("Type");
        if(col30 < 0){
            database.execSQL("ALTER TABLE OM_Planning_Item ADD COLUMN Type TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor31 = database.rawQuery("SELECT * FROM OM_Planning_TrackingItem", null);
        int col31 = cursor31.getColumnIndex("Type");
        if(col31 < 0){
            database.execSQL("ALTER TABLE OM_Planning_TrackingItem ADD COLUMN Type TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor32 = database.rawQuery("SELECT * FROM OM_Planning_Item", null);
        int col32 = cursor32.getColumnIndex("AVGTurnOver");
        if(col32 < 0){
            database.execSQL("ALTER TABLE OM_Planning_Item ADD COLUMN AVGTurnOver TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor33 = database.rawQuery("SELECT * FROM OM_Planning_KPI", null);
        int col33 = cursor33.getColumnIndex("AVGTurnOver");
        if(col33 < 0){
            database.execSQL("ALTER TABLE OM_Planning_KPI ADD COLUMN AVGTurnOver TEXT");
        }

        // cursor34 covers both FYLastYear and IsIconDisplay, and cursor38 further down covers
        // Channel, TypeSendMail and Birthday. Only a column added through that same cursor would
        // be invisible to it, and none is checked twice.
        @SuppressLint("Recycle") Cursor cursor34 = database.rawQuery("SELECT * FROM CustomerInfo", null);
        int col34 = cursor34.getColumnIndex("FYLastYear");
        if(col34 < 0){
            database.execSQL("ALTER TABLE CustomerInfo ADD COLUMN FYLastYear TEXT");
        }

        int col35 = cursor34.getColumnIndex("IsIconDisplay");
        if(col35 < 0){
            database.execSQL("ALTER TABLE CustomerInfo ADD COLUMN IsIconDisplay TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor36 = database.rawQuery("SELECT * FROM NewCustomers", null);
        int col36 = cursor36.getColumnIndex("TaxCode");
        if(col36 < 0){
            database.execSQL("ALTER TABLE NewCustomers ADD COLUMN TaxCode TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor37 = database.rawQuery("SELECT * FROM NewCustomers", null);
        int col37 = cursor37.getColumnIndex("Deputy");
        if(col37 < 0){
            database.execSQL("ALTER TABLE NewCustomers ADD COLUMN Deputy TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor38 = database.rawQuery("SELECT * FROM NewCustomers", null);
        int col38 = cursor38.getColumnIndex("Channel");
        if(col38 < 0){
            database.execSQL("ALTER TABLE NewCustomers ADD COLUMN Channel TEXT");
        }

        int col39 = cursor38.getColumnIndex("TypeSendMail");
        if(col39 < 0){
            database.execSQL("ALTER TABLE NewCustomers ADD COLUMN TypeSendMail TEXT");
        }

        int col40 = cursor38.getColumnIndex("Birthday");
        if(col40 < 0){
            database.execSQL("ALTER TABLE NewCustomers ADD COLUMN Birthday TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor41 = database.rawQuery("SELECT * FROM TypeOfShoot", null);
        int col41 = cursor41.getColumnIndex("Required");
        if(col41 < 0){
            database.execSQL("ALTER TABLE TypeOfShoot ADD COLUMN Required TEXT");
        }

        // L3MQuantity is the marker for eight ReportSellOut columns. It works only while all eight
        // are added together; if some already existed without L3MQuantity, the duplicate ALTER
        // would throw.
        @SuppressLint("Recycle") Cursor cursor42 = database.rawQuery("SELECT * FROM ReportSellOut", null);
        int col42 = cursor42.getColumnIndex("L3MQuantity");
        if(col42 < 0){
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN L3MQuantity TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN L3MSales TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN L6MQuantity TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN L6MSales TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN PrevCoverage TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN CurCoverage TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN L6MCoverage TEXT");
            database.execSQL("ALTER TABLE ReportSellOut ADD COLUMN L3MCoverage TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor43 = database.rawQuery("SELECT * FROM OM_DisplayBreak", null);
        int col43 = cursor43.getColumnIndex("TotalValueCheck");
        if(col43 < 0){
            database.execSQL("ALTER TABLE OM_DisplayBreak ADD COLUMN TotalValueCheck TEXT");
        }

        // CustomerImage is created at the top of this method without Type. Both fresh and older
        // databases reach this ALTER, which adds Type the first time it runs.
        @SuppressLint("Recycle") Cursor cursor44 = database.rawQuery("SELECT * FROM CustomerImage", null);
        int col44 = cursor44.getColumnIndex("Type");
        if(col44 < 0){
            database.execSQL("ALTER TABLE CustomerImage ADD COLUMN Type TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor45 = database.rawQuery("SELECT * FROM OM_DisplayTrackingSurvey", null);
        int col45 = cursor45.getColumnIndex("Result");
        if(col45 < 0){
            database.execSQL("ALTER TABLE OM_DisplayTrackingSurvey ADD COLUMN Result TEXT");
        }

        @SuppressLint("Recycle") Cursor cursor46 = database.rawQuery("SELECT * FROM Log", null);
        int col46 = cursor46.getColumnIndex("IsSyncLog");
        if(col46 < 0){
            // Existing Log rows get 'T' in IsSyncLog through the default. New rows inserted
            // without that column get 'T' as well, while the older IsSync column defaults to
            // 'False'.
            database.execSQL("ALTER TABLE Log ADD COLUMN IsSyncLog TEXT DEFAULT('T')");
        }

        // Worked case: a fresh QuantityForecastDetail is created above with KPICode, so col47 is 0
        // or more and no ALTER runs. Only a table from before KPICode existed gets index -1 and
        // the ALTER.
        @SuppressLint("Recycle") Cursor cursor47 = database.rawQuery("SELECT * FROM QuantityForecastDetail", null);
        int col47 = cursor47.getColumnIndex("KPICode");
        if(col47 < 0){
            database.execSQL("ALTER TABLE QuantityForecastDetail ADD COLUMN KPICode TEXT");
        }

        // M1Amount is the marker for both M1Amount and MTDAmount, so they must always be added as
        // a pair.
        @SuppressLint("Recycle") Cursor cursor48 = database.rawQuery("SELECT * FROM KPI_Forecast", null);
        int col48 = cursor48.getColumnIndex("M1Amount");
        if(col48 < 0){
            database.execSQL("ALTER TABLE KPI_Forecast ADD COLUMN M1Amount TEXT");
            database.execSQL("ALTER TABLE KPI_Forecast ADD COLUMN MTDAmount TEXT");
        }
        @SuppressLint("Recycle") Cursor curlSI_UserSupport = database.rawQuery("SELECT * FROM UserSupport", null);
        int colIS_UserSupport = curlSI_UserSupport.getColumnIndex("ListFile");
        if(colIS_UserSupport < 0){
            database.execSQL("ALTER TABLE UserSupport ADD COLUMN ListFile TEXT");
        }
        // Every cursor opened above is closed here, after all checks. The cursors reused for
        // second checks (cursor8, cursorStatusDisplayDetail, cursor34, cursor38) have to stay open
        // until those checks have run.
        cursor.close(); cursor1.close(); cursor2.close(); cursor3.close(); cursor4.close(); cursor5.close(); cursor6.close(); cursor7.close();
        cursor8.close(); cursor10.close(); cursorStatusDisplayDetail.close(); curls1.close(); cursorOMNoOrder.close();
        cursorOutletPicsTrackingSessionNbr.close(); cursorOutletPicsTrackingDisplayBreakCode.close(); cursorAlias.close(); cursorUser.close();
        cursorUserCpny.close(); cursorOutletPicsTracking.close(); cursorCustomerSales.close(); cursorOM_DisplayDisplayType.close(); cursorOM_DisplayisBrand.close();
        cursor78.close(); cursor23.close(); cursor24.close(); cursor25.close(); cursor26.close(); cursor27.close(); cursor28.close(); cursor29.close();
        cursor80.close(); cursor30.close(); cursor31.close(); cursor32.close(); cursor33.close(); cursor34.close(); cursor36.close(); cursor37.close();
        cursor38.close(); cursor41.close(); cursor42.close(); cursor43.close(); cursor44.close(); cursor45.close(); cursor46.close(); cursor47.close();
        cursor48.close(); curlSI_UserSupport.close();
    }
    private void requestPermission() {
        // API 32 and below still request the storage permissions, which the pre-29 export path
        // writes through. API 33 and up drop them and add POST_NOTIFICATIONS instead, a runtime
        // permission that only exists from that level. A single missing permission causes the
        // whole list to be requested, under request code 122.
        if(Build.VERSION.SDK_INT <= 32){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE};
                requestPermissions(permission, 122);
            }
        }else {
            // requestPermissions only shows the system prompt and returns at once. The clock check
            // and the automatic login below run immediately, without waiting for the user's
            // answer.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.POST_NOTIFICATIONS};
                requestPermissions(permission, 122);
            }
        }
        //kiem tra thiet lap thoi gian tu dong
        if (!Utils.isTimeAutomatic(this)) {
            // When the device clock is not set to automatic, login does not start. The dialog's
            // action opens the system date settings. This method is only posted from onCreate, so
            // after the user fixes the setting, the saved-user login does not run again until the
            // activity is created anew.
            WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                @Override
                public void warnDialog() {
                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }

            }).show(getSupportFragmentManager(), "WarnDialog");

        } else {
            // A saved session re-runs the whole version check and login with the stored code and
            // password, so a returning user is signed in without typing.
            if (user != null) {
                String uSer= user.getUserCode();
                String password = user.getPassword();
                Checkversion(uSer,password);
            }

        }
    }

    /**
     * Shows the progress dialog, then posts {"Version": app version} to CHECK_VERSION. The reply's
     * "Success" string is compared case-insensitively. "false" means the app is outdated, and any
     * other value continues to logInWithEmail, whose callbacks close the dialog. On a network
     * error the dialog is dismissed and the error is shown.
     */
    private void Checkversion(String username, String password) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", Utils.getVersion(this));
            Log.d("kquaaa",jsonObject.toString());

        } catch (JSONException e) {
            MsgUtils.showToast(this,2,null,MsgUtils.ToastLength.SHORT);
            return;
        }

        String url = EndPoints.CHECK_VERSION;

        JsonRequest registerRequest = new JsonRequest(Request.Method.POST,
                url,
                jsonObject,
                response -> {
                    try {
                        String success = response.getString("Success");
                        // An outdated app never sends credentials. Only the warning dialog
                        // appears, and its action exports the database file for upload.
                        if (success.equalsIgnoreCase("false")) {
                            progressDialog.dismiss();
                            WarnDialog.newInstance("Cập nhật phiên bản mới", getString(R.string.Update_version), new PopupInterface() {
                                @Override
                                public void warnDialog() {
                                    // With no saved session the upload goes under the code typed to log in.
                                    if (user == null) {
                                        user = new User();
                                        user.setUserCode(username);
                                    }
                                    // false selects uploadDatabase over shareViaEmail. A user code
                                    // is needed here because the upload runs under
                                    // user.getUserCode().
                                    export(false);
                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void successDialog() {

                                }

                            }).show(getSupportFragmentManager(), "WarnDialog");
                        } else {
                            // The flag is "F" for a non-empty username and "T" for an empty one.
                            // logInWithEmail appends it twice, so typing SR01 sends username
                            // SR01_F_F.
                            if (!username.equalsIgnoreCase("")){
                                logInWithEmail(username,password,"F");
                            }else {
                                logInWithEmail(username,password,"T");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> {
                    progressDialog.dismiss();
                    MsgUtils.logAndShowErrorMessage(this,error);
                }, getSupportFragmentManager(), null);

        // The version check is tagged product_requests, not login_dialog_requests, so onStop does
        // not cancel it. setShouldCache(false) ensures every check reaches the server and no
        // cached reply is reused.
        registerRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        registerRequest.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(registerRequest, "product_requests");

    }

    /**
     * Builds a pager with one Login tab. The fragment receives this activity, which implements
     * LoginDialogInterface; login and exportData below are the overrides the fragment can reach
     * through it.
     */
    public void setViewPager() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(LoginFragment.newInstance(this, ""), getString(R.string.Log_In));
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager);
    }


    @Override
    public void successfulLoginOrRegistration(User user) {
        // Forwards the user only when a delegate has been set; otherwise the call does nothing.
        if (loginDialogInterface != null) loginDialogInterface.successfulLoginOrRegistration(user);
    }

    @Override
    public void login(String username, String password) {
        // Credentials typed in the fragment go through the version check first, the same route as
        // the automatic login.
        Checkversion(username,password);
    }

    /**
     * Returns true when the GPS provider is enabled in system settings. It does not check location
     * permission or any other provider.
     */
    public boolean onOffGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsStatus;
    }

    private void handleUserLogin(User user, String password) {
        // Saves the user together with the password. requestPermission reads them back on the next
        // launch to log in automatically.
        SettingsMy.setActiveUser(user, password, this);
    }

    /**
     * Sends the FCM token to the server.
     *
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(User user, String token) {
        // Does nothing when no user is set. Otherwise it posts CreatedScreen, TokenValue and
        // UserName to REGISTER_NOTIFICATION, passing the user's access token to JsonRequest.
        // MainActivity opens only when "Success" is not "false". A "false" reply shows a toast,
        // and a network error just closes the dialog; both leave the user on this screen.
        if (user != null) {
            progressDialog.show();
            JSONObject jsTokenNotify = new JSONObject();
            try {
                jsTokenNotify.put("CreatedScreen", "Android");
                jsTokenNotify.put("TokenValue", token);
                jsTokenNotify.put("UserName", user.getUserCode());
                Log.d("kquaaa",jsTokenNotify.toString());
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), null, Toast.LENGTH_SHORT).show();
                return;
            }

            String url = EndPoints.REGISTER_NOTIFICATION;

            JsonRequest logInUserRequest = new JsonRequest(Request.Method.POST,
                    url,
                    jsTokenNotify,
                    response -> {
                        // The dialog is dismissed before the reply is parsed, so a JSONException
                        // from getString still leaves the screen without the loading dialog.
                        if (progressDialog != null) progressDialog.dismiss();
                        try {
                            String success = response.getString("Success");
                            if (success.equalsIgnoreCase("false")) {
                                Toast.makeText(getApplicationContext(), "Không thể gửi token device", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(this, MainActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // Errors are not shown to the user, and navigation does not happen; the
                        // login screen stays in view.
                        if (progressDialog != null) progressDialog.dismiss();
                    }, getSupportFragmentManager(), user.getAccessToken());

            logInUserRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            logInUserRequest.setShouldCache(false);

            MyApplication.getInstance().addToRequestQueue(logInUserRequest, "product_requests");
        }
    }

    /**
     * Sends a password-grant form to USER_LOGIN_EMAIL. The URL is built by formatting the endpoint
     * with an empty string. The username hint is saved first, before the request, so it persists
     * even if login fails. Body example for user SR01, password p@ss and flag F:
     * username=SR01_F_F&password=p%40ss&grant_type=password&imei=<ANDROID_ID>. ANDROID_ID is a hex
     * string, so it needs no encoding.
     */
    public void logInWithEmail(String userName, String password, String Valid) {
        SettingsMy.setUserEmailHint(userName);
        String url = String.format(EndPoints.USER_LOGIN_EMAIL, "");

        String grantType = "password";
        String body = "username=" + formEncode(userName + "_" + Valid + "_" + Valid) + "&password=" + formEncode(password) + "&grant_type=" + grantType +"&imei="+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            // Called only for its exception: a JSONException stops the login with a toast before
            // any request is queued.
            JsonUtils.createUserAuthentication(userName, password);
        } catch (JSONException e) {
            Timber.e(e, "Parse logInWithEmail exception");
            MsgUtils.showToast(this,2,null,MsgUtils.ToastLength.SHORT);
            return;
        }

        GsonRequest logInUserRequest =
                new GsonRequest<>(Request.Method.POST,
                        url,
                        body,
                        User.class,
                        usr -> {
                            // Success cancels the dialog and keeps the server's User as the
                            // current user. It then persists it with the password before calling
                            // initFCM, which reads user.
                            if (progressDialog != null) progressDialog.cancel();
                            Timber.d(MSG_RESPONSE, usr.toString());

                            this.user = usr;
                            handleUserLogin(usr, password);
                            initFCM();
                        },
                        error -> {

                            // Only an HTTP 400 carrying a body is turned into a message. Timeouts,
                            // other status codes and responses with no body just close the dialog
                            // silently.
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }

                            /*
                            Bắt lỗi 400 bad request
                             */
                            if (error.networkResponse != null && error.networkResponse.data != null
                                    && error.networkResponse.statusCode == 400) {
                                // The 400 body is parsed as JSON with "error" and
                                // "error_description". If either key is missing, getString throws,
                                // and the exception is only printed.
                                VolleyError volleyError = error;
                                String errorString = new String(volleyError.networkResponse.data);

                                try {
                                    JSONObject errorObj = new JSONObject(errorString);
                                    String typeError = errorObj.getString("error");
                                    String errorDescription = errorObj.getString("error_description");
                                    String message = "";

                                    if(typeError != null && errorDescription != null){
                                        // Three error codes map to messages. Any other code leaves
                                        // message as the empty string, yet the dialog is still
                                        // shown, with the failure title and an empty text.
                                        switch (typeError){
                                            case "invalid_UserImei":
                                                message = "Số id mega và tài khoản không trùng khớp. Vui lòng liên hệ admin để được kích hoạt";
                                                break;

                                            case "invalid_grant":
                                                message = getString(R.string.Incorrect_login);
                                                break;

                                            case "unactivated_user":
                                                message = "Tài khoản chưa được kích hoạt. Vui lòng thử lại sau";
                                                // For an unactivated account, the server's
                                                // error_description is stored as the user code sent
                                                // to the server, whatever the typed username was.
                                                SettingsMy.setUserCodeSentToServer(errorDescription);
                                                break;
                                        }
                                        WarnDialog.newInstance("Đăng nhập thất bại", message, new PopupInterface() {
                                            @Override
                                            public void warnDialog() {

                                            }

                                            @Override
                                            public void yesOption() {

                                            }

                                            @Override
                                            public void noOption() {

                                            }

                                            @Override
                                            public void successDialog() {

                                            }
                                        }).show(getSupportFragmentManager(), "WarnDialog");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, getSupportFragmentManager(), null, true);

        logInUserRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        logInUserRequest.setShouldCache(false);

        // This tag is the one onStop cancels, so a login still pending when the activity stops is
        // dropped, and its callbacks never run.
        MyApplication.getInstance().addToRequestQueue(logInUserRequest, "login_dialog_requests");
    }


    /**
     * Encodes for application/x-www-form-urlencoded: spaces become +, reserved characters become
     * %XX, and non-ASCII characters become UTF-8 bytes. For example, "a b&c" becomes "a+b%26c".
     * Java guarantees UTF-8 is available, so the IllegalStateException wrap is not expected to
     * fire.
     */
    private static String formEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists is allowed on every launch. Android then
            // updates only its name and description and keeps the importance and behaviour it
            // already had.
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // getSystemService(Class) with NotificationManager is available from API 23, and this
            // branch runs only on API 26 and up.
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only requests tagged login_dialog_requests are cancelled. The version check and the
        // token registration use product_requests and keep running after the activity stops.
        MyApplication.getInstance().cancelPendingRequests("login_dialog_requests");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on window flag as the activity is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Copies the app's database file out to shared storage and hands its Uri to email sharing or
     * to upload. The "dbname" counter rises on each call and names the copy, so a stored 4
     * produces dmsapollo_5.db and 5 is saved back. uploadDatabase later reads the counter again,
     * so its name matches. Any exception on either path becomes a long toast showing the exception
     * text, and neither share nor upload then runs.
     */
    public void export(boolean isShareTime) {
        Uri uri = Uri.EMPTY;
        try {
            // From API 29 the copy goes through MediaStore into Documents/DMSMega/Database/, which
            // needs no storage permission for the app's own inserted file. The Uri returned by
            // insert is what later goes to sharing or upload.
            if (Build.VERSION.SDK_INT >= 29) {
                File database1 = getDatabasePath("dmsapollo.db");
                ContentValues values = new ContentValues();
                // The counter is raised before the copy is attempted, so a failed copy still uses
                // up a number.
                int a = SettingsMy.getParam("dbname");
                int x = a + 1;
                SettingsMy.putParamInt("dbname", x);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "dmsapollo_" + x + ".db");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/x-sqlite3");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/DMSMega/Database/");
                Uri external = MediaStore.Files.getContentUri("external");
                uri = getContentResolver().insert(external, values);
                OutputStream fileOutputStream = getContentResolver().openOutputStream(uri);
                try {

                // The whole file is read into one byte array sized from length(). The int cast
                // means the file must be under 2 GB, or the size wraps.
                int size = (int) database1.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(database1));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                fileOutputStream.write(bytes);
                } finally {
                    // The finally block closes the MediaStore output stream even when reading the
                    // source file throws.
                    fileOutputStream.close();
                }

            } else {
                // Below API 29, the file is copied straight to external storage with FileChannel.
                // This happens only when the storage root is writable; otherwise nothing is
                // copied, uri stays Uri.EMPTY, and that Uri still goes on to share or upload.
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();
                if (sd.canWrite()) {
                    // The target directory is created on first use; mkdirs also creates the
                    // DMSMega parent directory.
                    if (!(new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database").exists())) {
                        File dir = new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database/");
                        dir.mkdirs();
                    }
                    int a = SettingsMy.getParam("dbname");
                    int x = a + 1;
                    SettingsMy.putParamInt("dbname", x);
                    String currentDBPath = "//data//" + getPackageName() + "//databases//dmsapollo.db";
                    String backupDBPath = "dmsapollo_" + x + ".db";
                    File currentDB = new File(data, currentDBPath);
                    File backupDB = new File(Environment.getExternalStorageDirectory() + "/DMSMega/Database/", backupDBPath);

                    // try-with-resources closes both channels even if transferFrom throws.
                    // transferFrom copies src.size() bytes starting at position 0 of the
                    // destination.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }

                    uri = Uri.fromFile(currentDB);
                }
            }
            // exportData passes true, which shares by email. The outdated-version dialog passes
            // false, which uploads.
            if (isShareTime) {
                shareViaEmail(uri);
            } else {
                uploadDatabase(uri);
            }


        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Share a file using email (mail clients).
     * Use FLAG_GRANT_READ_URI_PERMISSION in case of "permission denial".
     *
     * @param uri Uri of file which we want to share.
     */
    private void shareViaEmail(Uri uri) {

        // The recipient, subject and body text are fixed. FLAG_GRANT_READ_URI_PERMISSION lets the
        // chosen mail app read the content Uri from MediaStore. finish() runs only after a handler
        // has launched; if no app handles ACTION_SEND, a toast appears and the activity stays
        // open.
        String[] TO = {"admin@company.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Gửi data cho admin");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Xuất Database Apollo DMS(Mega)");

        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Temp permission for receiving app to read this file
        emailIntent.setDataAndType(uri, getContentResolver().getType(uri));
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(emailIntent);
            finish();
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadDatabase(Uri uri) {
        // The file name is built from the same "dbname" counter that export has just raised, so it
        // matches the copy's name, for example dmsapollo_5.db.
        String fileName = "dmsapollo_" + SettingsMy.getParam("dbname") + ".db";

        HashMap<String, String> filemap = new HashMap<>();
        // On API 29 and up, the upload sends the content Uri with its name; a null Uri shows an
        // error toast and closes the activity. Below 29, the Uri's path becomes a File. Both calls
        // send an empty extra parameter map and read user.getUserCode(), so user must be set; the
        // outdated-version dialog makes sure of that.
        if (Build.VERSION.SDK_INT >= 29) {
            List<Uri> fileMap = new ArrayList<>();
            fileMap.add(uri);
            List<String> fileName1 = new ArrayList<>();
            fileName1.add(fileName);
            if (uri == null) {
                Toast.makeText(this, "Attachment Error", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            QueryAPI.getInstance().updateAvatar1(this,
                    fileMap,
                    fileName1,
                    user.getUserCode(),
                    new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                        @Override
                        public void onCompletion(QueryAPI.ApiResult result) {
                            // A finished upload opens the app's listing through a market view
                            // intent.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evroro.dmsmms"));
                            startActivity(i);
                        }

                        // Upload errors are ignored: nothing is shown, and the activity stays on
                        // the login screen.
                        @Override
                        public void onError(QueryAPI.ApiResult error) {

                        }
                    }, filemap);
        } else {
            // For pre-29 exports the Uri comes from Uri.fromFile, so getPath returns the absolute
            // file path.
            File file = new File(uri.getPath());
            List<File> filemap1 = new ArrayList<>();
            filemap1.add(file);
            QueryAPI.getInstance()
                    .updateAvatar(filemap1, user.getUserCode(), new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                        @Override
                        public void onCompletion(QueryAPI.ApiResult result) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evroro.dmsmms"));
                            startActivity(i);
                        }

                        @Override
                        public void onError(QueryAPI.ApiResult error) {

                        }
                    }, filemap);
        }


    }

    @Override
    public void exportData() {
        // Interface entry point for a user-requested export; true routes the copied file to email
        // sharing, not upload.
        export(true);
    }
}
