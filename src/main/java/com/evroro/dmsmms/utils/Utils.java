package com.evroro.dmsmms.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.evroro.dmsmms.MyApplication;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Static helpers shared by the screens: dates in the forms stored in dmsapollo.db, number
 * formats, device state (network, GPS, battery, automatic time), keyboard, pictures and the
 * switches read from the Configurations table.
 *
 * Date forms: getDay() "yyyy-MM-dd HH:mm:ss" (stored times, readable by SQLite strftime);
 * getCurrentDay() "yyyy-MM-dd" (what strftime('%Y-%m-%d', ...) gives); getDayNBR()
 * "yyyyMMddHHmmss" (session numbers and file names); getMonth1() "yyyy-MM" (strftime('%Y-%m')).
 */
public final class Utils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_NBR = "yyyyMMddHHmmss";
    private static final String DAY_VN = "dd/MM/yyyy";
    /** Date forms the server sends (ISO with or without time / fraction). */
    private static final String[] SERVER_DATES = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private static final String[] WEEKDAYS_VN = {"Chủ nhật", "Thứ hai", "Thứ ba", "Thứ tư", "Thứ năm",
            "Thứ sáu", "Thứ bảy"};
    private static final String[] WEEKDAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /** Free space needed before a photo is taken. */
    private static final long MIN_FREE_SPACE = 20L * 1024 * 1024;
    /** Pictures folder: a MediaStore RELATIVE_PATH from Android 10, an absolute path before. */
    private static final String FOLDER_IMAGES = "DMSMega/Images";

    private static Gson gson;

    private Utils() {
    }

    // ---------------------------------------------------------------- dates

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getDay() {
        return now(DAY_TIME);
    }

    /** Today as "yyyy-MM-dd", the form of strftime('%Y-%m-%d', ...). */
    public static String getCurrentDay() {
        return now(DAY);
    }

    /** Now as "yyyyMMddHHmmss". */
    public static String getDayNBR() {
        return now(DAY_NBR);
    }

    /** Now as "dd/MM/yyyy HH:mm:ss", the first line of the text stamped on photos. */
    public static String getDayNotFormat() {
        return now("dd/MM/yyyy HH:mm:ss");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss.SSS", for log lines. */
    public static String getCurrentTime() {
        return now("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /** e.g. "Thứ hai, 06/05/2024". */
    public static String getCurrentDayVN() {
        return WEEKDAYS_VN[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] + ", " + now(DAY_VN);
    }

    /** Today as "dd/MM/yyyy". */
    public static String getCurrentDayVN2() {
        return now(DAY_VN);
    }

    /** This month as "MM/yyyy", the MonthCode of SetupQuantityForecast. */
    public static String getCurrentMonthAndYear() {
        return now("MM/yyyy");
    }

    /** This month as a number 1-12, as text. */
    public static String getMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** Last month as a number 1-12, as text (12 in January). */
    public static String getLastMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return String.valueOf(c.get(Calendar.MONTH) + 1);
    }

    /** This month as "yyyy-MM", the form of strftime('%Y-%m', ...). */
    public static String getMonth1() {
        return now("yyyy-MM");
    }

    /** This year, e.g. "2024". */
    public static String getYear() {
        return now("yyyy");
    }

    /** Today's weekday as "Mon" ... "Sun": the customer type of a customer on today's route. */
    public static String getMon() {
        return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** A date as "yyyyMMddHHmmss", used in photo file names. */
    public static String convertDateString(Date date) {
        return new SimpleDateFormat(DAY_NBR, Locale.US).format(date);
    }

    /** Server date to "yyyy-MM-dd"; text that is no date comes back unchanged. */
    public static String convertDateString1(String date) {
        return reformat(date, DAY);
    }

    /** Server date to "dd/MM" (forecast period). */
    public static String convertDateString3(String date) {
        return reformat(date, "dd/MM");
    }

    /** Server date to "dd/MM/yyyy" (registration window). */
    public static String convertDateString4(String date) {
        return reformat(date, DAY_VN);
    }

    /** A stored time ("yyyy-MM-dd HH:mm:ss", as getDay gives) to its day "yyyy-MM-dd". */
    public static String convertStringToDate(String dateTime) {
        return reformat(dateTime, DAY);
    }

    private static String reformat(String date, String pattern) {
        if (date == null) {
            return "";
        }
        for (String in : SERVER_DATES) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(in, Locale.US);
                parser.setLenient(false);
                Date d = parser.parse(date);
                if (d != null) {
                    return new SimpleDateFormat(pattern, Locale.US).format(d);
                }
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return date;
    }

    // ---------------------------------------------------------------- numbers

    private static String format(String pattern, double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat(pattern, symbols).format(value);
    }

    /** 1234567.8 → "1.234.568". */
    public static String formatCurrency(double value) {
        return format("#,##0", value);
    }

    /** 1234.567 → "1.234,57" (percentages and plan values). */
    public static String formatCurrency1(double value) {
        return format("#,##0.##", value);
    }

    /** Money: 1234567 → "1.234.567 đ". */
    public static String formatCurrency2(double value) {
        return format("#,##0", value) + " đ";
    }

    /** Gift amounts: 6000 → "6.000". */
    public static String formatCurrency6(double value) {
        return format("#,##0", value);
    }

    /** Price without unit (the caller adds " đ"). */
    public static String currencyToString(double value) {
        return format("#,##0", value);
    }

    public static double roundTo(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isNumberic(String text) {
        if (text == null) {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- text

    /** Vietnamese text without accents: "Đường Láng" → "Duong Lang". */
    public static String unAccent(String text) {
        if (text == null) {
            return "";
        }
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD);
        return normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    /** Keeps letters (accented too), digits and spaces. */
    public static String removeSpecialCharacters(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^\\p{L}\\p{N}\\s]", "");
    }

    public static String getTextFromInputLayout(TextInputLayout inputLayout) {
        EditText editText = inputLayout.getEditText();
        return editText == null ? "" : editText.getText().toString();
    }

    public static void setTextToInputLayout(TextInputLayout inputLayout, String text) {
        if (inputLayout.getEditText() != null) {
            inputLayout.getEditText().setText(text);
        }
    }

    public static Gson getGsonParser() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    /** Turns the links of a notice into spans that show a message instead of crashing without a browser. */
    public static Spanned safeURLSpanLinks(Spanned spanned, final Activity activity) {
        SpannableString text = new SpannableString(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
                    } catch (ActivityNotFoundException e) {
                        MsgUtils.showToast(activity, MsgUtils.TOAST_TYPE_MESSAGE, "Không có ứng dụng để mở liên kết", MsgUtils.ToastLength.SHORT);
                    }
                }
            }, start, end, flags);
        }
        return text;
    }

    // ---------------------------------------------------------------- dialogs and keyboard

    public static ProgressDialog generateProgressDialog(Activity activity, boolean cancelable) {
        return generateprogressDialog(activity, cancelable, "Đang tải...");
    }

    public static ProgressDialog generateprogressDialog(Context context, boolean cancelable, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        return progressDialog;
    }

    /** GPS is off: explains it and opens the location settings from the dialog's button. */
    public static void showDialogErrorGPS(final FragmentActivity activity) {
        WarnDialog.newInstance("Chưa bật GPS", "Vui lòng bật định vị (GPS) để tiếp tục.", new PopupInterface() {
            @Override
            public void warnDialog() {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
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
        }).show(activity.getSupportFragmentManager(), "WarnDialog");
    }

    public static void hideSoftKeyboard(Activity activity, View view1, View view2) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard1(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardShown(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isAcceptingText();
    }

    /** Height hidden below the visible part of the window (the soft keyboard), in pixels. */
    public static int getKeyboardHeight(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, root.getHeight() - visible.bottom);
    }

    // ---------------------------------------------------------------- device

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Kind of the active network: "WIFI", "MOBILE", or "NONE" when offline. */
    public static String checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static int getBatteryPercentage(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** True when the phone takes its time from the network (Settings.Global.AUTO_TIME). */
    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static boolean onOffGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** App version name, as sent to CheckVersion. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "getVersion");
            return "";
        }
    }

    /** True while the app's storage has more than MIN_FREE_SPACE free. */
    public static boolean IsThereStorageSpace() {
        return MyApplication.getContext().getFilesDir().getUsableSpace() > MIN_FREE_SPACE;
    }

    // ---------------------------------------------------------------- Configurations switches

    private static boolean isConfigOn(Context context, String code) {
        SQLiteDatabase database = Database.initDatabase(context, "dmsapollo.db");
        try (Cursor cursor = database.rawQuery("SELECT * FROM Configurations WHERE Code = ? AND LOWER(VarBoolean) = 'true'",
                new String[]{code})) {
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Timber.e(e, "Configurations %s", code);
            return false;
        }
    }

    /** Configurations IsAddRoute: a new customer gets a visit route. */
    public static boolean IsAddRoute(Context context) {
        return isConfigOn(context, "IsAddRoute");
    }

    /** Configurations IsAllowNewCustOrder: the customer list also offers new customers. */
    public static boolean IsAllowNewCustOrder(Context context) {
        return isConfigOn(context, "IsAllowNewCustOrder");
    }

    /** Configurations IsTakePhotoOffline: a visit may be closed without photos. */
    public static boolean isTakePhotoOffline(Context context) {
        return isConfigOn(context, "IsTakePhotoOffline");
    }

    // ---------------------------------------------------------------- files and pictures

    /**
     * Folder of the app's photos: from Android 10 the MediaStore RELATIVE_PATH
     * "Pictures/DMSMega/Images", before that the same folder on external storage.
     */
    public static String getFolderImages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.DIRECTORY_PICTURES + "/" + FOLDER_IMAGES;
        }
        return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/" + FOLDER_IMAGES;
    }

    public static boolean isFilePresent(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Uri of a photo of the app's folder by file name: the MediaStore entry from Android 10,
     * the file before; null when there is none.
     */
    public static Uri getUriFromFile(String fileName, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            try (Cursor cursor = context.getContentResolver().query(collection,
                    new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{fileName}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(collection, cursor.getLong(0));
                }
            }
            return null;
        }
        File file = new File(getFolderImages(), fileName);
        return file.exists() ? Uri.fromFile(file) : null;
    }

    /** Display name of a picked document, else the last segment of its uri. */
    public static String getFileName(Uri uri, Context context) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getLastPathSegment();
    }

    public static void createDirectoryAndSaveFile(Context context, Bitmap bitmap, String fileName, String storage,
                                                  double lat, double lng) {
        createDirectoryAndSaveFile(context, bitmap, fileName, storage, lat, lng, "");
    }

    /**
     * Saves the photo as JPEG named fileName in storage (getFolderImages()), stamped bottom
     * right with the time, the coordinates and the extra text.
     */
    public static void createDirectoryAndSaveFile(Context context, Bitmap bitmap, String fileName, String storage,
                                                  double lat, double lng, String text) {
        Bitmap photo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStamp(photo, getDayNotFormat() + "\n" + String.format(Locale.US, "%.7f,%.7f", lat, lng)
                + (text == null || text.isEmpty() ? "" : "\n" + text.trim()));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, storage);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            } else {
                File folder = new File(storage);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (IOException e) {
            Timber.e(e, "createDirectoryAndSaveFile %s", fileName);
        } finally {
            photo.recycle();
        }
    }

    private static void drawStamp(Bitmap photo, String stamp) {
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, photo.getHeight() / 30f));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);
        String[] lines = stamp.split("\n");
        float lineHeight = paint.getFontSpacing();
        float y = photo.getHeight() - 10 - lineHeight * (lines.length - 1);
        for (String line : lines) {
            canvas.drawText(line, photo.getWidth() - 10, y, paint);
            y += lineHeight;
        }
    }
}
