/*
 * Records a customer visit that ended without an order. Reasons are loaded from the local SQLite
 * database into a spinner. Save validates the note, checks GPS, inserts an OMNoOrder row, then a
 * check-out row of type "CO" into LocationTracking with the current location. It then offers to
 * share the reason and, when sharing is chosen, resets the saved visit session and hands control
 * back to MainActivity. Both inserts read the visit keys that getData copies from SettingsMy's
 * SaveData into static fields. A location-permission request can pause the flow between the two
 * inserts; onRequestPermissionsResult resumes it.
 */
package com.evroro.dmsmms.ux.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Reason;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class NoOrderDialog extends DialogFragment {

    /**
     * These are static, so every instance of this class shares them. getData overwrites them from
     * SaveData each time the view is created, and both inserts read them.
     */
    public static String custCode, sessionNbr, cpnyCode, name, custClassCode;
    public static String code;

    private User user;
    private SaveData saveData;
    private Customer customer;
    private CheckQtyInterface checkQtyInterface;

    private Button btnClose, btnSave;
    private AppCompatSpinner spinnerReason;
    private TextInputLayout noteInput;

    private ArrayAdapter<Reason> arrayAdapter;

    /**
     * Empty until the spinner reports a selection, and Save does nothing while it is empty;
     * reasonDescr is kept alongside it for the share text.
     */
    private String reasonCode = "";
    private String reasonDescr = "";

    /**
     * Opened in initData; getReason and both inserts use it, so initData must run before any of
     * them.
     */
    private SQLiteDatabase database;

    /**
     * Filled only when checkOut gets an available location; otherwise they keep their previous
     * values while the row is written from GoogleService's raw readings.
     */
    public double lat = 0;
    public double lng = 0;
    public double accuracy = 0;

    /**
     * The callback and customer are set directly on the fragment fields. The customer also goes,
     * as JSON, into the arguments, from which onCreate restores it when Android rebuilds the dialog.
     */
    public static NoOrderDialog newInstance(CheckQtyInterface checkQtyInterface, Customer customer){
        Bundle bundle = new Bundle();
        bundle.putString("customer", Utils.getGsonParser().toJson(customer));
        NoOrderDialog fragment = new NoOrderDialog();
        fragment.checkQtyInterface = checkQtyInterface;
        fragment.customer = customer;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }

        // Read once per creation; the user code goes into both the OMNoOrder and the
        // LocationTracking rows.
        user = SettingsMy.getActiveUser(getActivity());
        saveData = SettingsMy.getSaveData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is overridden so that it also notifies the caller through onBack; the Close button
        // only dismisses and sends no callback.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                if (checkQtyInterface != null) {
                    checkQtyInterface.onBack();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_order, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        // Order matters: getData fills the static visit keys, initData opens the database and
        // finds the views, and getReason needs both the database and the spinner.
        getData();
        initData(view);
        getReason();

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(reasonCode.equalsIgnoreCase("")){
                    return;
                }
                // Only reason code NO00 makes the note mandatory. The emptiness check uses the
                // untrimmed text while the saved note is trimmed, so a note of "  " passes the
                // check and is stored as "".
                if(reasonCode.equalsIgnoreCase("NO00")){
                    if(noteInput.getEditText().getText().toString().equalsIgnoreCase("")){
                        noteInput.setErrorEnabled(true);
                        noteInput.setError(getString(R.string.Required_field));
                    }
                    else{
                        noteInput.setErrorEnabled(false);
                        // When Utils.onOffGps returns false, the GPS error dialog is shown and
                        // nothing is written.
                        if(Utils.onOffGps(getActivity())){
                            saveNoOrder(reasonCode, noteInput.getEditText().getText().toString().trim());
                        }
                        else{
                            Utils.showDialogErrorGPS(getActivity());
                        }
                    }

                }
                else{
                    noteInput.setErrorEnabled(false);
                    if(Utils.onOffGps(getActivity())){
                        saveNoOrder(reasonCode, noteInput.getEditText().getText().toString().trim());
                    }
                    else{
                        Utils.showDialogErrorGPS(getActivity());
                    }
                }
            }
        });

        return view;
    }

    private void getData() {
        custCode = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name = saveData.getName();
        custClassCode = saveData.getCustClassCode();
    }

    private void saveNoOrder(String reasonCode, String note){
        // The limit is strict: a 99-character note is saved, while a 100-character one shows the
        // character_over error filled with "100" and inserts nothing.
        if(note.length() < 100){
            noteInput.setErrorEnabled(false);

            boolean isSuccess = true;
            try {
                database.beginTransactionNonExclusive();

                ContentValues values = new ContentValues();
                values.put("CpnyCode", cpnyCode);
                values.put("SalesmanCode", user.getUserCode());
                values.put("CustomerCode", custCode);
                values.put("VisitDate", Utils.getDay());
                values.put("ReasonCode", reasonCode);
                values.put("Note", note);
                values.put("Status", "N");
                values.put("IsSync","false");
                values.put("SessionNbr", sessionNbr);

                // SQLiteDatabase.insert reports a failed row with -1 instead of throwing, so that
                // case is checked apart from the catch block.
                long id = database.insert("OMNoOrder", null, values);
                if (id != -1) {
                    Log.i("kqua", "Newly inserted OMNoOrder row id: " + id);
                    isSuccess = true;
                }
                else{
                    isSuccess = false;
                }

                database.setTransactionSuccessful();
            }
            catch (Exception e){
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                isSuccess = false;
            }
            finally {
                database.endTransaction();
            }

            // The check-out row is written only after the no-order row reports success.
            if(isSuccess){
                checkOut();
            }
        }
        else{
            noteInput.setErrorEnabled(true);
            noteInput.setError(String.format(getResources().getString(R.string.character_over), "100"));
        }
    }

    /**
     * If neither fine nor coarse location is granted, this only requests permissions with request
     * code 10, and onRequestPermissionsResult resumes the check-out once one is granted.
     */
    private void checkOut() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The permission result comes back to onRequestPermissionsResult under request code
            // 10.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET},
                    10);
        } else {
            // Both branches write a check-out row, so a visit is closed even without a location
            // fix; only the available case also stores the readings in the public fields.
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();

            if (googleService.isLocationAvailable) {
                lat = googleService.getLatitude();
                lng = googleService.getLongitude();
                accuracy = googleService.getAccuracy();
                insertCheckOut(lat, lng, accuracy);
            }
            else{
                insertCheckOut(googleService.getLatitude(), googleService.getLongitude(), googleService.getAccuracy());
            }

        }
    }

    /**
     * Writes a "CO" row to LocationTracking with battery level, network status and the given
     * coordinates, under the same company, user, customer and session as the no-order row. On
     * success it opens a WarnDialog.
     */
    private void insertCheckOut(double latitude, double longitude, double accuracy){
        boolean isSuccess = true;
        try {
            database.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("CpnyCode", cpnyCode);
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", custCode);
            values.put("Type", "CO");
            values.put("SessionNbr", sessionNbr);
            values.put("SessionTime", Utils.getDay());
            values.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            values.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            values.put("Lat", latitude);
            values.put("Lng", longitude);
            values.put("Accuracy", accuracy);
            values.put("Note", "");
            values.put("IsSync","false");

            long id = database.insert("LocationTracking", null, values);
            if (id != -1) {
                Log.i("kqua", "Newly inserted LocationTracking row id: " + id);
                isSuccess = true;
            }
            else{
                isSuccess = false;
            }

            database.setTransactionSuccessful();
        }
        catch (Exception e){
            isSuccess = false;
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally {
            database.endTransaction();
        }

        if(isSuccess){
            // Only the warnDialog callback acts. It opens a share chooser with getTextShare's text
            // and then calls backToHome, so the session reset happens only on that path; the other
            // three callbacks do nothing.
            WarnDialog dialog = WarnDialog.newInstance("Thông báo", "Bạn có muốn share lý do không đặt hàng?", new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, getTextShare());
                    // The chooser is started before backToHome dismisses this fragment, while
                    // getActivity still returns the host.
                    getActivity().startActivity(Intent.createChooser(intent, "Share using" ));

                    backToHome();
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            });
            dialog.show(getFragmentManager(),"WarnDialog");
        }
    }

    /**
     * Clears the cart, dismisses, blanks the saved visit session and asks MainActivity for the
     * next step. The cast requires the host activity to be MainActivity.
     */
    private void backToHome(){
        //xoa don hang
        if(GlobaDataHolder.getGlobaDataHolder().getShoppingList().size() > 0){
            // Only the first CartItem is inspected. A shopping list whose first cart has an empty
            // item list is left as it is, even if later carts hold items.
            if(((CartItem) GlobaDataHolder.getGlobaDataHolder().getShoppingList().get(0)).getList().size() > 0){
                GlobaDataHolder.getGlobaDataHolder().getShoppingList().clear();
            }
        }
        dismiss();

        // Reset the saved visit session
        SaveData saveData = new SaveData();
        // A fresh SaveData with empty strings replaces the stored one, ending the visit session
        // that getData read from.
        saveData.setLastActivity("");
        saveData.setSessionNbr("");
        saveData.setCuscode("");
        saveData.setName("");
        saveData.setCpnyCode("");
        saveData.setCustClassCode("");

        SettingsMy.setSaveData(saveData);

        //call back home
        ((MainActivity)getActivity()).checkNextStep(customer, "");
    }

    /**
     * Fills the spinner from the query in the GetReasonNoOrder2 string resource. Each row must
     * have Code, Descr and Type columns, or getColumnIndexOrThrow throws; the error is logged and
     * the spinner keeps the reasons read before it.
     */
    private void getReason(){
        arrayAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList<>());

        try {
            database.beginTransactionNonExclusive();

            Cursor cursor = database.rawQuery(getString(R.string.GetReasonNoOrder2), null);
            // Rows are visited by position from 0 to getCount minus one, so an empty result leaves
            // the spinner empty and Save inert.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Reason reason = new Reason();
                String code = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
                String descr = cursor.getString(cursor.getColumnIndexOrThrow("Descr"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));

                reason.setCode(code);
                reason.setDescr(descr);
                reason.setType(type);
                arrayAdapter.add(reason);
            }

            database.setTransactionSuccessful();
            cursor.close();
        }
        catch (Exception e){
            Log.d("project", e.getMessage());
        }
        finally {
            database.endTransaction();
        }

        spinnerReason.setAdapter(arrayAdapter);

        // Selecting a reason stores its code for the insert and its description for getTextShare.
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reasonCode = ((Reason)parent.getItemAtPosition(position)).getCode();
                reasonDescr = ((Reason)parent.getItemAtPosition(position)).getDescr();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the share text from the active user, the customer and the reason. Without a note it
     * ends after the reason line with no trailing newline; with a note, a newline and a note line
     * are added. For example, a note "closed" gives three lines, the last one carrying "closed".
     */
    public String getTextShare(){
        // Re-reads the active user here rather than using the field set in onCreate.
        User user = SettingsMy.getActiveUser(getActivity());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(user.getUserCode() + " - " + user.getName() + "\n");
        stringBuilder.append(customer.getCode() + " - " + customer.getCustName() + "\n");
        if(noteInput.getEditText().getText().length() == 0){
            stringBuilder.append("Không đặt hàng - " + reasonDescr);
        }
        else{
            stringBuilder.append("Không đặt hàng - " + reasonDescr + "\n");
            stringBuilder.append("Ghi chú - " + noteInput.getEditText().getText());
        }
        return stringBuilder.toString();
    }

    /**
     * Opens the shared local database file and binds the views the click handlers and getReason
     * use.
     */
    private void initData(View view){
        //DB
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        noteInput = view.findViewById(R.id.note_input);
        spinnerReason = view.findViewById(R.id.spinner_reason);
        btnSave = view.findViewById(R.id.btn_save);
        btnClose = view.findViewById(R.id.btn_close);
    }

    /**
     * Request code 10 matches checkOut. Current grants are checked again instead of reading
     * grantResults, and check-out resumes if either fine or coarse location is granted. The null
     * check covers a fragment that has already been detached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10 && getActivity() != null
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            checkOut();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
