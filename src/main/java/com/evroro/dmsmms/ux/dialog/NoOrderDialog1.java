/*
 * Shows the no-order already recorded today for the current visit. The customer and company from
 * SaveData and the active user's code select today's OMNoOrder rows joined to active Reason rows
 * of type NO, and the note and reason description are copied into the view. Add dismisses and asks
 * the caller to create an order through OnCreateOrder. Close dismisses and sends MainActivity to
 * onSaleSelected with "0". initData and getData must both run before loadReason, which needs the
 * database and the bound keys.
 */
package com.evroro.dmsmms.ux.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.NoOrderInteface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

public class NoOrderDialog1 extends DialogFragment {

    /**
     * Static and shared by every instance; getData overwrites them from SaveData before loadReason
     * binds them into the query.
     */
    public static String custCode, sessionNbr, cpnyCode, name, custClassCode;
    public static String code;

    private Button btnClose, btnAdd;
    private TextInputLayout noteInput;
    private User user;
    private SaveData saveData;
    private TextView txtReason;

    private SQLiteDatabase database;
    private NoOrderInteface noOrderInteface;

    /**
     * The callback is set only on the field and not in the arguments, so a dialog that Android
     * rebuilds has no callback and Add then only dismisses.
     */
    public static NoOrderDialog1 newInstance(NoOrderInteface noOrderInteface) {
        Bundle bundle = new Bundle();
        NoOrderDialog1 fragment = new NoOrderDialog1();
        fragment.noOrderInteface = noOrderInteface;

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);

        saveData = SettingsMy.getSaveData();
        user = SettingsMy.getActiveUser(getActivity());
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_order1, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        initData(view);
        getData();
        loadReason();

        btnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed first; the callback runs only when one was supplied.
                dismiss();
                if (noOrderInteface != null) {
                    noOrderInteface.OnCreateOrder();
                }
            }
        });

        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                ((MainActivity) getActivity()).onSaleSelected("0","");
            }
        });

        return view;
    }

    /**
     * Matches rows on customer, salesman, company and calendar day, comparing strftime of
     * VisitDate with Utils.getCurrentDay. With several matches each row overwrites the fields, so
     * the last row wins; with none, the views keep what the layout set.
     */
    private void loadReason(){
        try {
            database.beginTransactionNonExclusive();

            // String.valueOf turns a null key into the text "null", which then matches no row
            // instead of throwing.
            Cursor cursor = database.rawQuery("select rs.Code,rs.Descr, no.Note from Reason rs\n" +
                    "        inner join OMNoOrder no on no.ReasonCode = rs.Code\n" +
                    "        where rs.Status = 'AC' and rs.Type = 'NO' and no.CustomerCode = ? " +
                    "AND no.SalesmanCode = ? AND no.CpnyCode = ? " +
                    "AND strftime('%Y-%m-%d', VisitDate) = ?",
                    new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()),
                            String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                String note = cursor.getString(cursor.getColumnIndex("Note"));
                String reasonDescr = cursor.getString(cursor.getColumnIndex("Descr"));
                noteInput.getEditText().setText(note);
                txtReason.setText(reasonDescr);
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
    }

    private void getData() {
        custCode = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name = saveData.getName();
        custClassCode = saveData.getCustClassCode();
    }


    /**
     * Opens the same local database file that NoOrderDialog writes the OMNoOrder rows to.
     */
    private void initData(View view){
        //DB
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        noteInput = view.findViewById(R.id.note_input);
        btnAdd = view.findViewById(R.id.btn_add);
        txtReason = view.findViewById(R.id.txt_reason);
        btnClose = view.findViewById(R.id.btn_close);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
