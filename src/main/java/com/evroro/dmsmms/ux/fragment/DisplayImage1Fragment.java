/*
 * Runs the screen where a salesman answers display survey questions for one customer and
 * photographs them, against a local SQLite database. onCreateView loads the customer's displays,
 * drops those the tracking query reports finished, builds the chosen display's question tree (flat
 * for short-term, nested label sub-questions when the display type is "O") and attaches today's
 * stored photos before binding the adapter. New photos return through onActivityResult and join
 * the question last tapped. Next validates, rewrites today's survey rows then picture rows, and
 * opens MainActivity's summary; lstQuestion, selectedDisplay, customer's display codes and the
 * SaveValue session row are shared by every step.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.OM_Display;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.entities.SaveDataDisplay;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.QuestionInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.ImageUtils;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.AnswerDisplayTracking;
import com.evroro.dmsmms.ux.dialog.AnswerSubDialog;
import com.evroro.dmsmms.ux.dialog.CustomerInfoForSeeDialogFragment;
import com.evroro.dmsmms.ux.dialog.WarnDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DisplayImage1Fragment extends Fragment {
    /**
     * Request code handed to the Camera builder in takepicture; onActivityResult treats a result
     * as a new photo only when it carries this value.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Lists the displays in lstDisplay once getDisplay sets its adapter; each pick the user makes
     * goes through checkDisplayCode before questions are reloaded.
     */
    @BindView(R.id.spinner_event) public AppCompatSpinner spinnerEvent;
    /**
     * Opened in initView. Most database helpers here begin a non-exclusive transaction and end it
     * in a finally block.
     */
    private SQLiteDatabase database;
    /**
     * Displays for this customer, filled by getDisplay. checkExistDisplayNotTracking_v1 removes
     * finished ones and moves the one to work on to position 0, which displayCurrentDisplay takes
     * when the customer has no display code yet. The spinner's adapter is built over this list.
     */
    private List<OM_Display> lstDisplay;
    /**
     * Question tree passed to questionAdapter. Loading appends to it and showDialog clears it
     * before reloading; the photo and delete handlers edit its image lists and then call
     * notifyItemChanged.
     */
    private List<OM_DisplayQuest> lstQuestion;
    /**
     * Created in loadImageFromDB only when the screen stays open; the photo and delete handlers
     * call notifyItemChanged on it.
     */
    private AnswerDisplayTracking questionAdapter;
    /**
     * Display currently shown; set by displayCurrentDisplay or by the spinner listener. isLongTerm
     * reads its DisplayType, so it must be set before questions are loaded, validated or saved.
     */
    private OM_Display selectedDisplay;
    /**
     * Customer being surveyed. Its DisplayCode and DisplayBreakCode are overwritten whenever the
     * user switches display, and most queries and saved rows use these codes, so they follow the
     * display being worked on.
     */
    private CustomerDisplay customer;
    private Customer customerInfo;
    private User user;
    /**
     * Built in takepicture and also handed to MainActivity; onActivityResult reads the captured
     * file's path from it.
     */
    private Camera camera;
    @BindView(R.id.displayImage_btn_skip) public Button btnSkip;
    @BindView(R.id.btn_next) public Button btnNext;
    @BindView(R.id.rcv_display_list_question) public RecyclerView rcvListQuestion;
    private ArrayAdapter<OM_Display> adapterDT;
    /**
     * Code of the question whose camera button was tapped; set before the permission check so
     * onActivityResult attaches the new photo to questions with this code.
     */
    private String questionCodeSelected = "";
    /**
     * Lets checkDisplayCode ignore the first selection event the spinner reports after its adapter
     * is set, so opening the screen does not prompt about switching displays. initView resets it
     * for each new view.
     */
    private boolean isFirstOpen = true;
    /**
     * Folder returned by Utils.getFolderImages; photos are saved here and referenced as storage +
     * "/" + imageName, the same path createDeleteRequest deletes on older Android versions.
     */
    private String storage = "";
    /**
     * Position of this screen in the visit flow. 0 enables the back arrow and makes Skip go to the
     * next step; with 1 the customer-detail action gets no listener, and stored rows or statuses
     * that are not "T" no longer make the screen skip itself or drop a display.
     */
    private int screenIndex;
    /**
     * Direction the visit flow was moving; "next" in any case sends an automatic skip to
     * checkNextStep, any other value to checkPrevStep.
     */
    private String next;
    /**
     * Photo and question remembered by deletePhoto, so the result of the deletion request can
     * remove the picture from the tree later.
     */
    private Image selectedDeleteImage;
    private OM_DisplayQuest selectedDeleteImageDisplayQuest;
    /**
     * Holds the same value, 124, as REQUEST_SETTING, so the result of the deletion request
     * launched by createDeleteRequest is handled by the REQUEST_SETTING branch of
     * onActivityResult.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    /**
     * Current session from the SaveValue table, set by createSessionNbr or createNewSessionNbr;
     * its SessionNbr stamps every saved survey and picture row and its SessionTime every survey
     * row.
     */
    private SaveDataDisplay saveData;

    /**
     * Public request code used by moveToSetting when opening the app's settings page, and checked
     * in onActivityResult.
     */
    public static final int REQUEST_SETTING = 124;

    /**
     * Every value goes into a field and into the arguments Bundle, the customers as JSON. A
     * fragment the framework recreates from saved state reads them back in onCreate.
     */
    public static DisplayImage1Fragment newInstance (CustomerDisplay customer, Customer customerInfo, int screenIndex, String next) {
        DisplayImage1Fragment fragment = new DisplayImage1Fragment();
        Bundle arg = new Bundle();
        arg.putString("customer", Utils.getGsonParser().toJson(customer));
        arg.putString("customerInfo", Utils.getGsonParser().toJson(customerInfo));
        arg.putInt("screenIndex", screenIndex);
        arg.putString("next", next);
        fragment.setArguments(arg);
        fragment.customer = customer;
        fragment.customerInfo = customerInfo;
        fragment.screenIndex = screenIndex;
        fragment.next = next;
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to run and hide the toolbar actions.
        setHasOptionsMenu(true);
        // customer is null when the instance did not come straight from newInstance, as after the
        // framework recreates the fragment; the fields are then rebuilt from the argument Bundle,
        // with both customers parsed from JSON.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
            customerInfo = Utils.getGsonParser().fromJson(getArguments().getString("customerInfo"), Customer.class);
            screenIndex = getArguments().getInt("screenIndex");
            next = getArguments().getString("next");
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceStaten) {
        View view = inflater.inflate(R.layout.fragment_display_image1, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình ảnh trưng bày");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        // On the first screen the back arrow returns to the previous visit step; on others the
        // arrow is hidden and a listener with an empty body replaces any listener left on the
        // shared back layout, so taps do nothing.
        if(screenIndex == 0){
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ((MainActivity) getActivity()).checkPrevStep(customerInfo,"back");
                }
            });
        }
        else {
            ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });
        }

        // Order matters: initView binds the views and opens the database, getDisplay then loads
        // displays and questions and may leave the screen, eventNext wires the buttons, and
        // createSessionNbr makes sure a session row exists for today before anything is saved.
        initView(view);
        getDisplay();
        eventNext();
        createSessionNbr();
        return view;
    }

    /**
     * Attaches photos saved today for this customer, salesman, company and display to the
     * questions with matching codes, then either skips the screen or creates the adapter. It is
     * called from the finally block of both question loaders, so it runs on whatever part of the
     * tree they built.
     */
    private void loadImageFromDB(){
        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            // VisitDate is reduced with strftime('%Y-%m-%d'), so rows match only when
            // Utils.getCurrentDay returns the date in that same form.
            String sql = "SELECT Image, QuestionCode, VisitDate,IsSync,DisplayCode, Lat, Lng, Accuracy, IsSync  FROM OM_DisplayPicsTracking " +
                    "WHERE CustomerCode = ? AND SalesmanCode = ? " +
                    "AND CpnyCode = ? AND strftime('%Y-%m-%d', VisitDate) = ? "+
                    "AND DisplayCode = ?";

            Cursor cursor = database.rawQuery(sql, new String[]{customer.getCode(), user.getUserCode(),
                    customer.getCpnyCode(), Utils.getCurrentDay(), customer.getDisplayCode()});
            // Rows are read in cursor order; a row that shows the display is already done stops
            // the loop before its photo is attached.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String isSync = cursor.getString(cursor.getColumnIndexOrThrow("IsSync"));
                // Example: with screenIndex 0 a first row marked "F" sets count to 1 and the
                // screen moves on; with screenIndex 1 the same row falls through and its photo is
                // attached, while a "T" row ends the loop in both cases.
                if(isSync.equalsIgnoreCase("T")) {
                    count ++;
                    break;
                }
                else if(isSync.equalsIgnoreCase("F") && screenIndex != 1) {
                    count ++;
                    break;
                }
                String image = cursor.getString(cursor.getColumnIndexOrThrow("Image"));
                String questionCode = cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode"));
                String visitDate = cursor.getString(cursor.getColumnIndexOrThrow("VisitDate"));
                String displayCode = cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode"));
                double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                double lng = cursor.getDouble(cursor.getColumnIndexOrThrow("Lng"));
                double accuracy = cursor.getDouble(cursor.getColumnIndexOrThrow("Accuracy"));
                // Full path rebuilt from the storage folder, the same form onActivityResult uses
                // for new photos.
                String imageUri = storage + "/" + image;
                for (OM_DisplayQuest item : lstQuestion) {
                    // In long-term mode the stored code is compared, ignoring case, with every
                    // label sub-question and every question nested under that sub-question's
                    // answers; one row can join several questions when codes repeat. Short-term
                    // mode compares top-level questions only.
                    if(isLongTerm()) {
                        for (OM_DisplayQuest subQ : item.getLstSubQuest()) {
                            if(subQ.getQuestionCode().equalsIgnoreCase(questionCode)) {
                                List<Image> lstImages = subQ.getLstImage();
                                Image newItem = new Image(questionCode, displayCode, image, imageUri, visitDate, isSync, lat, lng, accuracy);
                                lstImages.add(newItem);

                                subQ.setLstImage(lstImages);
                            }

                            for (OM_DisplayAnswer ans : subQ.getLstAnswer()) {
                                if(!ans.getLstSubQuest().isEmpty()) {
                                    for (OM_DisplayQuest subQ_ans : ans.getLstSubQuest()) {
                                        if(subQ_ans.getQuestionCode().equalsIgnoreCase(questionCode)) {
                                            List<Image> lstImages = subQ_ans.getLstImage();
                                            Image newItem = new Image(questionCode, displayCode, image, imageUri, visitDate, isSync, lat, lng, accuracy);
                                            lstImages.add(newItem);
                                            subQ_ans.setLstImage(lstImages);
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        if(item.getQuestionCode().equalsIgnoreCase(questionCode)) {
                            List<Image> lstImages = item.getLstImage();
                            Image newItem = new Image(questionCode, displayCode, image, imageUri, visitDate, isSync, lat, lng, accuracy);
                            lstImages.add(newItem);

                            item.setLstImage(lstImages);
                        }
                    }
                }
            }
            // Only reads happen here; the transaction is marked successful once the whole cursor
            // has been walked.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            // A failure only shows a toast; the finally block still decides between leaving and
            // building the adapter.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // Already synced rows, or unsynced ones when screenIndex is not 1, mean this display
            // is done, so the screen hands off to the visit flow and never creates the adapter.
            if(count > 0) {
                if(next.equalsIgnoreCase("next"))
                    ((MainActivity) getActivity()).checkNextStep(customerInfo,"next");
                else
                    ((MainActivity) getActivity()).checkPrevStep(customerInfo,"back");
            } else {
                // The last argument is 2 for long-term displays and 0 otherwise, the mode value
                // the adapter receives.
                questionAdapter = new AnswerDisplayTracking(getActivity(), lstQuestion, new QuestionInterface() {
                    @Override public void onTakePicture(OM_DisplayQuest displayQuest) {
                        // A null image list is treated as empty, so the camera flow starts.
                        if(displayQuest.getLstImage() == null) {
                            questionCodeSelected = displayQuest.getQuestionCode();
                            requestPermission();
                        }
                        else if(displayQuest.getLstImage().size() >= 4) {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                        }
                        else {
                            questionCodeSelected = displayQuest.getQuestionCode();
                            requestPermission();
                        }
                    }

                    @Override public void deleteImage(OM_DisplayQuest displayQuest, Image displayPicture) {
                        deletePhoto(displayQuest,displayPicture);
                    }

                    // Redraws every row on each touch callback rather than a single item.
                    @Override public void onTouch() {
                        questionAdapter.notifyDataSetChanged();
                    }

                    // Finds the top-level question that owns the tapped sub-question by code and
                    // opens AnswerSubDialog for it; the dialog's callback replaces that question's
                    // sub-question list with the one it returns. The break ends only the inner
                    // loop, so the remaining top-level questions are still searched.
                    @Override public void onAnswerSubChooseClick(OM_DisplayQuest subQuestDisplay, OM_DisplayAnswer option, boolean isChecked) {
                        for (OM_DisplayQuest mainQA : lstQuestion) {
                            for (OM_DisplayQuest subQA : mainQA.getLstSubQuest()) {
                                if(subQA.getQuestionCode().equalsIgnoreCase(subQuestDisplay.getQuestionCode())) {
                                    AnswerSubDialog dialog = AnswerSubDialog.newInstance(customer, mainQA, subQuestDisplay,
                                            displayQuest -> mainQA.setLstSubQuest(displayQuest.getLstSubQuest()));
                                    dialog.show(getFragmentManager(), "AnswerSubDialog");
                                    break;
                                }
                            }
                        }
                    }

                    @Override public void onAnswerChooseClick(OM_DisplayAnswer option, boolean isChecked) {
                    }
                }, isLongTerm() ? 2 : 0);
                rcvListQuestion.setAdapter(questionAdapter);
            }
        }
    }

    /**
     * Makes sure the SaveValue table holds a session for today. A stored row from another day is
     * deleted together with the rest of the table and replaced, and an empty table gets a new row.
     * A row from today is kept as it is, so reopening the screen on the same day keeps the same
     * SessionNbr.
     */
    private void createSessionNbr() {
        boolean isSave = false;
        try {
            database.beginTransactionNonExclusive();
            String q_save_data = "SELECT * FROM SaveValue";
            Cursor cursor = database.rawQuery(q_save_data, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Each row overwrites saveData, so the last row read is the one kept.
                saveData = new SaveDataDisplay(
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CustCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("UserCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SessionTime")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode"))
                );
            }
            cursor.close();
            if(saveData != null) {
                // SessionTime is reduced by Utils.convertStringToDate and compared, ignoring case,
                // with Utils.getCurrentDay; any difference counts as another day.
                if(!Utils.convertStringToDate(saveData.getSessionTime()).equalsIgnoreCase(Utils.getCurrentDay())) {
                    isSave = true;
                    // Deleting the whole table leaves room for exactly the one row inserted below.
                    database.delete("SaveValue", null, null);
                } else {
                    isSave = false;
                }
            }
            if(isSave || saveData == null) {
                // The session number is the user code, an underscore and Utils.getDayNBR();
                // SessionTime is Utils.getDay() at creation.
                saveData = new SaveDataDisplay(user.getUserCode()+"_"+Utils.getDayNBR(),
                        customer.getCode(), customer.getCpnyCode(), user.getUserCode(), Utils.getDay(),
                        customer.getDisplayCode(), customer.getDisplayBreakCode());

                ContentValues v_save = new ContentValues();
                v_save.put("SessionNbr", saveData.getSessionNbr());
                v_save.put("CustCode", saveData.getCustCode());
                v_save.put("CpnyCode", saveData.getCpnyCode());
                v_save.put("UserCode", saveData.getUserCode());
                v_save.put("SessionTime", saveData.getSessionTime());
                v_save.put("DisplayCode", saveData.getDisplayCode());
                v_save.put("DisplayBreakCode", saveData.getDisplayBreakCode());
                database.insert("SaveValue", null, v_save);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts a fresh session row for the current customer and display without reading or deleting
     * the table; showDialog calls deleteSaveData first, so the table is emptied before the new row
     * goes in.
     */
    private void createNewSessionNbr () {
        try {
            database.beginTransactionNonExclusive();
            saveData = new SaveDataDisplay(user.getUserCode()+"_"+Utils.getDayNBR(),
                    customer.getCode(), customer.getCpnyCode(), user.getUserCode(), Utils.getDay(),
                    customer.getDisplayCode(), customer.getDisplayBreakCode());
            ContentValues v_save = new ContentValues();
            v_save.put("SessionNbr", saveData.getSessionNbr());
            v_save.put("CustCode", saveData.getCustCode());
            v_save.put("CpnyCode", saveData.getCpnyCode());
            v_save.put("UserCode", saveData.getUserCode());
            v_save.put("SessionTime", saveData.getSessionTime());
            v_save.put("DisplayCode", saveData.getDisplayCode());
            v_save.put("DisplayBreakCode", saveData.getDisplayBreakCode());
            database.insert("SaveValue", null, v_save);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds the long-term question tree. Each top-level row from GetLongQuestRegister is handled
     * by type: YN rows get their answers; LABEL rows get sub-questions, each with answers, and
     * answers of SC sub-questions get their own nested questions with answers; any other type
     * takes its answer code and total from the first GetSubQuest row and answers from the rest.
     * The finally block always runs loadImageFromDB, even after a failure.
     */
    private void getListQuestionLOng() {
        try {
            database.beginTransactionNonExclusive();
            // %s templates are filled with sqlLiteral values, which arrive already quoted; the
            // third placeholder gets the literal '' (an empty SQL string). The display and break
            // codes come from selectedDisplay here, while customer's codes are used by the other
            // queries in this method.
            String s_sql = String.format(getString(R.string.GetLongQuestRegister), sqlLiteral(selectedDisplay.getDisplayCode())
                    , sqlLiteral(customer.getCode()), "''", sqlLiteral(selectedDisplay.getDisplayBreakCode()));
            Cursor cursor = database.rawQuery(s_sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                List<OM_DisplayAnswer> lstAnswer = new ArrayList<>();
                String questionCode = cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode"));
                String questionType = cursor.getString(cursor.getColumnIndexOrThrow("QuestionType"));
                // hỏi loại câu trả lời
                if(questionType.equalsIgnoreCase("YN")) {
                    // @-style templates are filled with escapeLiteral values, which double single
                    // quotes but add no surrounding ones.
                    String s_sql1 = getString(R.string.GetAnswerYN).replace("@CustomerCode", escapeLiteral(customer.getCode())).replace("@DisplayCode", escapeLiteral(customer.getDisplayCode()));
                    s_sql1 = s_sql1.replace("@QuestionCode", escapeLiteral(questionCode)).replace("@DisplayBreakCode", escapeLiteral(customer.getDisplayBreakCode()));
                    Cursor cursor1 = database.rawQuery(s_sql1, null);
                    for (int i1 = 0; i1 < cursor1.getCount(); i1++) {
                        cursor1.moveToPosition(i1);
                        // The last constructor argument is true when the row's AnswerDescr is not
                        // empty.
                        OM_DisplayAnswer oM_DisplayAnswer = new OM_DisplayAnswer(cursor1.getString(cursor1.getColumnIndexOrThrow("CpnyCode")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("DisplayCode")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("DisplayBreakCode")),
                                questionCode, cursor1.getString(cursor1.getColumnIndexOrThrow("AnswerCode")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Descr")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Result")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Oper")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Condition")),
                                !cursor1.getString(cursor1.getColumnIndexOrThrow("AnswerDescr")).equalsIgnoreCase("")
                        );
                        lstAnswer.add(oM_DisplayAnswer);
                    }
                    // Question fields come from the outer cursor's current row; the ten-argument
                    // constructor is used here, unlike the twelve-argument one for label
                    // sub-questions.
                    OM_DisplayQuest oM_DisplayQuest = new OM_DisplayQuest(
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                            questionCode, cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Content")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CaptureReq")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Condition"))
                    );
                    oM_DisplayQuest.setLstAnswer(lstAnswer);
                    lstQuestion.add(oM_DisplayQuest);
                    cursor1.close();
                } else if(questionType.equalsIgnoreCase("LABEL")) {
                    // Sub-questions are collected and their cursor closed before the second pass
                    // below loads their answers.
                    List<OM_DisplayQuest> lstQuestLabel = new ArrayList<>();

                    String query = String.format(getString(R.string.GetSubLabel), sqlLiteral(selectedDisplay.getDisplayCode()),
                            sqlLiteral(customer.getDisplayBreakCode())
                            , sqlLiteral(questionCode)
                            , sqlLiteral(customer.getCode())
                            );
                    Cursor cursor_1 = database.rawQuery(query, null);
                    for (int i2 = 0; i2 < cursor_1.getCount(); i2++) {
                        cursor_1.moveToPosition(i2);
                        String questionType_ = cursor_1.getString(cursor_1.getColumnIndexOrThrow("QuestionType"));

                        // AnswerDescr is read only for NUM and TEXT sub-questions; other types
                        // pass an empty string as the constructor's last argument.
                        String answerDescr_ = (questionType_.equalsIgnoreCase("NUM") || questionType_.equalsIgnoreCase("TEXT")) ? cursor_1.getString(cursor_1.getColumnIndexOrThrow("AnswerDescr")) : "";

                        OM_DisplayQuest oM_DisplayQuest1 = new OM_DisplayQuest(
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("CpnyCode")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("DisplayCode")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("DisplayBreakCode")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("QuestionCode")), cursor_1.getString(cursor_1.getColumnIndexOrThrow("QuestionType")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("Content")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("CaptureReq")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("ParentQuestCode")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("GroupCode")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("Condition")),
                                cursor_1.getString(cursor_1.getColumnIndexOrThrow("ParentAnswerCode")),
                                answerDescr_
                        );
                        lstQuestLabel.add(oM_DisplayQuest1);
                    }
                    cursor_1.close();
                    // Second pass: each sub-question gets its answers. TEXT and NUM sub-questions
                    // use GetListAwserSubLabelTEXT, all others GetListAwserSubLabel; both take
                    // display, break code, parent label code, sub-question code and customer, in
                    // that order.
                    for (OM_DisplayQuest item : lstQuestLabel) {
                        List<OM_DisplayAnswer> lstAns = new ArrayList<>();
                        String sql1 = "";
                        if (item.getQuestionType().equalsIgnoreCase("TEXT") || item.getQuestionType().equalsIgnoreCase("NUM"))
                            sql1 = String.format(getString(R.string.GetListAwserSubLabelTEXT), sqlLiteral(selectedDisplay.getDisplayCode()),
                                    sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(questionCode), sqlLiteral(item.getQuestionCode()),
                                    sqlLiteral(customer.getCode()));
                        else sql1 = String.format(getString(R.string.GetListAwserSubLabel), sqlLiteral(selectedDisplay.getDisplayCode()),
                                sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(questionCode), sqlLiteral(item.getQuestionCode()),
                                sqlLiteral(customer.getCode()));
                        Cursor cursor_a = database.rawQuery(sql1, null);
                        for (int i3 = 0; i3 < cursor_a.getCount(); i3++) {
                            cursor_a.moveToPosition(i3);
                            OM_DisplayAnswer oM_DisplayAnswer1 = new OM_DisplayAnswer(
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("CpnyCode")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("DisplayCode")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("DisplayBreakCode")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("QuestionCode")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("AnswerCode")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("Descr")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("Result")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("Oper")),
                                    cursor_a.getString(cursor_a.getColumnIndexOrThrow("Condition")),
                                    !cursor_a.getString(cursor_a.getColumnIndexOrThrow("AnswerDescr")).equalsIgnoreCase("")
                            );
                            lstAns.add(oM_DisplayAnswer1);
                        }

                        // Each answer gets a nested question list, empty unless the sub-question
                        // is SC, in which case GetAnswerSub supplies the questions tied to that
                        // answer code. Every answer thus receives a list before saving and
                        // validation call isEmpty() on it.
                        for (OM_DisplayAnswer ans : lstAns) {
                            List<OM_DisplayQuest> displayQuestArrayList = new ArrayList<>();
                            if(item.getQuestionType().equalsIgnoreCase("SC")) {
                                String s_sql2 = String.format(getString(R.string.GetAnswerSub),sqlLiteral(ans.getAnswerCode()),sqlLiteral(item.getQuestionCode()));
                                Cursor cursor3 = database.rawQuery(s_sql2,null);
                                for (int i4 = 0; i4 < cursor3.getCount(); i4++) {
                                    cursor3.moveToPosition(i4);
                                    OM_DisplayQuest oM_subquestion = new OM_DisplayQuest(
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("CpnyCode")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("DisplayCode")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("DisplayBreakCode")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("QuestionCode")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("QuestionType")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("Content")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("CaptureReq")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("ParentQuestCode")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("GroupCode")),
                                            cursor3.getString(cursor3.getColumnIndexOrThrow("Condition")),
                                            "",
                                            ""
                                    );
                                    displayQuestArrayList.add(oM_subquestion);
                                }
                                cursor3.close();
                            }
                            List<OM_DisplayQuest> lstSubQ_Ans = new ArrayList<>();
                            // Nested questions get answers through the same two templates, but
                            // with the label sub-question's code as the parent code.
                            for (OM_DisplayQuest oiu : displayQuestArrayList) {
                                List<OM_DisplayAnswer> lstAns_ = new ArrayList<>();
                                String sql_ = "";
                                if (oiu.getQuestionType().equalsIgnoreCase("TEXT") || oiu.getQuestionType().equalsIgnoreCase("NUM"))
                                    sql_ = String.format(getString(R.string.GetListAwserSubLabelTEXT), sqlLiteral(selectedDisplay.getDisplayCode()),
                                            sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(item.getQuestionCode()), sqlLiteral(oiu.getQuestionCode()),
                                            sqlLiteral(customer.getCode()));
                                else sql_ = String.format(getString(R.string.GetListAwserSubLabel), sqlLiteral(selectedDisplay.getDisplayCode()),
                                        sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(item.getQuestionCode()), sqlLiteral(oiu.getQuestionCode()),
                                        sqlLiteral(customer.getCode()));
                                Cursor cursor_1_a = database.rawQuery(sql_, null);
                                for (int i3 = 0; i3 < cursor_1_a.getCount(); i3++) {
                                    cursor_1_a.moveToPosition(i3);
                                    OM_DisplayAnswer oM_DisplayAnswer1_ = new OM_DisplayAnswer(
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("CpnyCode")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("DisplayCode")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("DisplayBreakCode")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("QuestionCode")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("AnswerCode")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("Descr")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("Result")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("Oper")),
                                            cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("Condition")),
                                            !cursor_1_a.getString(cursor_a.getColumnIndexOrThrow("AnswerDescr")).equalsIgnoreCase("")
                                    );
                                    lstAns_.add(oM_DisplayAnswer1_);
                                }

                                oiu.setLstAnswer(lstAns_);

                                cursor_1_a.close();

                                lstSubQ_Ans.add(oiu);
                            }
                            ans.setLstSubQuest(lstSubQ_Ans);
                        }

                        item.setLstAnswer(lstAns);

                        cursor_a.close();
                    }
                    // The LABEL question itself is built with POSMCode as an extra argument and
                    // carries the sub-questions collected above.
                    OM_DisplayQuest oM_DisplayQuest2 = new OM_DisplayQuest(
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                            questionCode, cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Content")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CaptureReq")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Condition")),
                            cursor.getString(cursor.getColumnIndexOrThrow("POSMCode"))
                    );
                    oM_DisplayQuest2.setLstSubQuest(lstQuestLabel);
                    lstQuestion.add(oM_DisplayQuest2);
                } else {
                    // Types other than YN and LABEL: the first GetSubQuest row supplies the
                    // question's answer code and total, later rows become answers. Example: three
                    // rows give the question row 0's AnswerCode and Total plus two answers from
                    // rows 1 and 2; no rows leave both as empty strings and the answer list empty.
                    String answer = "";
                    String purchase = "";
                    String q_sub = String.format(getString(R.string.GetSubQuest),sqlLiteral(customer.getDisplayCode()),
                            sqlLiteral(customer.getDisplayBreakCode()),sqlLiteral(questionCode),sqlLiteral(customer.getCode()),sqlLiteral(Utils.getCurrentDay()));
                    Cursor cursor2 = database.rawQuery(q_sub,null);
                    for (int i2 = 0; i2 < cursor2.getCount(); i2++) {
                        cursor2.moveToPosition(i2);
                        if(i2==0) {
                            answer = cursor2.getString(cursor2.getColumnIndexOrThrow("AnswerCode"));
                            purchase = cursor2.getString(cursor2.getColumnIndexOrThrow("Total"));
                        } else {
                            OM_DisplayAnswer oM_DisplayAnswer2 = new OM_DisplayAnswer(
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("CpnyCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("DisplayCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("DisplayBreakCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("QuestionCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("AnswerCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Descr")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Result")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Oper")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Condition")),
                                    false,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Total"))
                            );
                            lstAnswer.add(oM_DisplayAnswer2);
                        }
                    }
                    OM_DisplayQuest oM_DisplayQuest3 = new OM_DisplayQuest(
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                            questionCode, cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Content")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CaptureReq")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Condition")), answer, purchase
                    );
                    oM_DisplayQuest3.setLstAnswer(lstAnswer);
                    lstQuestion.add(oM_DisplayQuest3);
                    cursor2.close();

                }
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            // loadImageFromDB runs after the transaction ends, whether or not building the tree
            // failed.
            database.endTransaction();
            loadImageFromDB();
        }
    }

    /**
     * Loads questions for the selected display into lstQuestion, choosing the loader by display
     * type; both paths end in loadImageFromDB. Results are appended, so a reload needs lstQuestion
     * cleared first.
     */
    private void chooseQuestion(){
        if(isLongTerm())
            getListQuestionLOng();
        else
            getListQuestionShort();
    }


    /**
     * Builds the short-term tree: top-level questions for the customer's display and break code,
     * each with a flat answer list. YN, YNN, SC and MC questions read answers from GetAnswerYN;
     * other types use GetSubQuest in the same way as long-term mode.
     */
    private void getListQuestionShort(){
        try {
            database.beginTransactionNonExclusive();
            // ParentQuestCode = '' keeps only top-level questions; in SQLite a NULL parent is not
            // equal to '' and is left out too. SortNbr fixes the on-screen order.
            String q_shot = "SELECT * FROM OM_DisplayQuest " +
                    "WHERE DisplayCode = ? " +
                    "AND DisplayBreakCode = ? " +
                    "AND ParentQuestCode = ''  " +
                    "ORDER BY SortNbr ASC";

            Cursor cursor = database.rawQuery(q_shot, new String[]{customer.getDisplayCode(), customer.getDisplayBreakCode()});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                List<OM_DisplayAnswer> lstAnswer = new ArrayList<>();
                String questionCode = cursor.getString(cursor.getColumnIndexOrThrow("QuestionCode"));
                String questionType = cursor.getString(cursor.getColumnIndexOrThrow("QuestionType"));
                // hỏi loại câu trả lời
                if(questionType.equalsIgnoreCase("YN") || questionType.equalsIgnoreCase("YNN") ||questionType.equalsIgnoreCase("SC") || questionType.equalsIgnoreCase("MC")) {
                    String s_sql1 = getString(R.string.GetAnswerYN).replace("@CustomerCode", escapeLiteral(customer.getCode())).replace("@DisplayCode", escapeLiteral(customer.getDisplayCode()));
                    s_sql1 = s_sql1.replace("@QuestionCode", escapeLiteral(questionCode)).replace("@DisplayBreakCode", escapeLiteral(customer.getDisplayBreakCode()));
                    // @SessionTime receives today's date from Utils.getCurrentDay without quote
                    // doubling.
                    s_sql1 = s_sql1.replace("@SessionTime", Utils.getCurrentDay());

                    Cursor cursor1 = database.rawQuery(s_sql1, null);
                    for (int i1 = 0; i1 < cursor1.getCount(); i1++) {
                        cursor1.moveToPosition(i1);
                        OM_DisplayAnswer oM_DisplayAnswer = new OM_DisplayAnswer(cursor1.getString(cursor1.getColumnIndexOrThrow("CpnyCode")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("DisplayCode")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("DisplayBreakCode")),
                                questionCode, cursor1.getString(cursor1.getColumnIndexOrThrow("AnswerCode")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Descr")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Result")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Oper")),
                                cursor1.getString(cursor1.getColumnIndexOrThrow("Condition")),
                                !cursor1.getString(cursor1.getColumnIndexOrThrow("AnswerDescr")).equalsIgnoreCase("")
                        );
                        lstAnswer.add(oM_DisplayAnswer);
                    }
                    OM_DisplayQuest oM_DisplayQuest = new OM_DisplayQuest(
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                            questionCode, cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Content")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CaptureReq")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Condition"))
                    );
                    oM_DisplayQuest.setLstAnswer(lstAnswer);
                    lstQuestion.add(oM_DisplayQuest);
                    cursor1.close();
                } else {

                    // Same first-row rule as in the long-term loader: row 0 gives answer code and
                    // total, later rows become answers.
                    String answer = "";
                    String purchase = "";
                    String q_sub = String.format(getString(R.string.GetSubQuest),sqlLiteral(customer.getDisplayCode()),
                            sqlLiteral(customer.getDisplayBreakCode()),sqlLiteral(questionCode),sqlLiteral(customer.getCode()),sqlLiteral(Utils.getCurrentDay()));
                    Cursor cursor2 = database.rawQuery(q_sub,null);
                    for (int i2 = 0; i2 < cursor2.getCount(); i2++) {
                        cursor2.moveToPosition(i2);
                        if(i2 == 0) {
                            answer = cursor2.getString(cursor2.getColumnIndexOrThrow("AnswerCode"));
                            purchase = cursor2.getString(cursor2.getColumnIndexOrThrow("Total"));
                        } else {
                            OM_DisplayAnswer oM_DisplayAnswer2 = new OM_DisplayAnswer(
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("CpnyCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("DisplayCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("DisplayBreakCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("QuestionCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("AnswerCode")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Descr")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Result")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Oper")),
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Condition")),
                                    false,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("Total"))
                            );
                            lstAnswer.add(oM_DisplayAnswer2);
                        }
                    }
                    OM_DisplayQuest oM_DisplayQuest3 = new OM_DisplayQuest(
                            cursor.getString(cursor.getColumnIndexOrThrow("CpnyCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                            questionCode, cursor.getString(cursor.getColumnIndexOrThrow("QuestionType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Content")),
                            cursor.getString(cursor.getColumnIndexOrThrow("CaptureReq")),
                            cursor.getString(cursor.getColumnIndexOrThrow("ParentQuestCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("GroupCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("Condition")), answer, purchase
                    );
                    oM_DisplayQuest3.setLstAnswer(lstAnswer);
                    lstQuestion.add(oM_DisplayQuest3);
                    cursor2.close();
                }

            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            loadImageFromDB();
        }
    }

    /**
     * Long-term when the selected display's DisplayType is "O", ignoring case; selectedDisplay
     * must already be set.
     */
    private boolean isLongTerm () {
        return selectedDisplay.getDisplayType().equalsIgnoreCase("O");
    }

    /**
     * Returns a complete SQL string literal for %s templates: DatabaseUtils.sqlEscapeString wraps
     * the text in single quotes and doubles any inside. Example: A'B becomes 'A''B'.
     * String.valueOf turns null into the text null, giving 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Doubles single quotes without adding surrounding ones, for @-style templates. Example: A'B
     * becomes A''B. A null value throws NullPointerException.
     */
    private static String escapeLiteral(String value) {
        return value.replace("'", "''");
    }

    /**
     * Replaces today's survey rows for this customer, salesman, company and display with the
     * answers now in lstQuestion, then, only when no exception occurred, goes on to
     * saveDisplayPicsTracking. The delete commits in its own transaction before the inserts start,
     * so it is not rolled back when an insert fails.
     */
    private void saveDisplayTrackingSurvey(){
        String message = "";
        // s1, s2 and s3 keep the text of the last row built in different branches; on failure they
        // are joined and written to the Log table through insertLoc.
        String s1 = "";
        String s2 = "";
        String s3 = "";
        deleteTableWithName("OM_DisplayTrackingSurvey", "CustomerCode = "+sqlLiteral(customer.getCode())+" AND SalesmanCode = "+sqlLiteral(user.getUserCode())+" " +
                "AND CpnyCode = "+sqlLiteral(customer.getCpnyCode())+" AND strftime('%Y-%m-%d', SessionTime) = "+sqlLiteral(Utils.getCurrentDay())+" "+
                "AND DisplayCode = "+sqlLiteral(customer.getDisplayCode()));
        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplayQuest item : lstQuestion) {
                if(isLongTerm()) {
                    for (OM_DisplayQuest subQ : item.getLstSubQuest()) {
                        ContentValues values;
                        // NUM and TEXT sub-questions write one row with their total; the answer
                        // code is the parent answer for NUM and empty for TEXT.
                        if(subQ.getQuestionType().equalsIgnoreCase("NUM") || subQ.getQuestionType().equalsIgnoreCase("TEXT")) {
                            values = new ContentValues();
                            values.put("CpnyCode", user.getCpnyCode());
                            values.put("SalesmanCode", user.getUserCode());
                            values.put("CustomerCode", customer.getCode());
                            values.put("SessionTime", saveData.getSessionTime());
                            values.put("DisplayCode", customer.getDisplayCode());
                            values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                            values.put("QuestionCode", subQ.getQuestionCode());
                            values.put("AnswerCode", subQ.getQuestionType().equalsIgnoreCase("NUM")?subQ.getParentAnswer():"");
                            values.put("AnswerDescr", subQ.getTotal());
                            values.put("SessionNbr", saveData.getSessionNbr());
                            values.put("IsSync", "F");
                            values.put("Note", "");
                            s2 = values.toString();
                            database.insert("OM_DisplayTrackingSurvey", null, values );
                        } else {
                            for (OM_DisplayAnswer oM_DisplayAnswer : subQ.getLstAnswer()) {
                                // Only checked answers of SC sub-questions are written;
                                // sub-questions of any other type write nothing in this branch.
                                if(subQ.getQuestionType().equalsIgnoreCase("SC") && oM_DisplayAnswer.isCheck()) {
                                    values = new ContentValues();
                                    values.put("CpnyCode", user.getCpnyCode());
                                    values.put("SalesmanCode", user.getUserCode());
                                    values.put("CustomerCode", customer.getCode());
                                    values.put("SessionTime", saveData.getSessionTime());
                                    values.put("DisplayCode", customer.getDisplayCode());
                                    values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                    values.put("QuestionCode", subQ.getQuestionCode());
                                    values.put("AnswerCode", oM_DisplayAnswer.getAnswerCode());
                                    values.put("AnswerDescr", oM_DisplayAnswer.getDescr());
                                    values.put("SessionNbr", saveData.getSessionNbr());
                                    values.put("IsSync", "F");
                                    values.put("Note", "");
                                    s3 = values.toString();
                                    database.insert("OM_DisplayTrackingSurvey", null, values );

                                    // A checked answer's nested questions are written the same
                                    // way: NUM and TEXT with one value row, SC with a row per
                                    // checked answer.
                                    if(!oM_DisplayAnswer.getLstSubQuest().isEmpty())
                                        for (OM_DisplayQuest subQ_Ans : oM_DisplayAnswer.getLstSubQuest()) {
                                            if(subQ_Ans.getQuestionType().equalsIgnoreCase("NUM") || subQ_Ans.getQuestionType().equalsIgnoreCase("TEXT")) {
                                                ContentValues ansValues = new ContentValues();
                                                ansValues.put("CpnyCode", user.getCpnyCode());
                                                ansValues.put("SalesmanCode", user.getUserCode());
                                                ansValues.put("CustomerCode", customer.getCode());
                                                ansValues.put("SessionTime", saveData.getSessionTime());
                                                ansValues.put("DisplayCode", customer.getDisplayCode());
                                                ansValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                                ansValues.put("QuestionCode", subQ_Ans.getQuestionCode());
                                                ansValues.put("AnswerCode", subQ_Ans.getQuestionType().equalsIgnoreCase("NUM")?subQ_Ans.getParentAnswer():"");
                                                // without a total, fall back to the last answer's description
                                                String total = subQ_Ans.getTotal();
                                                if(total.equalsIgnoreCase("")) {
                                                    // Example: an empty total with answers described x
                                                    // and y stores y; with no answers it stays empty.
                                                    for (OM_DisplayAnswer answerSub : subQ_Ans.getLstAnswer()) {
                                                        total = answerSub.getDescr();
                                                    }
                                                }
                                                ansValues.put("AnswerDescr", total);
                                                ansValues.put("SessionNbr", saveData.getSessionNbr());
                                                ansValues.put("IsSync", "F");
                                                ansValues.put("Note", "");
                                                s1 = ansValues.toString();
                                                database.insert("OM_DisplayTrackingSurvey", null, ansValues);
                                            } else {
                                                for (OM_DisplayAnswer answerSub : subQ_Ans.getLstAnswer()) {
                                                    if(subQ_Ans.getQuestionType().equalsIgnoreCase("SC") && answerSub.isCheck()) {
                                                        ContentValues ansValues = new ContentValues();
                                                        ansValues.put("CpnyCode", user.getCpnyCode());
                                                        ansValues.put("SalesmanCode", user.getUserCode());
                                                        ansValues.put("CustomerCode", customer.getCode());
                                                        ansValues.put("SessionTime", saveData.getSessionTime());
                                                        ansValues.put("DisplayCode", customer.getDisplayCode());
                                                        ansValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                                        ansValues.put("QuestionCode", subQ_Ans.getQuestionCode());
                                                        ansValues.put("AnswerCode", answerSub.getAnswerCode());
                                                        ansValues.put("AnswerDescr", answerSub.getDescr());
                                                        ansValues.put("SessionNbr", saveData.getSessionNbr());
                                                        ansValues.put("IsSync", "F");
                                                        ansValues.put("Note", "");
                                                        s1 = ansValues.toString();
                                                        database.insert("OM_DisplayTrackingSurvey", null, ansValues);
                                                    }
                                                }
                                            }
                                        }
                                }
                            }
                        }
                    }
                } else {
                    // Short-term NUM, NUM2 and TEXT questions first write one row with the
                    // question's parent answer and total.
                    if(item.getQuestionType().equalsIgnoreCase("NUM") || item.getQuestionType().equalsIgnoreCase("NUM2") || item.getQuestionType().equalsIgnoreCase("TEXT")) {
                        ContentValues ansValues = new ContentValues();
                        ansValues.put("CpnyCode", user.getCpnyCode());
                        ansValues.put("SalesmanCode", user.getUserCode());
                        ansValues.put("CustomerCode", customer.getCode());
                        ansValues.put("SessionTime", saveData.getSessionTime());
                        ansValues.put("DisplayCode", customer.getDisplayCode());
                        ansValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
                        ansValues.put("QuestionCode", item.getQuestionCode());
                        ansValues.put("AnswerCode", item.getParentAnswer());
                        ansValues.put("AnswerDescr", item.getTotal());
                        ansValues.put("SessionNbr", saveData.getSessionNbr());
                        ansValues.put("IsSync", "F");
                        ansValues.put("Note", "");
                        s3 = ansValues.toString();
                        database.insert("OM_DisplayTrackingSurvey", null, ansValues);
                    }
                    // Choice types write each checked answer with the question's note. NUM, NUM2
                    // and TEXT also write one row per answer with its value and no Note column, so
                    // a NUM question with two answers produces three rows in total.
                    for (OM_DisplayAnswer answer : item.getLstAnswer()) {
                        if(!item.getQuestionType().equalsIgnoreCase("NUM") && !item.getQuestionType().equalsIgnoreCase("NUM2") && !item.getQuestionType().equalsIgnoreCase("TEXT")) {
                            if (answer.isCheck()) {
                                ContentValues ansValues = new ContentValues();
                                ansValues.put("CpnyCode", user.getCpnyCode());
                                ansValues.put("SalesmanCode", user.getUserCode());
                                ansValues.put("CustomerCode", customer.getCode());
                                ansValues.put("SessionTime", saveData.getSessionTime());
                                ansValues.put("DisplayCode", customer.getDisplayCode());
                                ansValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                ansValues.put("QuestionCode", item.getQuestionCode());
                                ansValues.put("AnswerCode", answer.getAnswerCode());
                                ansValues.put("AnswerDescr", answer.getDescr());
                                ansValues.put("SessionNbr", saveData.getSessionNbr());
                                ansValues.put("IsSync", "F");
                                ansValues.put("Note", item.getNote());
                                s2 = ansValues.toString();
                                database.insert("OM_DisplayTrackingSurvey", null, ansValues);
                            }
                        } else {
                            ContentValues ansValues = new ContentValues();
                            ansValues.put("CpnyCode", user.getCpnyCode());
                            ansValues.put("SalesmanCode", user.getUserCode());
                            ansValues.put("CustomerCode", customer.getCode());
                            ansValues.put("SessionTime", saveData.getSessionTime());
                            ansValues.put("DisplayCode", customer.getDisplayCode());
                            ansValues.put("DisplayBreakCode", customer.getDisplayBreakCode());
                            ansValues.put("QuestionCode", answer.getQuestionCode());
                            ansValues.put("AnswerCode", answer.getAnswerCode());
                            ansValues.put("AnswerDescr", answer.getValue());
                            ansValues.put("SessionNbr", saveData.getSessionNbr());
                            ansValues.put("IsSync", "F");
                            s2 = ansValues.toString();
                            database.insert("OM_DisplayTrackingSurvey", null,ansValues);
                        }

                    }
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The transaction is ended here without being marked successful, which rolls back the
            // rows inserted so far, before the failure is logged; finally checks inTransaction
            // because endTransaction without an open transaction throws IllegalStateException.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            message = e.getMessage();
            database.endTransaction();

            insertLoc("saveDisplayTrackingSurvey",e.getMessage(),s2+" (|) "+s3+" (|) "+s1 + " (|) ");
        } finally {
            if(database.inTransaction())
                database.endTransaction();

            // An empty message means the survey rows were saved, so pictures are saved next;
            // otherwise a warning shows the error and the user stays on this screen.
            if(message.isEmpty())
                saveDisplayPicsTracking();
            else {
                WarnDialog.newInstance("Thông báo", "Có lỗi trong quá trình thực hiện, vui lòng thử lại (" + message + ")", new PopupInterface() {
                    @Override public void warnDialog() {

                    }

                    @Override public void successDialog() {

                    }

                    @Override public void yesOption() {

                    }

                    @Override public void noOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            }
        }
    }

    /**
     * Deletes rows of the named table matching a raw WHERE string built by the caller, with values
     * already quoted by sqlLiteral; no bind arguments are passed.
     */
    private void deleteTableWithName(String name, String where) {
        try {
            database.beginTransactionNonExclusive();
            database.delete(name, where, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces today's picture rows for this customer, salesman, company and display with the
     * photos now in the tree, then opens the summary screen from the finally block, which happens
     * even when inserting failed.
     */
    private void saveDisplayPicsTracking() {
        deleteTableWithName("OM_DisplayPicsTracking", "CustomerCode = "+sqlLiteral(customer.getCode())+" AND SalesmanCode = "+sqlLiteral(user.getUserCode())+" " +
                "AND CpnyCode = "+sqlLiteral(customer.getCpnyCode())+" AND strftime('%Y-%m-%d', VisitDate) = "+sqlLiteral(Utils.getCurrentDay())+" "+
                "AND DisplayCode = "+sqlLiteral(customer.getDisplayCode()));
        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplayQuest item : lstQuestion) {
                if(isLongTerm()) {
                    for (OM_DisplayQuest subQ : item.getLstSubQuest()) {
                        for (Image oM_displayPictures : subQ.getLstImage()) {
                            ContentValues value = new ContentValues();
                            value.put("CpnyCode", user.getCpnyCode());
                            value.put("SalesmanCode", user.getUserCode());
                            value.put("CustomerCode", customer.getCode());
                            // VisitDate is the save time from Utils.getDay(), which the delete
                            // filter above later compares by its strftime date; the capture moment
                            // goes into CaptureTime from the photo itself.
                            value.put("VisitDate", Utils.getDay());
                            value.put("DisplayCode", customer.getDisplayCode());
                            value.put("QuestionCode", subQ.getQuestionCode());
                            value.put("DisplayBreakCode", customer.getDisplayBreakCode());
                            value.put("CaptureTime", oM_displayPictures.getSessionTime());
                            value.put("Image", oM_displayPictures.getImageName());
                            value.put("Note", "");
                            value.put("SessionNbr", saveData.getSessionNbr());
                            value.put("IsSync", "F");
                            value.put("IsSyncImage", "F");
                            value.put("Lat", oM_displayPictures.getLat());
                            value.put("Lng", oM_displayPictures.getLng());
                            value.put("Accuracy", oM_displayPictures.getAccuracy());

                            database.insert("OM_DisplayPicsTracking",null,value);
                        }

                        // Photos on questions nested under a sub-question's answers are saved too,
                        // under the nested question's code.
                        for (OM_DisplayAnswer ans : subQ.getLstAnswer()) {
                            if(!ans.getLstSubQuest().isEmpty()) {
                                for (OM_DisplayQuest subQ_ans : ans.getLstSubQuest()) {
                                    for (Image displayPicsTracking : subQ_ans.getLstImage()) {
                                        ContentValues ansValue = new ContentValues();
                                        ansValue.put("CpnyCode", user.getCpnyCode());
                                        ansValue.put("SalesmanCode", user.getUserCode());
                                        ansValue.put("CustomerCode", customer.getCode());
                                        ansValue.put("VisitDate", Utils.getDay());
                                        ansValue.put("DisplayCode", customer.getDisplayCode());
                                        ansValue.put("QuestionCode", subQ_ans.getQuestionCode());
                                        ansValue.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                        ansValue.put("CaptureTime", displayPicsTracking.getSessionTime());
                                        ansValue.put("Image", displayPicsTracking.getImageName());
                                        ansValue.put("Note", "");
                                        ansValue.put("SessionNbr", saveData.getSessionNbr());
                                        ansValue.put("IsSync", "F");
                                        ansValue.put("IsSyncImage", "F");
                                        ansValue.put("Lat", displayPicsTracking.getLat());
                                        ansValue.put("Lng", displayPicsTracking.getLng());
                                        ansValue.put("Accuracy", displayPicsTracking.getAccuracy());

                                        database.insert("OM_DisplayPicsTracking",null,ansValue);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (Image oM_displayPictures : item.getLstImage()) {
                        ContentValues value = new ContentValues();
                        value.put("CpnyCode", user.getCpnyCode());
                        value.put("SalesmanCode", user.getUserCode());
                        value.put("CustomerCode", customer.getCode());
                        value.put("VisitDate", Utils.getDay());
                        value.put("DisplayCode", customer.getDisplayCode());
                        value.put("QuestionCode", item.getQuestionCode());
                        value.put("DisplayBreakCode", customer.getDisplayBreakCode());
                        value.put("CaptureTime", oM_displayPictures.getSessionTime());
                        value.put("Image", oM_displayPictures.getImageName());
                        value.put("Note", "");
                        value.put("SessionNbr", saveData.getSessionNbr());
                        value.put("IsSync", "F");
                        value.put("IsSyncImage", "F");
                        value.put("Lat", oM_displayPictures.getLat());
                        value.put("Lng", oM_displayPictures.getLng());
                        value.put("Accuracy", oM_displayPictures.getAccuracy());

                        database.insert("OM_DisplayPicsTracking",null,value);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            // Ending the transaction unmarked rolls back the picture rows; the finally block then
            // skips a second end through inTransaction.
            database.endTransaction();
        } finally {
            if(database.inTransaction())
                database.endTransaction();
            ((MainActivity) getActivity()).onSummarySelected(customer, customerInfo, selectedDisplay, screenIndex);
        }
    }

    /**
     * Loads the customer's displays and decides whether this screen is needed. When loading
     * succeeds and checkExistDisplayNotTracking_v1 leaves a display to work on, the spinner is
     * filled and that display's questions load; with no display left the flow moves on in the
     * direction of next. A load failure shows a dialog whose button returns to the home screen.
     */
    private void getDisplay() {
        boolean isError = false;
        try {
            database.beginTransactionNonExclusive();
            // @CustCode is filled with the quote-doubled customer code.
            String query = getString(R.string.GetTableOM_DisplayWithDisplayCode).replace("@CustCode", escapeLiteral(customer.getCode()));
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                OM_Display oM_Display = new OM_Display(
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SchemaNbr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayBreakCode")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DisplayType"))
                );
                lstDisplay.add(oM_Display);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            isError = true;
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        if(!isError) {
            if(!lstDisplay.isEmpty()) {
                        // This call also trims lstDisplay and moves the chosen display to the
                        // front, so it must run before the adapter is created.
                        if(checkExistDisplayNotTracking_v1()) {
                            try {
                                ArrayAdapter<OM_Display> dis_dt_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstDisplay);
                                adapterDT = dis_dt_adapter;
                                spinnerEvent.setAdapter(dis_dt_adapter);
                                // displayCurrentDisplay selects the display and loads its
                                // questions. Android's Spinner reports a selection to its listener
                                // after layout, so this initial selection still reaches the
                                // listener attached below, where isFirstOpen absorbs it.
                                displayCurrentDisplay();
                            } catch (Exception e) {
                                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
                            }

                            spinnerEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                    // A pick first becomes selectedDisplay, while customer keeps
                                    // the previous codes until showDialog decides whether to
                                    // switch.
                                    selectedDisplay = (OM_Display) adapterView.getItemAtPosition(pos);
                                    checkDisplayCode(selectedDisplay.getDisplayCode());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {}
                            });
                        } else {
                            // The tracking check left no display to work on, so the screen is
                            // skipped in the direction of next.
                            if(next.equalsIgnoreCase("next")) {
                                ((MainActivity) getActivity()).checkNextStep(customerInfo,"next");
                            } else {
                                ((MainActivity) getActivity()).checkPrevStep(customerInfo,"back");
                            }
                        }
                }
                else {
                    // No displays at all for this customer: the screen is skipped the same way.
                    if(next.equalsIgnoreCase("next")) {
                        ((MainActivity) getActivity()).checkNextStep(customerInfo,"next");
                    } else {
                        ((MainActivity) getActivity()).checkPrevStep(customerInfo,"back");
                    }
                }
            }
        else {
            PopupInterface callback = new PopupInterface() {
                @Override
                public void warnDialog() {
                    ((MainActivity)getActivity()).onHomeSelected();
                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            };
            WarnDialog.newInstance("Thông báo", "Có lỗi trong quá trình xử lý, vui lòng đăng xuất & đăng nhập lại để tiếp tục sử dụng", callback).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Selects the display to work on and loads its questions. A customer DisplayCode of "0" takes
     * the front entry and copies its display and break codes into customer; any other code selects
     * the matching entry. If none matches, neither the spinner nor selectedDisplay changes before
     * chooseQuestion runs.
     */
    private void displayCurrentDisplay() {
        if(customer.getDisplayCode().equalsIgnoreCase("0")) {
            spinnerEvent.setSelection(0);
            selectedDisplay = lstDisplay.get(0);

            customer.setDisplayCode(selectedDisplay.getDisplayCode());
            customer.setDisplayBreakCode(selectedDisplay.getDisplayBreakCode());
        }
        else {
            for (int i = 0; i < lstDisplay.size(); i++) {
                if(lstDisplay.get(i).getDisplayCode().equalsIgnoreCase(customer.getDisplayCode()))
                {
                    spinnerEvent.setSelection(i);
                    selectedDisplay = lstDisplay.get(i);
                    break;
                }
            }
        }

        chooseQuestion();
    }

    /**
     * Returns the DisplayType of the last row GetTableOM_DisplayTypeWithDisplayCode gives for this
     * customer and display code, or an empty string when there are no rows or the query fails.
     * isRecord calls it once per question.
     */
    private String getDisplayType (String displayCode) {
        String displayType = "";
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.GetTableOM_DisplayTypeWithDisplayCode).replace("@CustCode", escapeLiteral(customer.getCode()));
            query = query.replace("@DisplayCode", escapeLiteral(displayCode));
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                displayType = cursor.getString(cursor.getColumnIndexOrThrow("DisplayType"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return displayType;
    }

    /**
     * Removes displays the CheckDisplayTracking_v1 query reports as finished today and moves the
     * display to work on to the front, returning false when none remains. A first row whose
     * Status2 is not "Not" and is either "T" or seen outside screen 1 removes the display and
     * restarts the scan. Any other first row sets the position to 0 and stops at once; a display
     * without rows records its own position, and the scan stops after the next display's query.
     */
    private boolean checkExistDisplayNotTracking_v1() {
        int index = -1;
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstDisplay.size(); i++) {
                String query = getString(R.string.CheckDisplayTracking_v1)
                        .replace("@DisplayCode", escapeLiteral(lstDisplay.get(i).getDisplayCode()))
                        .replace("@CustomerCode", escapeLiteral(customer.getCode()))
                        .replace("@SalesmanCode", escapeLiteral(user.getUserCode()))
                        .replace("@VisitDate", Utils.getCurrentDay());
                Cursor cursor = database.rawQuery(query, null);
                boolean isSync = false;
                if(cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    if(!cursor.getString(cursor.getColumnIndexOrThrow("Status2")).equalsIgnoreCase("Not") && (cursor.getString(cursor.getColumnIndexOrThrow("Status2")).equalsIgnoreCase("T") || screenIndex != 1)) {
                        isSync = true;
                        lstDisplay.remove(i);
                        // Set to -1 so the loop's increment restarts the scan at 0 on the
                        // shortened list.
                        i=-1;
                    } else {
                        isSync = true;
                        index = 0;
                    }
                }

                cursor.close();

                if(index != -1)
                    break;

                // Example: list A, B, C with A finished: A is removed and the scan restarts; B has
                // no rows, so position 0 is kept, C is queried and removed if finished, and the
                // loop stops, leaving B at the front.
                if(!isSync)
                    index = i;

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }

        // No display left to work on; getDisplay then skips the screen.
        if(index == -1)
            return false;

        OM_Display tmp = lstDisplay.get(index);
        lstDisplay.remove(index);
        lstDisplay.add(0, tmp);
        return true;
    }

    /**
     * Counterpart of checkExistDisplayNotTracking_v1 that uses the CheckDisplayTracking query with
     * Utils.getMonth1 as the date and tests each row's IsSync column instead of Status2.
     */
    private boolean checkExistDisplayNotTracking() {
        int index = -1;
        try {
            database.beginTransactionNonExclusive();
            for (int i = 0; i < lstDisplay.size(); i++) {
                String query = getString(R.string.CheckDisplayTracking)
                        .replace("@DisplayCode", escapeLiteral(lstDisplay.get(i).getDisplayCode()))
                        .replace("@CustomerCode", escapeLiteral(customer.getCode()))
                        .replace("@SalesmanCode", escapeLiteral(user.getUserCode()))
                        .replace("@VisitDate", Utils.getMonth1());
                Cursor cursor = database.rawQuery(query, null);
                boolean isSync = false;
                for (int i1 = 0; i1 < cursor.getCount(); i1++) {
                    cursor.moveToPosition(i1);
                    // An "F" row ends the row scan; any other value removes the display and
                    // restarts the outer scan.
                    if(cursor.getString(cursor.getColumnIndexOrThrow("IsSync")).equalsIgnoreCase("F")) {
                        isSync = true;
                        index = i1;
                        break;
                    } else {
                        lstDisplay.remove(i);
                        isSync = true;
                        i=-1;
                    }
                }

                cursor.close();

                if(index != -1)
                    break;

                if(!isSync)
                    index = i;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }

        if(index == -1)
            return false;

        OM_Display tmp = lstDisplay.get(index);
        lstDisplay.remove(index);
        lstDisplay.add(0, tmp);
        return true;
    }

    /**
     * Handles a spinner pick. After skipping the first call, it counts the CheckDisplayTracking
     * rows for the picked display with Utils.getMonth1 as the date and keeps the last row's
     * IsSync, "F" when there is none; showDialog receives both from the finally block, so it runs
     * even when the query failed.
     */
    private void checkDisplayCode(String displayCode) {
        if(isFirstOpen) {
            isFirstOpen = false;
            return;
        }
        String isSync = "F";
        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.CheckDisplayTracking)
                    .replace("@DisplayCode", escapeLiteral(displayCode))
                    .replace("@CustomerCode", escapeLiteral(customer.getCode()))
                    .replace("@SalesmanCode", escapeLiteral(user.getUserCode()))
                    .replace("@VisitDate", Utils.getMonth1());
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
                isSync = cursor.getString(cursor.getColumnIndexOrThrow("IsSync"));
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            showDialog(count, isSync);
        }
    }

    /**
     * Returns true when the tree holds something not yet stored: a question without answers whose
     * parent answer and total match no survey row, a checked or valued answer without a matching
     * row, or a photo with no matching picture row. Example: one question with a new photo whose
     * name is not in the picture table makes count 1 and the result true.
     */
    private boolean answerChange(){
        int count=0;
        for (OM_DisplayQuest OM_DisplayQuest:lstQuestion) {
            // Questions without answers are looked up through their parent answer code and total.
            if (OM_DisplayQuest.getLstAnswer().isEmpty()){
                if (!queryDBDisplayTrackingSurvey(OM_DisplayQuest)){
                    count++;
                    break;
                }
            }else {
                for (OM_DisplayAnswer oM_DisplayAnswer : OM_DisplayQuest.getLstAnswer()) {
                    // Only checked answers or answers holding a value are looked up; a break
                    // leaves just this question's answer loop.
                    if (oM_DisplayAnswer.isCheck() || !oM_DisplayAnswer.getValue().equalsIgnoreCase("")) {
                        if (!queryDBDisplayTrackingSurvey(oM_DisplayAnswer)) {
                            count++;
                            break;
                        }
                    }
                }
            }
            // Photos are checked for every question, whatever the answer check found.
            for (Image oM_displayPictures : OM_DisplayQuest.getLstImage()) {
                if (!queryDBDisplayPicsTracking(oM_displayPictures)){
                    count++;
                    break;
                }
            }
        }
        return count>0;
    }

    /**
     * Counts rows of CheckAnswerIsChange for the answer's display, the customer, the answer code
     * and its description; true means the same answer is already stored.
     */
    private boolean queryDBDisplayTrackingSurvey(OM_DisplayAnswer oM_DisplayAnswer){
        int count=0;
        try {
            database.beginTransactionNonExclusive();
            String query = String.format(getString(R.string.CheckAnswerIsChange),
                    sqlLiteral(oM_DisplayAnswer.getDisplayCode()),
                    sqlLiteral(customer.getCode()),
                    sqlLiteral(oM_DisplayAnswer.getAnswerCode()),
                    sqlLiteral(oM_DisplayAnswer.getDescr()));
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return count > 0;
    }

    /**
     * Same lookup for a question without answers, using its parent answer code and total in place
     * of answer code and description.
     */
    private boolean queryDBDisplayTrackingSurvey(OM_DisplayQuest oM_DisplayQuest){
        int count=0;
        try {
            database.beginTransactionNonExclusive();
            String query = String.format(getString(R.string.CheckAnswerIsChange),
                    sqlLiteral(oM_DisplayQuest.getDisplayCode()),
                    sqlLiteral(customer.getCode()),
                    sqlLiteral(oM_DisplayQuest.getParentAnswer()),
                    sqlLiteral(oM_DisplayQuest.getTotal()));
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return count > 0;
    }

    /**
     * True when CheckImageDisplayIsChange finds this image name stored for the customer's current
     * display.
     */
    private boolean queryDBDisplayPicsTracking(Image oM_displayPictures){
        int count=0;
        try {
            database.beginTransactionNonExclusive();
            String query = String.format(getString(R.string.CheckImageDisplayIsChange),
                    sqlLiteral(customer.getDisplayCode()),
                    sqlLiteral(oM_displayPictures.getImageName()));
            Cursor cursor = database.rawQuery( query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
        return count > 0;
    }

    /**
     * True when the picked display differs from customer's current one and that current display
     * already has rows in CheckDisplayTracking with Utils.getMonth1 as the date. A matching code,
     * compared ignoring case, returns false without a query.
     */
    private boolean checkPrevDisplayCode(String newDisplayCode) {

        boolean isNeedUpdatedID = false;

        if(customer.getDisplayCode().equalsIgnoreCase(newDisplayCode))
            return false;

        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            String query = getString(R.string.CheckDisplayTracking)
                    .replace("@DisplayCode", escapeLiteral(customer.getDisplayCode()))
                    .replace("@CustomerCode", escapeLiteral(customer.getCode()))
                    .replace("@SalesmanCode", escapeLiteral(user.getUserCode()))
                    .replace("@VisitDate", Utils.getMonth1());
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                count++;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Set in finally, so a failed query leaves count at 0 and yields false.
            isNeedUpdatedID = count > 0;
        }
        return isNeedUpdatedID;
    }

    /**
     * Classifies the current work before a display switch. When checkPrevDisplayCode is true it
     * returns 0 if answerChange finds unstored work and 1 otherwise. Otherwise it returns 2 as
     * soon as any photo, checked SC or YN answer, filled total or valued answer is found, and 0
     * when nothing is entered. showDialog clears its warning message for 1 and keeps it for 0 and
     * 2.
     */
    private int isRecord (String displayCode) {
        if(checkPrevDisplayCode(displayCode)) {
            if(answerChange()) {
                return 0;
            }
            return 1;
        } else {
            for (OM_DisplayQuest item : lstQuestion) {
                // Long-term is decided per question from the database through getDisplayType, not
                // from selectedDisplay.
                boolean isLongTerm = getDisplayType(item.getDisplayCode()).equalsIgnoreCase("O");
                if(isLongTerm) {
                    for (OM_DisplayQuest subQ : item.getLstSubQuest()) {
                        if (!subQ.getLstImage().isEmpty())
                            return 2;

                        if(subQ.getQuestionType().equalsIgnoreCase("SC")) {
                            for (OM_DisplayAnswer ans : subQ.getLstAnswer()) {
                                if(ans.isCheck())
                                    return 2;
                            }
                        } else {
                            if(!subQ.getTotal().equalsIgnoreCase(""))
                                return 2;
                        }
                    }
                }else {
                    if (!item.getLstImage().isEmpty())
                        return 2;

                    // YN questions count only checked answers; other short-term types count
                    // answers holding a value.
                    if (item.getQuestionType().equalsIgnoreCase("YN"))
                        for (OM_DisplayAnswer oM_DisplayAnswer : item.getLstAnswer()) {
                            if (oM_DisplayAnswer.isCheck())
                                return 2;
                        }
                    else
                        for (OM_DisplayAnswer oM_DisplayAnswer : item.getLstAnswer()) {
                            if (!oM_DisplayAnswer.getValue().equalsIgnoreCase(""))
                                return 2;
                        }
                }
            }
        }

        return 0;
    }

    /**
     * Decides what happens after the user picks another display. With no tracking rows for the
     * pick, or with unsynced rows, isRecord chooses: 1 switches silently, 0 or 2 asks with a
     * continue/cancel dialog. Rows already synced ("T") show a notice that the display was already
     * scored, and its button returns to the customer's current display. Switching clears the tree
     * and the session table, copies the picked codes into customer, starts a new session and
     * reloads questions.
     */
    private void showDialog (int countResultNotSync, String isSyncTB) {
        int isRecord;
        String message = "Bạn chưa lưu, dữ liệu sẽ bị mất. Bạn có muốn tiếp tục không?";

        if (countResultNotSync == 0) {
            isRecord = isRecord(selectedDisplay.getDisplayCode());

            if(isRecord != 0 && isRecord != 2)
                message = "";

        } else {

            // isSyncTB holds the IsSync of the last row found by checkDisplayCode.
            if (isSyncTB.equalsIgnoreCase("T")) {
                isRecord = 1;
                message = "Chương trình trưng bày này đã chấm rồi.";
            }
            else {
                isRecord = isRecord(customer.getDisplayCode());

                if (isRecord != 0 && isRecord != 2)
                    message = "";
            }
        }
        // A non-empty message means a dialog: isRecord 1 gets a single-button notice, other values
        // a continue/cancel choice.
        if(!message.equalsIgnoreCase("") ) {
            if (isRecord == 1) {
                WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
                    @Override
                    public void warnDialog() {
                        displayCurrentDisplay();
                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            }
            else {
                YesNoDialog.newInstance("Thông báo", message, new PopupInterface() {
                    @Override public void warnDialog() {

                    }

                    @Override public void successDialog() {

                    }

                    @Override public void yesOption() {
                        // Continue switches only when 0 or 1 tracking rows were counted; with more
                        // rows the dialog closes and nothing changes.
                        if(countResultNotSync == 0 || countResultNotSync == 1) {

                            lstQuestion.clear();
                            deleteSaveData();

                            customer.setDisplayCode(selectedDisplay.getDisplayCode());
                            customer.setDisplayBreakCode(selectedDisplay.getDisplayBreakCode());
                            createNewSessionNbr();
                            chooseQuestion();
                        }
                    }

                    @Override public void noOption() {
                        // Cancel clears the tree and reloads the customer's current display,
                        // moving the spinner back to it.
                        lstQuestion.clear();
                        displayCurrentDisplay();
                    }
                }, "Tiếp tục", "Không").show(getFragmentManager(), "YesNoDialog");
            }
        }
        else {
            // No message: the switch happens straight away in the same steps as Continue.
            lstQuestion.clear();
            deleteSaveData();
            customer.setDisplayCode(selectedDisplay.getDisplayCode());
            customer.setDisplayBreakCode(selectedDisplay.getDisplayBreakCode());
            createNewSessionNbr();
            chooseQuestion();
        }
    }

    /**
     * Deletes every SaveValue row; the table is kept to one session at a time.
     */
    private void deleteSaveData() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("SaveValue", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Opens the camera directly only when GPS is on and the permissions are held. With GPS off a
     * notice explains how to enable it. Storage counts as missing only when both write and read
     * are denied, while a missing camera or either location permission is enough on its own. On
     * any gap all five are requested at once and a notice appears at the same time, whose button
     * opens the app's settings page.
     */
    private void requestPermission() {
        if(!Utils.onOffGps(getActivity())) {
            PopupInterface popupInterface = new PopupInterface() {
                @Override public void warnDialog() {

                }

                @Override public void successDialog() {

                }

                @Override public void yesOption() {

                }

                @Override public void noOption() {

                }
            };
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), popupInterface).show(getFragmentManager(), "WarnDialog");
        } else {
            if ((ActivityCompat.checkSelfPermission(getActivity(),"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED 
                    && ActivityCompat.checkSelfPermission(getActivity(),"android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                    || ActivityCompat.checkSelfPermission(getActivity(),"android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(),"android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED 
                    || ActivityCompat.checkSelfPermission(getActivity(),"android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 122);
                PopupInterface callback = new PopupInterface() {
                    @Override
                    public void warnDialog() {
                        moveToSetting(getActivity());
                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                };
                WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!",callback).show(getFragmentManager(), "WarnDialog");
                // The camera is left to onRequestPermissionsResult once the system dialog returns.
                return;
            } else
                takepicture();
        }
    }

    /**
     * Opens the system app-details settings page for this package; the page is started from the
     * given activity, so its result goes to that activity under REQUEST_SETTING.
     */
    public static void moveToSetting(Activity activity) {
        Intent intent =  new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_SETTING, null);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 122 is the code passed in requestPermission; the camera opens only when it is granted.
        if( requestCode == 122 && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            takepicture();
        }
    }

    /**
     * Configures the Camera helper with request code REQUEST_CAMERA, a pics directory, a 400-pixel
     * height, jpg format and a name made of an underscore and the current time. If building
     * throws, the stack trace is printed and camera keeps its previous value, which is still
     * passed to MainActivity.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }

    /**
     * Wires both buttons. Next runs isEnterData and saves only when it returns an empty string,
     * otherwise showing the message. Skip asks for confirmation; yes moves to the next step on the
     * first screen and opens the sale screen through onSaleSelected on others, without saving
     * anything here.
     */
    private void eventNext () {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                String errMgs = isEnterData();
                if(errMgs.equals("")) {
                    saveDisplayTrackingSurvey();
                } else {
                    PopupInterface callback = new PopupInterface() {
                        @Override public void warnDialog() {

                        }

                        @Override public void successDialog() {

                        }

                        @Override public void yesOption() {

                        }

                        @Override public void noOption() {

                        }
                    };
                    WarnDialog.newInstance("Thông báo", errMgs, callback).show(getFragmentManager(), "WarnDialog");
                }
            }
        });

        btnSkip.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                YesNoDialog.newInstance("Thông báo", "Bạn không muốn chấm trưng bày?", new PopupInterface() {
                    @Override public void warnDialog() {

                    }

                    @Override public void successDialog() {

                    }

                    @Override public void yesOption() {
                        if(screenIndex == 0) {
                            ((MainActivity) getActivity()).checkNextStep(customerInfo,"next");
                        } else {
                            ((MainActivity) getActivity()).onSaleSelected(customer, true);
                        }
                    }

                    @Override public void noOption() {

                    }
                },"Yes", "No" ).show(getFragmentManager(), "YesNoDialog");
            }
        });
    }

    /**
     * Returns the validation message for the tree, or an empty string when every required answer
     * and photo is present. Long-term mode checks label sub-questions and may return straight
     * away; short-term mode checks top-level questions, a later failing question overwriting the
     * message and a missing required photo stopping the scan.
     */
    private String isEnterData(){
        String errMgs = "";
        for (OM_DisplayQuest item : lstQuestion) {
            if(isLongTerm()) {
                // Label A lets a passing SC sub-question continue with the next one and a missing
                // photo stop this question's scan.
                A:for (OM_DisplayQuest subQ : item.getLstSubQuest()) {
                    // CaptureReq "1" with no photo sets the photo message.
                    if(subQ.getCaptureReq().equalsIgnoreCase("1") && subQ.getLstImage().size() == 0) {
                        errMgs = "Vui lòng chụp hình trước khi thao tác";
                        break A;
                    }

                    // An SC sub-question passes only through a checked answer: one without nested
                    // questions passes at once; one with nested questions needs a nested SC
                    // question with a checked answer, and nested non-SC questions with no total
                    // need every answer described. With no checked answer the loop ends and the
                    // return below runs.
                    if(subQ.getQuestionType().equalsIgnoreCase("SC")) {
                        for (OM_DisplayAnswer ans : subQ.getLstAnswer()) {
                            if (ans.isCheck()) {
                                if(ans.getLstSubQuest().isEmpty()) {
                                    continue A;
                                }

                                // count_1 counts nested SC questions that have a checked answer.
                                int count_1 = 0;
                                for (OM_DisplayQuest subQ_Ans : ans.getLstSubQuest()) {
                                    if (subQ_Ans.getQuestionType().equalsIgnoreCase("SC")) {
                                        for (OM_DisplayAnswer subAns : subQ_Ans.getLstAnswer()) {
                                            if(subAns.isCheck()) {
                                                count_1++;
                                                break;
                                            }
                                        }
                                        if(count_1 == 0)
                                            return "Vui lòng trả lời các câu hỏi sữa chữa hoặc thay thế trước khi tiếp tục";
                                    }
                                    else if(subQ_Ans.getTotal().equalsIgnoreCase("")) {
                                        for (OM_DisplayAnswer subAns : subQ_Ans.getLstAnswer()) {
                                            if(subAns.getDescr().equalsIgnoreCase(""))
                                                return "Vui lòng trả lời các câu hỏi sữa chữa hoặc thay thế trước khi tiếp tục";
                                        }
                                    }
                                }
                                // No nested SC question was satisfied, so the general message is
                                // returned; otherwise the next sub-question is checked.
                                if(count_1  == 0) {
                                    return "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                                } else if(count_1 > 0)
                                    continue A;
                            }
                        }
                        //Vong for doan tren dung thi se nhay qua
                        return "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                    }
                    else if(subQ.getTotal().equalsIgnoreCase("")) {
                        return "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                    }
                }
            } else {
                // The photo message stops the short-term scan, so it is not overwritten by later
                // questions.
                if(item.getCaptureReq().equalsIgnoreCase("1") && item.getLstImage().size() == 0) {
                    errMgs = "Vui lòng chụp hình trước khi thao tác";
                    break;
                }

                // Choice types need at least one checked answer.
                if(item.getQuestionType().equalsIgnoreCase("YN") || item.getQuestionType().equalsIgnoreCase("YNN") || item.getQuestionType().equalsIgnoreCase("SC") || item.getQuestionType().equalsIgnoreCase("MC")) {
                    int count = 0;
                    for (OM_DisplayAnswer oM_DisplayAnswer : item.getLstAnswer()) {
                        if(oM_DisplayAnswer.isCheck())
                            count++;
                    }
                    if(count == 0) {
                        errMgs = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                    }
                }
                else if(item.getQuestionType().equalsIgnoreCase("LABEL")) {
                    // LABEL questions with answers need a value in every answer; an empty answer
                    // list passes.
                    int count = 0;
                    if(!item.getLstAnswer().isEmpty()) {
                        for (OM_DisplayAnswer ans : item.getLstAnswer()) {
                            if (!ans.getValue().equalsIgnoreCase("")) {
                                count++;
                            }
                        }
                        if(count != item.getLstAnswer().size())
                            errMgs = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                    }
                }
                else {
                    int count = 0;
                    // Without answers, the question's own total must be filled. With answers, only
                    // NUM, NUM2 and TEXT answers holding a value are counted, and the count must equal the list
                    // size.
                    if(item.getLstAnswer().isEmpty()) {
                        if(item.getTotal().equalsIgnoreCase(""))
                            errMgs = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                    } else {
                        for (OM_DisplayAnswer ans : item.getLstAnswer()) {
                            if (!ans.getValue().equalsIgnoreCase("") && (item.getQuestionType().equalsIgnoreCase("NUM")
                                    || item.getQuestionType().equalsIgnoreCase("NUM2") || item.getQuestionType().equalsIgnoreCase("TEXT"))) {
                                count++;
                            }
                        }

                        if(count != item.getLstAnswer().size())
                            errMgs = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                    }
                }
            }
        }
        return errMgs;
    }

    /**
     * Writes a Log row naming customer, display and break code; the IMEINbr column receives the
     * third argument, which saveDisplayTrackingSurvey fills with the last rows it built. IsSync is
     * "F" and IsSyncLog "T".
     */
    private void insertLoc (String logType, String log, String IMEINbr) {
        String logTime = Utils.getDay();
        // Example: customer C1, display D1 and break code B1 give "C1 - D1 - B1".
        String custCode = customer.getCode() + " - " + selectedDisplay.getDisplayCode() + " - " + selectedDisplay.getDisplayBreakCode();
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CustCode", custCode);
            values.put("LogType", logType);
            values.put("Descr", log);
            values.put("LogTime", logTime);
            values.put("IMEINbr", IMEINbr);
            values.put("IsSync", "F");
            values.put("IsSyncLog", "T");
            database.insert("Log", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the views, opens the dmsapollo.db database, reads the active user and image folder,
     * and starts with empty display and question lists. isFirstOpen is reset here so a recreated
     * view again ignores the spinner's first selection.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        user = SettingsMy.getActiveUser(getContext());
        storage = Utils.getFolderImages();
        lstDisplay = new ArrayList<>();
        lstQuestion = new ArrayList<>();
        isFirstOpen = true;
        // Questions are laid out in one vertical list with nested scrolling turned off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvListQuestion.setLayoutManager(layoutManager);
        rcvListQuestion.setItemAnimator(new DefaultItemAnimator());
        rcvListQuestion.setHasFixedSize(true);
        rcvListQuestion.setItemViewCacheSize(lstQuestion.size());
        rcvListQuestion.setNestedScrollingEnabled(false);
    }

    /**
     * Hides six toolbar actions. Outside screen 1 the customer-detail action opens
     * CustomerInfoForSeeDialogFragment; returning false lets normal menu handling continue.
     */
    @Override public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        if(screenIndex!=1) {
            MenuItem screenOrder = menu.findItem(R.id.action_cust_detail);
            screenOrder.setOnMenuItemClickListener(item -> {
                CustomerInfoForSeeDialogFragment.newInstance(customerInfo).
                        show(getFragmentManager(), "CustomerInfoForSeeDialogFragment");
                return false;
            });
        }
    }

    /**
     * Handles the camera and deletion results. A camera result reads the location, copies the
     * photo into the storage folder under a generated name, removes the camera's own file and,
     * when a location was found, attaches the photo to the questions with questionCodeSelected.
     * Any exception in this method is logged in the Log table and shown in a dialog that blames
     * low memory.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    double lat = 0.0;
                    double lng = 0.0;
                    double acc  = 0.0;
                    // Latitude, longitude and accuracy stay 0.0 when GoogleService reports no
                    // location.
                    GoogleService gps = new GoogleService(getActivity());
                    gps.getLocation();
                    if (gps.isLocationAvailable) {
                        lat = gps.getLatitude();
                        lng = gps.getLongitude();
                        acc = gps.getAccuracy();
                    }
                    // Index of the last top-level question that received the photo; stays 0 when
                    // none did, so row 0 is refreshed.
                    int indexCurr = 0;
                    String path = camera.getCameraBitmapPath();
                    if (path != null && !path.isEmpty()) {
                        // Without enough free storage nothing is saved and a dialog asks the user
                        // to free space.
                        if(Utils.IsThereStorageSpace()) {
                            String imageName = getImage(path);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            // createDirectoryAndSaveFile receives the bitmap, the generated name,
                            // the folder and the coordinates; the bitmap is recycled afterwards
                            // and the camera's file deleted once copied.
                            Utils.createDirectoryAndSaveFile(getContext(), bitmap , imageName, storage, lat, lng);
                            bitmap.recycle();
                            File file = new File(path);

                            if (file.exists()) {
                                file.delete();
                            }

                            // images without a location are not added
                            if (lat != 0.0 || lng != 0.0) {
                                // In long-term mode only label sub-questions are compared, not the
                                // questions nested under their answers.
                                if(isLongTerm()) {
                                    for (int i=0; i<lstQuestion.size(); i++) {
                                        for (OM_DisplayQuest subQ : lstQuestion.get(i).getLstSubQuest()) {
                                            if(subQ.getQuestionCode().equalsIgnoreCase(questionCodeSelected)) {
                                                List<Image> lstImage = subQ.getLstImage();
                                                Image image = new Image(customer.getDisplayCode(), "", imageName, storage + "/" + imageName, Utils.getDay(), "false", lat, lng, acc);
                                                lstImage.add(image);
                                                subQ.setLstImage(lstImage);
                                                indexCurr = i;
                                            }
                                        }
                                    }
                                }else {
                                    for (int i = 0; i < lstQuestion.size(); i++) {
                                        OM_DisplayQuest item = lstQuestion.get(i);
                                        if (item.getQuestionCode().equalsIgnoreCase(questionCodeSelected)) {
                                            List<Image> lstImage = item.getLstImage();
                                            Image image = new Image(customer.getDisplayCode(), "", imageName, storage + "/" + imageName, Utils.getDay(), "false", lat, lng, acc);
                                            lstImage.add(image);
                                            item.setLstImage(lstImage);
                                            indexCurr = i;
                                        }
                                    }
                                }
                            }
                            // Runs even when the photo was not attached, refreshing row 0 in that
                            // case.
                            questionAdapter.notifyItemChanged(indexCurr);
                        }else {
                            WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                                @Override public void warnDialog() {

                                }

                                @Override public void successDialog() {

                                }

                                @Override public void yesOption() {

                                }

                                @Override public void noOption() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        }
                    }

                }
            }if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK) {
                // Reached after the deletion request as well, since REQUEST_DELETE_IMAGE has the
                // same value; an approved deletion removes the remembered photo from the tree.
                removeImageFromList(selectedDeleteImageDisplayQuest, selectedDeleteImage);
            }
        } catch (Exception e){
            // The log row uses IMEINbr "1" and IsSync "T", unlike the rows insertLoc writes.
            try {
                database.beginTransactionNonExclusive();
                ContentValues values = new ContentValues();
                values.put("CustCode", customer.getCode());
                values.put("LogType", "CaptureImage");
                values.put("Descr", e.getMessage());
                values.put("LogTime", Utils.getDay());
                values.put("IMEINbr", "1");
                values.put("IsSync", "T");
                values.put("IsSyncLog", "T");
                database.insert("Log", null, values);
                database.setTransactionSuccessful();
            } catch (Exception e_log) {
                Toast.makeText(getActivity(), e_log.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }
            PopupInterface callback = new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            };
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình "+e.getMessage(), callback).show(getFragmentManager(), "WarnDialog");
        }

    }

    /**
     * Generates the stored file name: customer code, display code and a yyyyMMddHHmmss timestamp
     * joined by underscores, followed by the extension of the camera file. Example: customer C1,
     * display D1 and a path ending in .jpg give C1_D1_ plus 14 digits plus .jpg. A path without a
     * dot makes substring(-1) throw StringIndexOutOfBoundsException.
     */
    private String getImage(String path) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = df.format(c.getTime());
        String tail;
        tail = path.substring(path.lastIndexOf("."));
        return customer.getCode() + "_" + customer.getDisplayCode() +"_" + formattedDate.concat(tail);
    }

    /**
     * Remembers the photo and its question, then asks createDeleteRequest to remove the file. Up
     * to API 29 the file is deleted directly and the photo leaves the tree at once; from API 30
     * the system asks the user and the tree changes in onActivityResult once the request returns
     * RESULT_OK. A failed launch leaves everything in place.
     */
    private void deletePhoto(OM_DisplayQuest OM_DisplayQuest, Image displayPicture){

        selectedDeleteImage = displayPicture;
        selectedDeleteImageDisplayQuest = OM_DisplayQuest;
        boolean isSuccessDeletePermission = createDeleteRequest(displayPicture.getImageName(), getContext());

        if (isSuccessDeletePermission) {
            if (Build.VERSION.SDK_INT <= 29) {
                removeImageFromList(OM_DisplayQuest, displayPicture);
            }
        }

    }

    /**
     * Builds a new list, so the question's list is replaced rather than edited in place; removal
     * relies on Image's equals. In long-term mode label sub-questions and their answers'
     * sub-questions are compared; otherwise top-level question codes. When none matches,
     * index stays 0 and only row 0 is refreshed.
     */
    private void removeImageFromList(OM_DisplayQuest OM_DisplayQuest, Image displayPicture) {
        int index=0;
        for (int i = 0; i < lstQuestion.size(); i++) {
            if(isLongTerm()) {
                if(removeImageFromSubQuest(lstQuestion.get(i), OM_DisplayQuest, displayPicture)) {
                    index=i;
                    break;
                }
            } else if(OM_DisplayQuest.getQuestionCode().equalsIgnoreCase(lstQuestion.get(i).getQuestionCode())) {
                List<Image> lstImage = new ArrayList<>();
                lstImage.addAll(lstQuestion.get(i).getLstImage());
                lstImage.remove(displayPicture);
                lstQuestion.get(i).setLstImage(lstImage);
                index=i;
                break;
            }
        }
        questionAdapter.notifyItemChanged(index);
    }

    /**
     * For each label sub-question, checks it and then the questions nested under its answers; the
     * first with a matching code gets a copy of its photo list without the picture, and true stops
     * the caller's search.
     */
    private boolean removeImageFromSubQuest(OM_DisplayQuest mainQuest, OM_DisplayQuest OM_DisplayQuest, Image displayPicture) {
        for (OM_DisplayQuest subQ : mainQuest.getLstSubQuest()) {
            List<OM_DisplayQuest> candidates = new ArrayList<>();
            candidates.add(subQ);
            for (OM_DisplayAnswer ans : subQ.getLstAnswer()) {
                candidates.addAll(ans.getLstSubQuest());
            }
            for (OM_DisplayQuest quest : candidates) {
                if(quest.getQuestionCode().equalsIgnoreCase(OM_DisplayQuest.getQuestionCode())) {
                    List<Image> lstImage = new ArrayList<>(quest.getLstImage());
                    lstImage.remove(displayPicture);
                    quest.setLstImage(lstImage);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * From API 30 builds a MediaStore delete request for the URIs ImageUtils finds for the file
     * name and launches it with REQUEST_DELETE_IMAGE; true then means the request was shown, not
     * that the file is gone, and false means launching failed. Below API 30 the file in the
     * storage folder is deleted directly and true is returned whatever File.delete reports.
     */
    public boolean createDeleteRequest(String imageName, Context context){

        if (Build.VERSION.SDK_INT >= 30) {
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.addAll(ImageUtils.getListUriFromFile(imageName, context));
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_DELETE_IMAGE, new Intent(), 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        } else {
            File file = new File( storage + "/" + imageName);
            file.delete();
        }
        return true;
    }
}
