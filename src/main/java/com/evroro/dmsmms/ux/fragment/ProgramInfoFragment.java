/*
 * Shows one display program's details for the active salesman and routes the user on to its
 * structure, registered-customer list or registration screens. onCreate restores the program and
 * loads the user. onCreateView binds the views and opens the local database through initView, then
 * setData reads the quota and registration counts and fills the labels. Every count query goes
 * through rawQueryBound, which turns named placeholders in SQL string resources into bound
 * arguments. The save handler decides using total, totalRegister and isOldRegister as setData left
 * them.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

public class ProgramInfoFragment extends Fragment {

    /**
     * om_display is kept in a field and, as JSON, in the arguments Bundle, from which onCreate
     * restores it after a rebuild; whenever it is null, setData leaves all views untouched.
     */
    public static ProgramInfoFragment newInstance(OM_Display om_Display) {
        ProgramInfoFragment programInfoFragment = new ProgramInfoFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_Display));
        programInfoFragment.setArguments(args);
        programInfoFragment.om_display = om_Display;
        return programInfoFragment;
    }

    @BindView(R.id.btn_save)
    public Button btnSave;
    @BindView(R.id.tv_program)
    public TextView tvProgram;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    @BindView(R.id.tv_time_register)
    public TextView tvTineRegister;
    @BindView(R.id.tv_structure)
    public TextView tvStructure;
    @BindView(R.id.tv_list_old)
    public TextView tvListOld;
    @BindView(R.id.rbt_old)
    public RadioButton rbtOld;
    @BindView(R.id.rbt_new)
    public RadioButton rbtNew;

    private OM_Display om_display;
    /**
     * True while the program has no registrations. getTotalCustegisterDy sets it from the count,
     * and it stays true when the quota is zero because that query is then skipped.
     */
    private Boolean isOldRegister = true;
    private int totalRegister = 0;
    /**
     * Quota from the Budget column; it is 0 both when no row is found and when the query fails.
     */
    private int total = 0;
    private User user;
    /**
     * Opened in initView, so every query method depends on initView having run first.
     */
    private SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (om_display == null && getArguments() != null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }
        // The quota query needs this user's company and user codes, so it must be set before
        // onCreateView calls setData.
        this.user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After inflating, this reconfigures the shared MainActivity chrome: it sets the title,
        // hides the home icon, step view and bottom bar, and shows a back control that replays the
        // activity's back press.
        View rootView = inflater.inflate(R.layout.fragment_program_info, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thông tin chương trình");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView must come before setData, which reads the bound views and queries the database
        // that initView opens.
        initView(rootView);
        setData();
        return rootView;
    }

    private void setData() {
        if (om_display != null) {
            tvProgram.setText(om_display.getDescr());
            total = getCount();
            // A zero quota covers both an unallocated program and a failed quota query. Only the
            // dialog's warnDialog callback acts, and it backs out of this screen; the count label
            // is left unset.
            if (total == 0) {
                WarnDialog.newInstance("Thông báo", "Chương trình chưa được phân bổ suất, không thể đăng ký", new PopupInterface() {
                    @Override
                    public void yesOption() {
                    }

                    @Override
                    public void noOption() {
                    }

                    @Override
                    public void successDialog() {
                    }


                    @Override
                    public void warnDialog() {
                        ((MainActivity) getActivity()).onBackPressed();
                    }
                }).show(getFragmentManager(), "WarnDialog");
            } else {
                // This call also updates isOldRegister; with 3 registrations and a quota of 10 the
                // label reads "3 / 10".
                totalRegister = getTotalCustegisterDy();
                tvNumber.setText(totalRegister + " / " + total);
            }
            // If either date fails to convert, the label keeps its layout text and the error is
            // only logged.
            try {
                tvTineRegister.setText(Utils.convertDateString4(om_display.getRegStartDate()) + " - " + Utils.convertDateString4(om_display.getRegEndDate()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Counts the registrations for this program and returns the Count value of the last row. The
     * result is 0 when there are no rows, or when the query throws, in which case a toast shows
     * the message. The finally block ends the transaction and sets isOldRegister to whether the
     * count is 0, and its return supplies the result on every path.
     */
    private int getTotalCustegisterDy() {
        int total = 0;
        try {
            // Pairs with the endTransaction in finally; setTransactionSuccessful is reached only
            // if the query and the read succeed.
            database.beginTransaction();
            Cursor cursor = rawQueryBound(getString(R.string.GetCountCustRegisterDy),
                    new String[]{"@DisplayCode"},
                    new String[]{String.valueOf(om_display.getDisplayCode())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                total = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (total == 0) {
                isOldRegister = true;
            } else {
                isOldRegister = false;
            }
            return total;
        }
    }

    /**
     * Same pattern as getTotalCustegisterDy over GetCountCustRegisterDyNotConfirm, but it leaves
     * isOldRegister untouched.
     */
    private int getTotalCustegisterDyNotConfirm() {
        int total = 0;
        try {
            database.beginTransaction();
            Cursor cursor = rawQueryBound(getString(R.string.GetCountCustRegisterDyNotConfirm),
                    new String[]{"@DisplayCode"},
                    new String[]{String.valueOf(om_display.getDisplayCode())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                total = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            return total;
        }
    }

    /**
     * Reads the quota for this program, company and salesman, with the same last-row,
     * zero-on-failure and toast behaviour as the registration counts.
     */
    private int getCount() {
        int total = 0;
        try {
            database.beginTransaction();
            Cursor cursor = rawQueryBound(getString(R.string.GetCountTargetSalesman),
                    new String[]{"@DisplayCode", "@CpnyCode", "@SalesmanCode"},
                    new String[]{String.valueOf(om_display.getDisplayCode()),
                            String.valueOf(user.getCpnyCode()),
                            String.valueOf(user.getUserCode())});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                total = cursor.getInt(cursor.getColumnIndexOrThrow("Budget"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            return total;
        }
    }

    private Cursor rawQueryBound(String template, String[] names, String[] values) {
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        int pos = 0;
        while (true) {
            int next = -1;
            int which = -1;
            for (int k = 0; k < names.length; k++) {
                int idx = template.indexOf(names[k], pos);
                if (idx >= 0 && (next < 0 || idx < next)) {
                    next = idx;
                    which = k;
                }
            }
            if (next < 0) {
                break;
            }
            sql.append(template, pos, next).append('?');
            args.add(values[which]);
            pos = next + names[which].length();
        }
        // Appends the text after the last placeholder, or the whole template if nothing matched.
        sql.append(template.substring(pos));
        return database.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    @OnClick(R.id.tv_structure)
    void onTVStrutureClick() {
        ((MainActivity) getActivity()).onProgramDisplaySelected(om_display);
    }

    @OnClick(R.id.tv_list_old)
    void onTVListOldClick() {
        ((MainActivity) getActivity()).onCustomerRegisteredSelected(om_display);
    }

    /**
     * Checks, in order, that a mode is chosen, that the old mode is used only while isOldRegister
     * holds, and that registrations are below the quota (10 of 10 is refused). The first failed
     * check shows a warning dialog that does nothing on close. If all checks pass, the
     * registration screen opens with true when the old mode is not checked.
     */
    @OnClick(R.id.btn_save)
    void onBtnSaveClick() {
        String title = null;
        if (!rbtNew.isChecked() && !rbtOld.isChecked()) {
            title = "Mời chọn phương thức đăng kí";
        } else {
            if (rbtOld.isChecked() && !isOldRegister) {
                title = "Chỉ áp dụng khi số suất đăng ký bằng 0";
            } else if (totalRegister >= total) {
                title = "Số suất đăng ký đã hết, không thể đăng ký thêm";
            } else {
                ((MainActivity) getActivity()).onProgramRegisterSelected(om_display, !rbtOld.isChecked());
                return;
            }
        }
        WarnDialog.newInstance("Thông báo", title, new PopupInterface() {
            @Override
            public void yesOption() {
            }

            @Override
            public void noOption() {
            }

            @Override
            public void successDialog() {
            }

            @Override
            public void warnDialog() {
            }

        }).show(getFragmentManager(), "WarnDialog");
    }

    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
    }

    /**
     * Hides six shared MainActivity menu actions on this screen; this callback runs because
     * onCreate calls setHasOptionsMenu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
