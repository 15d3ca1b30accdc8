package com.evroro.dmsmms;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.stub.StubServer;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests: the stub server, the device, login and waiting for Volley's answers. */
public final class AppHarness {
    public static final String USER = "NV001";
    public static final String PASSWORD = "123456";
    private static StubServer server;
    private static ActivityController<MainActivity> mainController;

    private AppHarness() {
    }

    /** The stub server, started once per class loader on a free port; API_URL points at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("dmsmms.api_url", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** The company's van-sale setting (Configurations' IsVanSale) in the stub's store, as the next sync serves it. */
    public static void vanSale(boolean on) throws Exception {
        for (com.google.gson.JsonObject row : server().rows("Configurations"))
            if ("IsVanSale".equals(row.get("Code").getAsString())) row.addProperty("VarBoolean", String.valueOf(on));
    }

    /** The phone as a salesman has it: permissions granted, automatic time, GPS on with a fix. */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.7769);
        fix.setLongitude(106.7009);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        SettingsMy.activeUser = null;
        // ButterKnife's @OnClick turns itself back on from a message on the main looper; one left
        // queued when an earlier test ended is dropped by Robolectric's reset, so turn it on here.
        try {
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            // FileProvider keeps its roots from the first test's data folder in a static cache
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, 15 s or the given seconds at most (Volley answers on a real thread). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(15, condition);
    }

    public static boolean waitFor(int seconds, BooleanSupplier condition) {
        for (int i = 0; i < seconds * 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L); // real time: Thread.sleep would only move the shadow clock
        }
        return condition.getAsBoolean();
    }

    public static void later(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher screen, past its one-second permission/time check. */
    public static LoginPageActivity startLogin() throws Exception {
        server();
        device();
        LoginPageActivity activity = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        later(1100);
        return activity;
    }

    public static void typeLogin(Activity activity, String user, String password) {
        ((TextInputLayout) activity.findViewById(R.id.login_user_code_input)).getEditText().setText(user);
        ((TextInputLayout) activity.findViewById(R.id.login_password_input)).getEditText().setText(password);
        activity.findViewById(R.id.login_btn_login).performClick();
    }

    /** Logs in through the login screen and opens the MainActivity that it starts. */
    public static MainActivity login() throws Exception {
        return login(startLogin());
    }

    public static MainActivity login(LoginPageActivity login) {
        typeLogin(login, USER, PASSWORD);
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null)) {
            throw new AssertionError("MainActivity was not started");
        }
        mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        later(100);
        return mainController.get();
    }

    /** The screen turns: Android rebuilds the MainActivity that login opened from its saved state. */
    public static MainActivity turnScreen() {
        mainController.recreate();
        later(300);
        return mainController.get();
    }

    /**
     * The sync from the bottom bar's sync tab on the screen shown; the user confirms the SuccessDialog
     * as soon as it shows, which reports the success. True when it succeeded.
     */
    public static boolean sync(MainActivity main) {
        ShadowToast.reset();
        main.bottomBar.getTabWithId(R.id.action_sync).performClick();
        waitFor(180, () -> dialog(main, "SuccessDialog") != null || dialog(main, "WarnDialog") != null);
        DialogFragment ok = dialog(main, "SuccessDialog");
        if (ok == null) {
            return false;
        }
        ok.getDialog().findViewById(R.id.btn_ok_success).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return "Đồng bộ thành công".equals(ShadowToast.getTextOfLatestToast());
    }

    /** The screen in MainActivity's content frame, once the looper has run. */
    public static Fragment shown(MainActivity main) {
        later(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a view of a screen; OnSingleClickListener drops taps less than 600 ms apart. */
    public static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        later(700);
    }

    /** A row of a list, laid out on a phone-sized area. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a customer row's check-in and confirms it in the dialog: the visit's first step. */
    public static Fragment checkIn(MainActivity main, View row) {
        row.findViewById(R.id.view_checkin).performClick();
        later(300);
        dialog(main, "CustomerInfoCheckinDialog").getDialog().findViewById(R.id.btn_checkin).performClick();
        return shown(main);
    }

    /** A shop photo of the given type: picks it in the step's spinner, taps the camera button, the camera answers. */
    public static void photo(MainActivity main, Fragment step, Spinner types, int type) throws Exception {
        types.setSelection(type);
        later(100);
        click(step, R.id.img_view);
        answerCamera(main);
    }

    /** The phone's camera: answers the capture intent with a small JPEG written where it asked. */
    public static void answerCamera(MainActivity main) throws Exception {
        later(100);
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        while (capture != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            capture = shadow.getNextStartedActivityForResult(); // screens started before the camera
        }
        if (capture == null) {
            throw new AssertionError("the camera was not started");
        }
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(main.getExternalFilesDir(null), uri.getPath().substring(uri.getPath().indexOf('/', 1)));
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        later(300);
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static Fragment current(FragmentActivity activity) {
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public static int count(String sql, String... args) {
        SQLiteDatabase db = Database.initDatabase(RuntimeEnvironment.getApplication(), "dmsapollo.db");
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (OutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
