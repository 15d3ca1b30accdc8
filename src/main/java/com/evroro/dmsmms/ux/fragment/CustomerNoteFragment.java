/*
 * Shows a note form for one customer, with a question text, three note inputs and a yes/no answer.
 * The form is prefilled from any CustomerNote row for the customer's code and written back to that
 * table when Next is pressed. onCreateView runs the setup in a fixed order: bind the views and
 * open the database, load the question from Configurations, load the saved note, then read the
 * IsAddNote setting, which sends the user straight to a customer detail screen unless it is True.
 * The radio listeners keep isHasPoints current, and the isExistNote flag set during loading
 * decides between insert and update on save. After saving, isHasPoints picks either the
 * product-note screen or the detail screen given by screenIndex.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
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
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

public class CustomerNoteFragment extends Fragment {

    /**
     * Set either by newInstance or, after Android rebuilds the screen, from the Gson JSON in the
     * arguments; its code keys every CustomerNote read and write.
     */
    private Customer customer;
    /**
     * 0 and 1 select which detail screen opens; any other value makes those switches do nothing,
     * so the user stays here.
     */
    private int screenIndex;
    /**
     * Opened in initView; every query below depends on initView having run first.
     */
    private SQLiteDatabase database;
    /**
     * Wired by CustomerNoteFragment_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.btn_next) void onBtnNextClick(){
        saveNote();
    }

    /**
     * True while the Yes radio is checked; saveNote stores it as True or False and uses it to pick
     * the next screen.
     */
    boolean isHasPoints = false;
    /**
     * Set by getLastSave when a row for the customer exists, so saveNote updates that row instead
     * of inserting another.
     */
    boolean isExistNote = false;

    @BindView(R.id.btn_next) public Button btnNext;
    @BindView(R.id.tv_question) public TextView tvQuestion;
    @BindView(R.id.rbt_yesPoints) public RadioButton rbtYes;
    @BindView(R.id.rbt_noPoints) public RadioButton rbtNo;
    @BindView(R.id.note_input) public TextInputLayout noteInput;
    @BindView(R.id.note_input_2) public TextInputLayout note2Input;
    @BindView(R.id.note_input_3) public TextInputLayout note3Input;

    /**
     * Android recreates fragments through this public empty constructor, which is why the state
     * also travels in the arguments.
     */
    public CustomerNoteFragment() {
    }

    /**
     * customer and screenIndex go into fields and into the arguments, from which onCreate restores
     * them when Android rebuilds the screen.
     * screenIndex 0 leads to onCustomerDetailSelected, 1 to onCustomerDetailForSeeSelected.
     */
    public static CustomerNoteFragment newInstance(Customer customer, int screenIndex) {
        CustomerNoteFragment customerNoteFragment = new CustomerNoteFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        args.putInt("screenIndex", screenIndex);
        customerNoteFragment.customer = customer;
        customerNoteFragment.screenIndex = screenIndex;
        customerNoteFragment.setArguments(args);
        return customerNoteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        // The fields are already set when the fragment came from newInstance. They are null only
        // when Android built it with the empty constructor, and then both values are read back
        // from the arguments.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
            screenIndex = getArguments().getInt("screenIndex");
        }
    }

    /**
     * Sets the title and hides the home icon, step view and bottom bar. It also makes the back
     * area act like the system back key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_customer_note, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Ghi chú");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Order matters: initView binds the views, opens the database and installs the radio
        // listeners that getLastSave relies on, and checkNote goes last because it may leave the
        // screen at once.
        initView(rootView);
        getQuestion();
        getLastSave();
        checkNote();

        return rootView;
    }

    private void initView(View rootview){
        ButterKnife.bind(this, rootview);

        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // These listeners also fire when getLastSave calls setChecked and the state changes, which
        // is how a stored answer reaches isHasPoints. Only the newly checked side sets the flag; a
        // change to unchecked is ignored.
        rbtYes.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                isHasPoints = true;
            }
        });
        rbtNo.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                isHasPoints = false;
            }
        });

    }

    private void getLastSave(){
        Cursor cursor = null;
        try {
            // The read runs inside a transaction that endTransaction in finally always closes; on
            // an exception a toast shows its message and the form keeps whatever was already
            // filled.
            database.beginTransaction();

            String query = "SELECT * FROM CustomerNote WHERE CustCode = ?";
            cursor = database.rawQuery(query, new String[]{String.valueOf(customer.getCode())});
            // The customer code is passed as a bound argument. Each matching row is applied in
            // turn, so with several rows the last one's values stay on screen; with none, the form
            // stays empty and isExistNote stays false.
            for (int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                isExistNote = true;
                noteInput.getEditText().setText(cursor.getString(cursor.getColumnIndexOrThrow("Note1")));
                note2Input.getEditText().setText(cursor.getString(cursor.getColumnIndexOrThrow("Note2")));
                note3Input.getEditText().setText(cursor.getString(cursor.getColumnIndexOrThrow("Note3")));
                // Answer is compared without case: True checks Yes, and any other text checks No.
                if (cursor.getString(cursor.getColumnIndexOrThrow("Answer")).equalsIgnoreCase("True")){
                    rbtYes.setChecked(true);
                }else {
                    rbtNo.setChecked(true);
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.endTransaction();
        }
    }

    private void getQuestion(){
        try {
            database.beginTransaction();

            String query = "SELECT * FROM Configurations WHERE Code = 'CustomerQuestionNote'";
            Cursor cursor = database.rawQuery(query, null);
            // Only the VarText of the last matching row stays in tvQuestion; with no row, the view
            // keeps the layout's text.
            for (int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                tvQuestion.setText(cursor.getString(cursor.getColumnIndexOrThrow("VarText")));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            database.endTransaction();
        }
    }

    /**
     * Writes the customer code, the three note texts, the answer as True or False and IsSync as F,
     * all in one transaction.
     */
    private void saveNote(){
        try {
            database.beginTransactionNonExclusive();
            ContentValues val = new ContentValues();

            val.put("CustCode", customer.getCode());
            val.put("Note1", Utils.getTextFromInputLayout(noteInput));
            val.put("Note2", Utils.getTextFromInputLayout(note2Input));
            val.put("Note3", Utils.getTextFromInputLayout(note3Input));
            val.put("Answer", isHasPoints ? "True" : "False");
            val.put("IsSync", "F");
            // isExistNote comes from getLastSave; the update changes every row with this CustCode.
            if (!isExistNote){
                database.insert("CustomerNote", null, val);
            }else {
                database.update("CustomerNote", val, "CustCode = ?", new String[]{String.valueOf(customer.getCode())});
            }
            // If an exception skips this line, endTransaction rolls the write back.
            database.setTransactionSuccessful();
        } catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            database.endTransaction();
            // Navigation sits in finally, so it runs even when the save failed and was rolled
            // back. For example, with Yes checked the product note screen opens with the same
            // customer and screenIndex; with No and screenIndex 1, onCustomerDetailForSeeSelected
            // is called.
            if (isHasPoints){
                ((MainActivity) getActivity()).onCustomerNoteProductSelected(customer, screenIndex);
            }else {
                switch (screenIndex) {
                    case 0:
                        ((MainActivity) getActivity()).onCustomerDetailSelected(customer);
                        break;
                    case 1:
                        ((MainActivity) getActivity()).onCustomerDetailForSeeSelected(customer);
                        break;
                }
            }
        }
    }

    private void checkNote(){
        // isCheck starts false, so a missing IsAddNote row, a value other than True, or an
        // exception all lead to leaving the screen.
        boolean isCheck = false;
        Cursor cursor = null;
        try {
            database.beginTransaction();

            String query = "SELECT * FROM Configurations WHERE Code = 'IsAddNote'";
            cursor = database.rawQuery(query, null);
            // The last matching row decides. For example, VarBoolean TRUE keeps the form shown,
            // while False with screenIndex 0 calls onCustomerDetailSelected right away.
            for (int i = 0; i < cursor.getCount(); i++){
                cursor.moveToPosition(i);
                if (cursor.getString(cursor.getColumnIndexOrThrow("VarBoolean")).equalsIgnoreCase("True")){
                    isCheck = true;
                }else {
                    isCheck = false;
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e){
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.endTransaction();
        }
        if (!isCheck){
            switch (screenIndex) {
                case 0:
                    ((MainActivity) getActivity()).onCustomerDetailSelected(customer);
                    break;
                case 1:
                    ((MainActivity) getActivity()).onCustomerDetailForSeeSelected(customer);
                    break;
            }
        }
    }

    /**
     * Hides six activity menu actions while this screen is shown; setHasOptionsMenu in onCreate
     * makes this run.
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
