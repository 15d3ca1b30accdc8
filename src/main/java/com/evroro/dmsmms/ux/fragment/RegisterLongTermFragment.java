/*
 * Shows the registration survey for one customer and display: it builds a question tree from local
 * SQLite, attaches today's stored photos, lets the user take up to four photos per question, and
 * saves everything when Next is pressed. onCreateView must run initView first, because it opens
 * the database, loads the user and creates lstQuestion, which createSessionNbr, getListQuestion
 * and loadImageFromDB then use. The Next button validates through isDoing and starts a save chain
 * in which each step calls the next from its finally block and shares the saveFailed flag. The
 * chain ends by opening the summary screen through MainActivity.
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
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.evroro.dmsmms.utils.MsgUtils.ToastLength;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.AnswerDisplayTracking;
import com.evroro.dmsmms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegisterLongTermFragment extends Fragment {

    /**
     * Passed to the camera builder as its photo request code, and matched again in
     * onActivityResult to receive the captured photo.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Used by moveToSetting, which starts the settings screen from the given activity, so that
     * result goes to the activity. It has the same value, 124, as REQUEST_DELETE_IMAGE.
     */
    public static final int REQUEST_SETTING = 124;
    /**
     * Request code for the system delete confirmation on Android 11 and later. Because it equals
     * REQUEST_SETTING, its result is handled by the REQUEST_SETTING case in onActivityResult.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    /**
     * Customer and display are set on the instance and, as JSON, in the arguments bundle, which
     * onCreate reads back in a fragment the system recreates from saved state.
     */
    public static RegisterLongTermFragment newInstance(OM_Display displayCust, CustomerDisplay customer) {
        RegisterLongTermFragment registLongTermFragment = new RegisterLongTermFragment();
        Bundle bundle = new Bundle();
        bundle.putString("customer", Utils.getGsonParser().toJson(customer));
        bundle.putString("selectedDisplay", Utils.getGsonParser().toJson(displayCust));
        registLongTermFragment.setArguments(bundle);
        // Setting the fields directly means onCreate does not need the JSON round trip when this
        // instance is used as created.
        registLongTermFragment.customer = customer;
        registLongTermFragment.selectedDisplay = displayCust;
        return registLongTermFragment;
    }

    @BindView(R.id.btn_next)
    public Button btnNext;

    /**
     * Set by newInstance or restored from the arguments in onCreate. Its display code is
     * overwritten with the selected display's code just before the summary screen opens.
     */
    private CustomerDisplay customer;

    private Camera camera;

    @BindView(R.id.rcv_display_list_question)
    public RecyclerView rcvListQuestion;
    private ArrayAdapter<OM_Display> adapterDT;

    private AnswerDisplayTracking questionAdapter;
    /**
     * The current session row from the SaveValue table, loaded or created by createSessionNbr. The
     * save steps read its SessionNbr and SessionTime, so it must be set before Next is pressed.
     */
    private SaveDataDisplay saveData;

    /**
     * Opened in initView. Every query and save step in this class runs on it, mostly inside a
     * transaction of its own.
     */
    private SQLiteDatabase database;
    private User user;

    /**
     * Top-level questions, each with its answers, sub-questions and images. getListQuestion builds
     * it, the adapter shows it, the camera and delete handlers change it, and isDoing and the save
     * steps read it.
     */
    private List<OM_DisplayQuest> lstQuestion;
    private OM_Display selectedDisplay;
    /**
     * Code of the sub-question the camera was opened for. onTakePicture sets it and
     * onActivityResult reads it when the photo returns.
     */
    private String questionCodeSelected = "";
    private ImageRecycleviewAdapter imageAdapter;

    /**
     * Filled by getLocation only when a location permission is already granted. Otherwise they
     * stay at zero.
     */
    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;

    /**
     * Folder from Utils.getFolderImages. Photo paths are built as storage plus a slash plus the
     * image name, both when images are loaded and when they are captured.
     */
    private String storage = "";

    /**
     * Question and image waiting for the system delete confirmation on Android 11 and later.
     * onActivityResult removes them from the list once the user confirms.
     */
    private OM_DisplayQuest selectedDeleteImageDisplayQuest;
    private Image selectedDeleteImage;
    /**
     * Set by any save step that fails. runSaveChain clears it before starting and marks the outer
     * transaction successful only if it is still false.
     */
    private boolean saveFailed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The arguments are read only while the fields are still empty, as in a fragment the
        // system rebuilt. An instance made by newInstance keeps the fields it was given.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
            selectedDisplay = Utils.getGsonParser().fromJson(getArguments().getString("selectedDisplay"), OM_Display.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen configures MainActivity's toolbar: it shows the title and back navigation and
        // hides the home icon, bottom bar and step view. The casts require the host activity to be
        // MainActivity.
        View rootView = inflater.inflate(R.layout.fragment_regist_long_term, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Đăng kí hạng mục chương trình");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView must come first because it binds the views and sets database, user, lstQuestion
        // and storage, which every later call reads. getListQuestion comes last because its
        // finally block calls loadImageFromDB, which builds and attaches the adapter.
        initView(rootView);
        eventNext();
        createSessionNbr();
        getLocation();
        getListQuestion();
        return rootView;
    }

    private void getLocation(){
        //xin quyen truoc thi moi lay duoc vi tri gps
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 10 is not handled in onRequestPermissionsResult, so granting the
            // permission here does not fetch a location. lat and lng stay at zero until
            // getLocation runs again.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.INTERNET}, 10);
            return;
        }
        // The coordinates are read right after getLocation, so they hold whatever GoogleService
        // has at that moment.
        GoogleService googleService = new GoogleService(getActivity());
        googleService.getLocation();
        lat = googleService.getLatitude();
        lng = googleService.getLongitude();
        accuracy = googleService.getAccuracy();
    }

    /**
     * Attaches today's stored photos to the sub-questions in lstQuestion, then builds the question
     * adapter. lstQuestion must already be filled, which is why getListQuestion calls this from
     * its finally block.
     */
    private void loadImageFromDB() {
        try {
            database.beginTransactionNonExclusive();
            // Selects today's photo rows for this customer, salesman, company and display. The
            // date part of VisitDate, which strftime formats as year-month-day, must exactly equal
            // the string from Utils.getCurrentDay, so rows from earlier visits are left out.
            String query = " SELECT Image, QuestionCode, VisitDate,IsSync,DisplayCode, Lat, Lng, Accuracy  FROM OM_DisplayReg_PicsTracking WHERE CustomerCode = ?" +
                    " AND SalesmanCode = ? AND CpnyCode = ?" +
                    " AND strftime('%Y-%m-%d', VisitDate) = ?" +
                    " AND DisplayCode = ?";
            // The values are bound as arguments, so quotes in the codes need no escaping in this
            // query.
            Cursor cursor = database.rawQuery(query, new String[]{
                    String.valueOf(customer.getCode()),
                    String.valueOf(user.getUserCode()),
                    String.valueOf(customer.getCpnyCode()),
                    String.valueOf(Utils.getCurrentDay()),
                    String.valueOf(selectedDisplay.getDisplayCode())});
            // Each row becomes an Image that carries its full path, its sync flag and the
            // coordinates stored with it.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String image = cursor.getString(cursor.getColumnIndex("Image"));
                String questionCode = cursor.getString(cursor.getColumnIndex("QuestionCode"));
                String sessionTime = cursor.getString(cursor.getColumnIndex("VisitDate"));
                String IsSync = cursor.getString(cursor.getColumnIndex("IsSync"));
                String displayCode = cursor.getString(cursor.getColumnIndex("DisplayCode"));
                double lat = cursor.getDouble(cursor.getColumnIndex("Lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("Lng"));
                double accuracy = cursor.getDouble(cursor.getColumnIndex("Accuracy"));

                String path = storage + "/" +image;
                // The image is added to the matching sub-question's own list. Questions without
                // sub-questions receive no images here.
                for (OM_DisplayQuest quest : lstQuestion) {
                    for (OM_DisplayQuest questSub : quest.getLstSubQuest()) {
                        if (questSub.getQuestionCode().equalsIgnoreCase(questionCode)) {
                            List<Image> lstImage = questSub.getLstImage() == null ? new ArrayList<Image>() : questSub.getLstImage();
                            lstImage.add(new Image(questionCode, displayCode, image, path, sessionTime, IsSync, lat, lng, accuracy));
                            questSub.setLstImage(lstImage);
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // A failure still reaches the finally block, so the adapter is built from whatever
            // questions and images were loaded.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            // The adapter is built here, after the images are attached, so stored photos appear
            // when the list is first shown. A new adapter is made on every call and replaces the
            // earlier one.
            questionAdapter = new AnswerDisplayTracking(getActivity(), lstQuestion, new QuestionInterface() {

                @Override
                public void onTouch() {
                    // onTouch redraws every row of the list.
                    questionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnswerChooseClick(OM_DisplayAnswer answer, boolean isCheck) {

                }

                @Override
                public void onAnswerSubChooseClick(OM_DisplayQuest quest, OM_DisplayAnswer answer, boolean isCheck) {

                }

                @Override
                public void onTakePicture(OM_DisplayQuest quest) {
                    // Each question allows at most four photos. With a null list or fewer than
                    // four photos, the question code is remembered and the permission check
                    // starts. For example, a question with three photos may take another, while a
                    // fourth request is refused with a toast.
                    if (quest.getLstImage() == null) {
                        questionCodeSelected = quest.getQuestionCode();
                        requestPermission();
                    } else {
                        if (quest.getLstImage().size() >= 4) {
                            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", ToastLength.SHORT);
                        } else {
                            questionCodeSelected = quest.getQuestionCode();
                            requestPermission();
                        }
                    }
                }

                @Override
                public void deleteImage(OM_DisplayQuest quest, Image image) {
                    // Deletion goes through deletePhoto, which on Android 11 and later waits for a
                    // system confirmation before changing the list.
                    deletePhoto(quest, image);
                }

            }, 1);
            rcvListQuestion.setAdapter(questionAdapter);
        }
    }

    /**
     * Keeps one session per day. It reads every SaveValue row and keeps the last one read. If that
     * row's SessionTime, converted by Utils.convertStringToDate, does not match the current day,
     * all rows are deleted. When no session remains, a new one is built and inserted.
     */
    private void createSessionNbr() {
        try {
            database.beginTransaction();
            String sql = "SELECT * FROM SaveValue";
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                saveData = new SaveDataDisplay(
                        cursor.getString(cursor.getColumnIndex("SessionNbr")),
                        cursor.getString(cursor.getColumnIndex("CustCode")),
                        cursor.getString(cursor.getColumnIndex("CpnyCode")),
                        cursor.getString(cursor.getColumnIndex("UserCode")),
                        cursor.getString(cursor.getColumnIndex("SessionTime")),
                        cursor.getString(cursor.getColumnIndex("DisplayCode")),
                        cursor.getString(cursor.getColumnIndex("DisplayBreakCode")));
            }
            cursor.close();
            if (saveData != null) {
                // A row saved on an earlier day gives a different day string, so the table is
                // cleared and a new session is made below. A row from today is reused, and its
                // SessionNbr stays the same.
                if (!Utils.convertStringToDate(saveData.getSessionTime()).equalsIgnoreCase(Utils.getCurrentDay())) {
                    database.delete("SaveValue", null, null);
                    saveData = null;
                }
            }
            if (saveData == null) {
                // The session number is the user code, an underscore, then Utils.getDayNBR(). For
                // user code U1 it starts with "U1_".
                saveData = new SaveDataDisplay(
                        user.getUserCode() + "_" +
                                Utils.getDayNBR(),
                        customer.getCode(),
                        customer.getCpnyCode(),
                        user.getUserCode(),
                        Utils.getDay(),
                        customer.getDisplayCode(),
                        customer.getDisplayBreakCode());

                ContentValues values = new ContentValues();
                values.put("SessionNbr", saveData.getSessionNbr());
                values.put("CustCode", saveData.getCustCode());
                values.put("CpnyCode", saveData.getCpnyCode());
                values.put("UserCode", saveData.getUserCode());
                values.put("SessionTime", saveData.getSessionTime());
                values.put("DisplayCode", saveData.getDisplayCode());
                values.put("DisplayBreakCode", saveData.getDisplayBreakCode());

                // The row is written so that a later visit to this screen on the same day finds it
                // and reuses it.
                database.insert("SaveValue", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            // On error the transaction is not marked successful, so endTransaction rolls back any
            // delete or insert. saveData may still be set or null, depending on where the error
            // happened.
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds and inserts a new session the same way createSessionNbr does, but does not read or
     * clear existing SaveValue rows first.
     */
    private void createNewSessionNbr() {
        try {
            database.beginTransaction();
            saveData = new SaveDataDisplay(
                    user.getUserCode() + "_" +
                            Utils.getDayNBR(),
                    customer.getCode(),
                    customer.getCpnyCode(),
                    user.getUserCode(),
                    Utils.getDay(),
                    customer.getDisplayCode(),
                    customer.getDisplayBreakCode());

            ContentValues values = new ContentValues();
            values.put("SessionNbr", saveData.getSessionNbr());
            values.put("CustCode", saveData.getCustCode());
            values.put("CpnyCode", saveData.getCpnyCode());
            values.put("UserCode", saveData.getUserCode());
            values.put("SessionTime", saveData.getSessionTime());
            values.put("DisplayCode", saveData.getDisplayCode());
            values.put("DisplayBreakCode", saveData.getDisplayBreakCode());

            database.insert("SaveValue", null, values);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, ex.getMessage(), ToastLength.LONG);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds lstQuestion from the question query for this display, customer and break code, with
     * the literal 'R' as the third argument. Each row is handled by its QuestionType: YN, LABEL,
     * or any other type. The finally block calls loadImageFromDB, so images and the adapter are
     * set up even after an error.
     */
    private void getListQuestion() {
        try {
            database.beginTransaction();
            // String.format fills the template's placeholders in order, so the argument order must
            // match the string resource. Each value arrives as a complete quoted literal from
            // sqlLiteral.
            String queryQuest = String.format(getString(R.string.GetLongQuestRegister), sqlLiteral(selectedDisplay.getDisplayCode()), sqlLiteral(customer.getCode()), "'R'", sqlLiteral(customer.getDisplayBreakCode()));
            Cursor cursorQuest = database.rawQuery(queryQuest, null);
            for (int i = 0; i < cursorQuest.getCount(); i++) {
                cursorQuest.moveToPosition(i);
                List<OM_DisplayAnswer> lstAswer = new ArrayList<>();
                String questionCode = cursorQuest.getString(cursorQuest.getColumnIndex("QuestionCode"));
                String questionType = cursorQuest.getString(cursorQuest.getColumnIndex("QuestionType"));
                // YN questions get their answers from GetAnswerYN and an empty sub-question list,
                // so isDoing and the save steps treat them as questions without sub-questions.
                if (questionType.equalsIgnoreCase("YN")) {
                    // This template uses @-named placeholders that are replaced as plain text. The
                    // values only have their single quotes doubled by escapeQuotes and are not
                    // wrapped in quotes.
                    String query = getString(R.string.GetAnswerYN).replace("@CustomerCode", escapeQuotes(customer.getCode())).replace("@DisplayCode", escapeQuotes(customer.getDisplayCode())).replace("@QuestionCode", escapeQuotes(questionCode)).replace("@DisplayBreakCode", escapeQuotes(customer.getDisplayBreakCode()));
                    Cursor answerCursor = database.rawQuery(query, null);
                    for (int ii = 0; ii < answerCursor.getCount(); ii++) {
                        answerCursor.moveToPosition(ii);
                        // The last argument is true when AnswerDescr holds text. getString returns
                        // null for a NULL column, and equalsIgnoreCase on null would throw, so
                        // AnswerDescr must not be NULL here.
                        OM_DisplayAnswer answer = new OM_DisplayAnswer(
                                answerCursor.getString(answerCursor.getColumnIndex("CpnyCode")),
                                answerCursor.getString(answerCursor.getColumnIndex("DisplayCode")),
                                answerCursor.getString(answerCursor.getColumnIndex("DisplayBreakCode")),
                                questionCode,
                                answerCursor.getString(answerCursor.getColumnIndex("AnswerCode")),
                                answerCursor.getString(answerCursor.getColumnIndex("Descr")),
                                answerCursor.getString(answerCursor.getColumnIndex("Result")),
                                answerCursor.getString(answerCursor.getColumnIndex("Oper")),
                                answerCursor.getString(answerCursor.getColumnIndex("Condition")),
                                !answerCursor.getString(answerCursor.getColumnIndex("AnswerDescr")).equalsIgnoreCase(""));

                        lstAswer.add(answer);
                    }
                    answerCursor.close();

                    OM_DisplayQuest quest = new OM_DisplayQuest(
                            cursorQuest.getString(cursorQuest.getColumnIndex("CpnyCode")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("DisplayCode")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("DisplayBreakCode")),
                            questionCode,
                            cursorQuest.getString(cursorQuest.getColumnIndex("QuestionType")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("Content")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("CaptureReq")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("ParentQuestCode")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("GroupCode")),
                            cursorQuest.getString(cursorQuest.getColumnIndex("Condition")));
                    quest.setLstAnswer(lstAswer);
                    quest.setLstSubQuest(new ArrayList<OM_DisplayQuest>());

                    lstQuestion.add(quest);
                } else {
                    // A LABEL question is a heading whose sub-questions come from GetSubLabel1.
                    // Each sub-question then loads its own answers in the loop below.
                    if (questionType.equalsIgnoreCase("LABEL")) {
                        List<OM_DisplayQuest> lstSubQuest = new ArrayList<>();
                        String queryLabel = String.format(getString(R.string.GetSubLabel1), sqlLiteral(selectedDisplay.getDisplayCode()),
                                sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(questionCode), sqlLiteral(customer.getCode()));
                        Cursor cursorLabel = database.rawQuery(queryLabel, null);
                        for (int ii = 0; ii < cursorLabel.getCount(); ii++) {
                            cursorLabel.moveToPosition(ii);

                            // NUM and TEXT sub-questions carry their stored AnswerDescr as the
                            // last constructor value. Other types get an empty string.
                            String descrAnswer = "";
                            if (cursorLabel.getString(cursorQuest.getColumnIndex("QuestionType")).equalsIgnoreCase("NUM") || cursorLabel.getString(cursorQuest.getColumnIndex("QuestionType")).equalsIgnoreCase("TEXT")) {
                                descrAnswer = cursorLabel.getString(cursorLabel.getColumnIndex("AnswerDescr"));
                            }
                            OM_DisplayQuest label = new OM_DisplayQuest(
                                    cursorLabel.getString(cursorLabel.getColumnIndex("CpnyCode")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("DisplayCode")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("DisplayBreakCode")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("QuestionCode")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("QuestionType")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("Content")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("CaptureReq")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("ParentQuestCode")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("GroupCode")),
                                    cursorLabel.getString(cursorLabel.getColumnIndex("Condition")),
                                    "", descrAnswer);

                            lstSubQuest.add(label);
                        }
                        cursorLabel.close();

                        for (OM_DisplayQuest subQuest : lstSubQuest) {
                            List<OM_DisplayAnswer> lstAnswerSubLabel = new ArrayList<>();
                            String exQuery = "";
                            // TEXT and NUM sub-questions use the TEXT answer query and all others
                            // use the general one. Both queries take the same five arguments in
                            // the same order.
                            if (subQuest.getQuestionType().equalsIgnoreCase("TEXT") || subQuest.getQuestionType().equalsIgnoreCase("NUM")) {
                                exQuery = String.format(getString(R.string.GetListAwserSubLabelTEXT1), sqlLiteral(selectedDisplay.getDisplayCode()),
                                        sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(questionCode), sqlLiteral(subQuest.getQuestionCode()), sqlLiteral(customer.getCode()));
                            } else {
                                exQuery = String.format(getString(R.string.GetListAwserSubLabel1), sqlLiteral(selectedDisplay.getDisplayCode()),
                                        sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(questionCode), sqlLiteral(subQuest.getQuestionCode()), sqlLiteral(customer.getCode()));
                            }
                            Cursor cursorexQuery = database.rawQuery(exQuery, null);

                            for (int iii = 0; iii < cursorexQuery.getCount(); iii++) {
                                cursorexQuery.moveToPosition(iii);
                                OM_DisplayAnswer a = new OM_DisplayAnswer(
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("CpnyCode")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("DisplayCode")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("DisplayBreakCode")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("QuestionCode")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("AnswerCode")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("Descr")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("Result")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("Oper")),
                                        cursorexQuery.getString(cursorexQuery.getColumnIndex("Condition")),
                                        !cursorexQuery.getString(cursorexQuery.getColumnIndex("AnswerDescr")).equalsIgnoreCase(""));
                                lstAnswerSubLabel.add(a);
                            }
                            subQuest.setLstAnswer(lstAnswerSubLabel);
                            cursorexQuery.close();
                        }
                        // Only this branch passes POSMCode, which saveOM_DisplayCust writes for
                        // each complete question. Only LABEL questions can reach that insert,
                        // because the other types have no sub-questions and isDoing returns "0"
                        // for them.
                        OM_DisplayQuest quest = new OM_DisplayQuest(
                                cursorQuest.getString(cursorQuest.getColumnIndex("CpnyCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("DisplayCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("DisplayBreakCode")),
                                questionCode,
                                cursorQuest.getString(cursorQuest.getColumnIndex("QuestionType")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("Content")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("CaptureReq")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("ParentQuestCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("GroupCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("Condition")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("POSMCode")));

                        quest.setLstSubQuest(lstSubQuest);

                        lstQuestion.add(quest);
                    } else {
                        // This branch filters by the customer's display code, while the YN
                        // branch's answer query also uses the customer's code and the LABEL
                        // queries use selectedDisplay's.
                        String query = String.format(getString(R.string.GetSubQuest), sqlLiteral(customer.getDisplayCode()), sqlLiteral(customer.getDisplayBreakCode()), sqlLiteral(questionCode), sqlLiteral(customer.getCode()));
                        Cursor answerCursor = database.rawQuery(query, null);

                        String answer = "";
                        String total = "";
                        for (int iii = 0; iii < answerCursor.getCount(); iii++) {
                            answerCursor.moveToPosition(iii);

                            // The first row is not an answer: it supplies the question's current
                            // AnswerCode and Total. Later rows become unchecked answers. For
                            // example, three rows give one answer and total pair plus two answers,
                            // and a single row gives no answers.
                            if (iii == 0) {
                                answer = answerCursor.getString(answerCursor.getColumnIndex("AnswerCode"));
                                total = answerCursor.getString(answerCursor.getColumnIndex("Total"));
                            } else {
                                OM_DisplayAnswer a = new OM_DisplayAnswer(
                                        answerCursor.getString(answerCursor.getColumnIndex("CpnyCode")),
                                        answerCursor.getString(answerCursor.getColumnIndex("DisplayCode")),
                                        answerCursor.getString(answerCursor.getColumnIndex("DisplayBreakCode")),
                                        answerCursor.getString(answerCursor.getColumnIndex("QuestionCode")),
                                        answerCursor.getString(answerCursor.getColumnIndex("AnswerCode")),
                                        answerCursor.getString(answerCursor.getColumnIndex("Descr")),
                                        answerCursor.getString(answerCursor.getColumnIndex("Result")),
                                        answerCursor.getString(answerCursor.getColumnIndex("Oper")),
                                        answerCursor.getString(answerCursor.getColumnIndex("Condition")),
                                        false,
                                        answerCursor.getString(answerCursor.getColumnIndex("Total")));

                                lstAswer.add(a);
                            }
                        }
                        answerCursor.close();
                        OM_DisplayQuest quest = new OM_DisplayQuest(
                                cursorQuest.getString(cursorQuest.getColumnIndex("CpnyCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("DisplayCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("DisplayBreakCode")),
                                questionCode,
                                cursorQuest.getString(cursorQuest.getColumnIndex("QuestionType")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("Content")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("CaptureReq")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("ParentQuestCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("GroupCode")),
                                cursorQuest.getString(cursorQuest.getColumnIndex("Condition")),
                                answer, total);

                        quest.setLstAnswer(lstAswer);
                        quest.setLstSubQuest(new ArrayList<OM_DisplayQuest>());

                        lstQuestion.add(quest);
                    }
                }
            }
            cursorQuest.close();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Called even after a failure, so the screen still gets an adapter.
            loadImageFromDB();
        }
    }

    /**
     * For example, a'b becomes 'a''b' with the quotes included. A null value becomes the literal
     * 'null' because of String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Only doubles single quotes, so a'b becomes a''b. A null value throws NullPointerException.
     */
    private static String escapeQuotes(String value) {
        return value.replace("'", "''");
    }

    /**
     * Third step of the save chain. It adds one OM_DisplayReg_Tracking row for today with IsSync
     * "F" and Status "N", tagged with the session number from saveData.
     */
    private void saveDisplayTracking() {
        try {
            database.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("CpnyCode", user.getCpnyCode());
            values.put("SalesmanCode", user.getUserCode());
            values.put("CustomerCode", customer.getCode());
            values.put("RegDate", Utils.getDay());
            values.put("DisplayCode", selectedDisplay.getDisplayCode());
            values.put("DisplayBreakCode", customer.getDisplayBreakCode());
            values.put("SessionNbr", saveData.getSessionNbr());
            values.put("IsSync", "F");
            values.put("Status", "N");

            database.insert("OM_DisplayReg_Tracking", null, values);

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            saveFailed = true;
        } finally {
            database.endTransaction();
            // Called from finally, so survey rows are written even when this insert failed.
            // saveFailed then stops the outer transaction from being marked successful.
            saveDisplayTrackingSurvey();
        }
    }

    /**
     * Writes the survey answers. A question with sub-questions has each sub-question handled;
     * otherwise the question itself is handled. NUM and TEXT give one row holding the typed total.
     * SC gives one row per checked answer, with the question's note. Any other type, such as YN,
     * writes nothing. For example, an SC sub-question with two checked answers gives two rows.
     */
    private void saveDisplayTrackingSurvey() {
        try {
            database.beginTransactionNonExclusive();

            for (OM_DisplayQuest quests : lstQuestion) {
                if (quests.getLstSubQuest().size() > 0) {
                    for (OM_DisplayQuest quest : quests.getLstSubQuest()) {
                        if (quest.getQuestionType().equalsIgnoreCase("NUM") || quest.getQuestionType().equalsIgnoreCase("TEXT")) {

                            ContentValues cv = new ContentValues();
                            cv.put("CpnyCode", user.getCpnyCode());
                            cv.put("SalesmanCode", user.getUserCode());
                            cv.put("CustomerCode", customer.getCode());
                            cv.put("SessionTime", saveData.getSessionTime());
                            cv.put("DisplayCode", selectedDisplay.getDisplayCode());
                            cv.put("DisplayBreakCode", customer.getDisplayBreakCode());
                            cv.put("QuestionCode", quest.getQuestionCode());
                            cv.put("AnswerCode", "");
                            // The typed value is kept in the question's total, not in an answer,
                            // so AnswerCode stays empty.
                            cv.put("AnswerDescr", quest.getTotal());
                            cv.put("SessionNbr", saveData.getSessionNbr());
                            cv.put("IsSync", "F");
                            cv.put("Note", "");

                            database.insert("OM_DisplayReg_TrackingSurvey", null, cv);
                        } else {
                            if (quest.getQuestionType().equalsIgnoreCase("SC")) {
                                for (OM_DisplayAnswer answer : quest.getLstAnswer()) {
                                    if (answer.isCheck()) {
                                        ContentValues cv = new ContentValues();
                                        cv.put("CpnyCode", user.getCpnyCode());
                                        cv.put("SalesmanCode", user.getUserCode());
                                        cv.put("CustomerCode", customer.getCode());
                                        cv.put("SessionTime", saveData.getSessionTime());
                                        cv.put("DisplayCode", selectedDisplay.getDisplayCode());
                                        cv.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                        cv.put("QuestionCode", quest.getQuestionCode());
                                        cv.put("AnswerCode", answer.getAnswerCode());
                                        cv.put("AnswerDescr", answer.getDescr());
                                        cv.put("SessionNbr", saveData.getSessionNbr());
                                        cv.put("IsSync", "F");
                                        cv.put("Note", quest.getNote());

                                        database.insert("OM_DisplayReg_TrackingSurvey", null, cv);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (quests.getQuestionType().equalsIgnoreCase("NUM") || quests.getQuestionType().equalsIgnoreCase("TEXT")) {
                        ContentValues cv = new ContentValues();
                        cv.put("CpnyCode", user.getCpnyCode());
                        cv.put("SalesmanCode", user.getUserCode());
                        cv.put("CustomerCode", customer.getCode());
                        cv.put("SessionTime", saveData.getSessionTime());
                        cv.put("DisplayCode", selectedDisplay.getDisplayCode());
                        cv.put("DisplayBreakCode", customer.getDisplayBreakCode());
                        cv.put("QuestionCode", quests.getQuestionCode());
                        cv.put("AnswerCode", "");
                        cv.put("AnswerDescr", quests.getTotal());
                        cv.put("SessionNbr", saveData.getSessionNbr());
                        cv.put("IsSync", "F");
                        cv.put("Note", "");

                        database.insert("OM_DisplayReg_TrackingSurvey", null, cv);
                    } else {
                        if (quests.getQuestionType().equalsIgnoreCase("SC")) {
                            for (OM_DisplayAnswer answer : quests.getLstAnswer()) {
                                if (answer.isCheck()) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("CpnyCode", user.getCpnyCode());
                                    cv.put("SalesmanCode", user.getUserCode());
                                    cv.put("CustomerCode", customer.getCode());
                                    cv.put("SessionTime", saveData.getSessionTime());
                                    cv.put("DisplayCode", selectedDisplay.getDisplayCode());
                                    cv.put("DisplayBreakCode", customer.getDisplayBreakCode());
                                    cv.put("QuestionCode", quests.getQuestionCode());
                                    cv.put("AnswerCode", answer.getAnswerCode());
                                    cv.put("AnswerDescr", answer.getDescr());
                                    cv.put("SessionNbr", saveData.getSessionNbr());
                                    cv.put("IsSync", "F");
                                    cv.put("Note", quests.getNote());

                                    database.insert("OM_DisplayReg_TrackingSurvey", null, cv);
                                }
                            }
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            saveFailed = true;
        } finally {
            database.endTransaction();
            // The next step runs even after a failure here, as in every step of the chain.
            saveDisplayPicsTracking();
        }
    }

    /**
     * Writes one OM_DisplayReg_PicsTracking row per image. Images come from the sub-questions when
     * the question has any, otherwise from the question itself. VisitDate takes the session time,
     * CaptureTime takes the image's own time, and each row stores the image's coordinates and sets
     * both sync flags to "F".
     */
    private void saveDisplayPicsTracking() {
        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplayQuest quest : lstQuestion) {
                if (quest.getLstSubQuest().size() > 0) {
                    for (OM_DisplayQuest subQuest : quest.getLstSubQuest()) {
                        for (Image image : subQuest.getLstImage()) {
                            ContentValues values = new ContentValues();
                            values.put("CpnyCode", user.getCpnyCode());
                            values.put("SalesmanCode", user.getUserCode());
                            values.put("CustomerCode", customer.getCode());
                            values.put("VisitDate", saveData.getSessionTime());
                            values.put("DisplayCode", selectedDisplay.getDisplayCode());
                            values.put("QuestionCode", subQuest.getQuestionCode());
                            values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                            values.put("CaptureTime", image.getSessionTime());
                            values.put("Image", image.getImageName());
                            values.put("Note", "");
                            values.put("SessionNbr", saveData.getSessionNbr());
                            values.put("IsSync", "F");
                            values.put("IsSyncImage", "F");
                            values.put("Lat", image.getLat());
                            values.put("Lng", image.getLng());
                            values.put("Accuracy", image.getAccuracy());

                            database.insert("OM_DisplayReg_PicsTracking", null, values);
                        }
                    }
                } else {
                    for (Image image : quest.getLstImage()) {
                        ContentValues values = new ContentValues();
                        values.put("CpnyCode", user.getCpnyCode());
                        values.put("SalesmanCode", user.getUserCode());
                        values.put("CustomerCode", customer.getCode());
                        values.put("VisitDate", saveData.getSessionTime());
                        values.put("DisplayCode", selectedDisplay.getDisplayCode());
                        values.put("QuestionCode", quest.getQuestionCode());
                        values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                        values.put("CaptureTime", image.getSessionTime());
                        values.put("Image", image.getImageName());
                        values.put("Note", "");
                        values.put("SessionNbr", saveData.getSessionNbr());
                        values.put("IsSync", "F");
                        values.put("IsSyncImage", "F");
                        values.put("Lat", image.getLat());
                        values.put("Lng", image.getLng());
                        values.put("Accuracy", image.getAccuracy());

                        database.insert("OM_DisplayReg_PicsTracking", null, values);
                    }
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            saveFailed = true;
            // A return inside catch does not skip finally. The transaction is still ended, and the
            // approval check and navigation below are skipped after an error.
            return;
        } finally {
            database.endTransaction();
            // When the approval setting is on, saveOM_DisplayCust runs and opens the summary
            // itself. Otherwise the summary opens here directly. Either way it opens before
            // runSaveChain ends the outer transaction.
            if (!saveFailed && isApproveRegCust()) {
                saveOM_DisplayCust();
            } else if (!saveFailed) {
                customer.setDisplayCode(selectedDisplay.getDisplayCode());
                ((MainActivity) getActivity()).onSummaryRegisterLongTermSelected(customer, selectedDisplay);
            }
        }
    }

    // Kiem tra co config khong
    private boolean isApproveRegCust() {
        // Counts the rows with Code 'ApproveRegCust' and VarInt '1' by stepping through the
        // cursor. One or more rows means the setting is on.
        int total = 0;
        try {
            database.beginTransactionNonExclusive();
            String query = "SELECT * FROM Configurations WHERE Code = 'ApproveRegCust' AND VarInt = '1'";
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                total += 1;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // The result is returned from the finally block, so a query error leaves total at zero
            // and gives false.
            database.endTransaction();
            if (total > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Adds an OM_DisplayCust row for each question that isDoing finds complete, checking one
     * question at a time. For example, a LABEL question with both sub-questions answered and any
     * required photos taken gives "", and one row is written with its POSMCode and an empty
     * Budget.
     */
    private void saveOM_DisplayCust() {

        try {
            database.beginTransactionNonExclusive();
            for (OM_DisplayQuest quest : lstQuestion) {
                List<OM_DisplayQuest> lstItemQuest = new ArrayList<>();
                lstItemQuest.add(quest);

                String doing = isDoing(lstItemQuest);
                if (doing.equalsIgnoreCase("")) {
                    ContentValues values = new ContentValues();
                    values.put("CpnyCode", customer.getCpnyCode());
                    values.put("CustCode", customer.getCode());
                    values.put("DisplayCode", selectedDisplay.getDisplayCode());
                    values.put("DisplayBreakCode", customer.getDisplayBreakCode());
                    values.put("Budget", "");
                    values.put("RegisDate", Utils.getDay());
                    values.put("POSMCode", quest.getPOSMCode());

                    database.insert("OM_DisplayCust", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            saveFailed = true;
            // As above, the return does not skip finally; the check there keeps the summary
            // screen from opening after an error.
            return;
        } finally {
            database.endTransaction();
            if (!saveFailed) {
                customer.setDisplayCode(selectedDisplay.getDisplayCode());
                ((MainActivity) getActivity()).onSummaryRegisterLongTermSelected(customer, selectedDisplay);
            }
        }
    }

    /**
     * Starting point for taking a photo. With GPS off, a warning with no actions is shown and the
     * camera does not open.
     */
    private void requestPermission() {
        if(!Utils.onOffGps(getActivity())){
            WarnDialog dialog = WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {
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
            });
            dialog.show(getFragmentManager(), "WarnDialog");
        } else {
            int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The request is made when all five permissions are missing or the camera permission
            // is missing. Otherwise the camera opens directly without asking for the rest.
            if ((permission != PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                // Code 122 is matched in onRequestPermissionsResult, which opens the camera once
                // the camera permission is granted.
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 122);

                // Shown alongside the system request. Its warnDialog action opens the app's
                // settings page through moveToSetting.
                WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {
                    @Override
                    public void warnDialog() {
                        moveToSetting(getActivity());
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
                });
                warnDialog.show(getFragmentManager(), "WarnDialog");
            } else {
                takepicture();
            }
        }
    }

    /**
     * Because it is static, it starts the settings screen from the given activity. The result goes
     * to that activity's onActivityResult with REQUEST_SETTING, not to this fragment.
     */
    public static void moveToSetting(final Activity activity) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera once request 122 returns with the camera permission granted.
        if (requestCode == 122 && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takepicture();
        }
    }

    /**
     * The camera writes jpg files into a "pics" directory with image height 400 and a name of "_"
     * plus the current date string, then reports back with REQUEST_CAMERA. If building throws,
     * camera keeps its previous value, and that value is still passed to MainActivity.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity)getActivity()).setCamera(camera);
    }

    /**
     * Checks answers question by question. A sub-question counts as answered when it is SC with at
     * least one checked answer, or any other type with a non-empty total. The scan stops at the
     * first partly answered question and returns an "answer all" message. A fully answered
     * question whose sub-question has CaptureReq "1" and no photo sets a photo message. The scan
     * continues after that, but a later question with nothing answered does not replace it.
     * Example: 2 of 3 sub-questions answered gives the "answer all" message; 0 of 3 gives "0"; 3
     * of 3 with photos gives "".
     */
    private String isDoing(List<OM_DisplayQuest> lstQuest) {
        String result = "";
        for (OM_DisplayQuest quest : lstQuest) {
            int total = 0;
            for (OM_DisplayQuest subQuest : quest.getLstSubQuest()) {
                if (subQuest.getQuestionType().equalsIgnoreCase("SC")) {
                    for (OM_DisplayAnswer answer : subQuest.getLstAnswer()) {
                        if (answer.isCheck()) {
                            total += 1;
                        }
                    }
                } else {
                    if (!subQuest.getTotal().equalsIgnoreCase("")) {
                        total += 1;
                    }
                }
            }

            if (total < quest.getLstSubQuest().size() && total > 0) {
                result = "Vui lòng trả lời hết câu hỏi :" + quest.getContent();
                break;
            } else if (total == quest.getLstSubQuest().size()) {
                for (OM_DisplayQuest subQuest : quest.getLstSubQuest()) {
                    // The inner break leaves only the sub-question loop, so each question sets at
                    // most one missing-photo message.
                    if (subQuest.getCaptureReq().equalsIgnoreCase("1") && subQuest.getLstImage().size() == 0) {
                        result = "Vui lòng chụp hình câu hỏi :" + quest.getContent();
                        break;
                    }
                }
            }

            // A question with no sub-questions also has total 0, so YN and other questions without
            // sub-questions set "0" when no other message was found.
            if (total == 0 && TextUtils.isEmpty(result)) {
                result = "0";
            }
        }
        return result;
    }

    /**
     * Both an empty result and "0" lead to a save. Any other text is a validation message shown in
     * a dialog, and nothing is saved.
     */
    private void eventNext() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String message = isDoing(lstQuestion);
                if (!TextUtils.isEmpty(message)) {
                    if(message.equalsIgnoreCase("0")){
                        runSaveChain();
                    } else {
                        WarnDialog dialog = WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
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
                        });
                        dialog.show(getFragmentManager(), "WarnDialog");
                    }
                } else {
                    runSaveChain();
                }
            }
        });
    }

    /**
     * Runs the save chain inside one transaction, so a failed step rolls back every earlier step.
     */
    private void runSaveChain() {
        // Cleared first, because the flag keeps its value from any earlier press.
        saveFailed = false;
        database.beginTransactionNonExclusive();
        try {
            deleteDisplayTrackingSurvey();
            if (!saveFailed) {
                database.setTransactionSuccessful();
            }
        } finally {
            // Ends the outer transaction. Rows are committed only if it was marked successful
            // above and every nested step marked its own transaction successful.
            database.endTransaction();
        }
    }

    /**
     * Start of the save chain. The order is: delete survey rows, delete picture rows, insert the
     * tracking row, insert survey rows, insert picture rows, then check the approval setting. Each
     * step calls the next from its finally block, so every step runs even if an earlier one threw.
     * Each step's transaction is nested in the one opened by runSaveChain, so a failure part-way
     * rolls back the earlier deletes and inserts.
     */
    private void deleteDisplayTrackingSurvey() {
        try {
            database.beginTransactionNonExclusive();
            // Removes survey rows that match these four values before the new rows are inserted
            // later in the chain.
            database.delete("OM_DisplayReg_TrackingSurvey",
                    "CustomerCode = ? AND SalesmanCode = ? AND DisplayCode = ? AND DisplayBreakCode = ?",
                    new String[]{
                            String.valueOf(customer.getCode()),
                            String.valueOf(user.getUserCode()),
                            String.valueOf(selectedDisplay.getDisplayCode()),
                            String.valueOf(selectedDisplay.getDisplayBreakCode())});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            saveFailed = true;
        } finally {
            database.endTransaction();
            // Called from finally, so the chain continues after an error and saveFailed records
            // the error.
            deleteDisplayPicsTrackingSurvey();
        }
    }

    /**
     * Second step: removes the picture rows that match the same four values, then continues with
     * saveDisplayTracking. Images loaded by loadImageFromDB are still in lstQuestion, so
     * saveDisplayPicsTracking writes them back after this delete.
     */
    private void deleteDisplayPicsTrackingSurvey() {
        try {
            database.beginTransactionNonExclusive();
            database.delete("OM_DisplayReg_PicsTracking",
                    "CustomerCode = ? AND SalesmanCode = ? AND DisplayCode = ? AND DisplayBreakCode = ?",
                    new String[]{
                            String.valueOf(customer.getCode()),
                            String.valueOf(user.getUserCode()),
                            String.valueOf(selectedDisplay.getDisplayCode()),
                            String.valueOf(selectedDisplay.getDisplayBreakCode())});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            saveFailed = true;
        } finally {
            database.endTransaction();
            saveDisplayTracking();
        }
    }

    /**
     * The database name and the active user come from shared helpers. lstQuestion starts empty
     * each time the view is created, so getListQuestion fills a new list.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        user = SettingsMy.getActiveUser(getContext());
        lstQuestion = new ArrayList<>();
        storage = Utils.getFolderImages();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvListQuestion.setLayoutManager(mLayoutManager);
        rcvListQuestion.setItemAnimator(new DefaultItemAnimator());
        rcvListQuestion.setHasFixedSize(true);
        rcvListQuestion.setItemViewCacheSize(lstQuestion.size());
        rcvListQuestion.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these ids must exist in the menu, because findItem returns null for a missing id
        // and setVisible would then throw.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with code 124 reaches the REQUEST_SETTING case, including the delete
        // confirmation.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    double lat = 0;
                    double lng = 0;
                    double accuracy = 0;

                    //lay vi tri sau khi chup hinh
                    GoogleService googleService = new GoogleService(getActivity());
                    googleService.getLocation();
                    // Without an available location the coordinates stay at zero, and the photo is
                    // saved to storage but not added to the list below.
                    if (googleService.isLocationAvailable) {
                        lat = googleService.getLatitude();
                        lng = googleService.getLongitude();
                        accuracy = googleService.getAccuracy();
                    }
                    String photoPath = camera.getCameraBitmapPath();
                    // A null or empty path means no photo file was produced, so nothing is done.
                    if (photoPath != null && !photoPath.isEmpty()) {
                        //Check dung luong bo nho luu tru
                        if (!Utils.IsThereStorageSpace()) {
                            WarnDialog dialog = WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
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
                            });
                            dialog.show(getFragmentManager(), "WarnDialog");
                        } else {
                            //Get tên hình trước rồi save location vào thư mục khác
                            String imageName = getImage(photoPath);

                            // The decoded photo is written under the new name into storage along
                            // with the coordinates. The bitmap is then recycled and the original
                            // capture file deleted, so only the renamed copy remains.
                            Bitmap myBitmap = BitmapFactory.decodeFile(photoPath, new BitmapFactory.Options());
                            Utils.createDirectoryAndSaveFile(getContext(), myBitmap, imageName, storage, lat, lng);
                            myBitmap.recycle();
                            //xoa anh goc sau khi luu
                            File file = new File(photoPath);
                            if (file.exists()) file.delete();

                            //chi them hinh vao danh sach khi co toa do
                            if (!(lat == 0 && lng == 0)) {
                                List<OM_DisplayQuest> lstResult = new ArrayList<>();
                                for (OM_DisplayQuest quest : lstQuestion) {
                                    for (OM_DisplayQuest subQuest : quest.getLstSubQuest()) {
                                        // As in loadImageFromDB, the image goes into the matching
                                        // sub-question's own list.
                                        if (subQuest.getQuestionCode().equalsIgnoreCase(questionCodeSelected)) {
                                            List<Image> lstImage = subQuest.getLstImage() == null ? new ArrayList<Image>() : subQuest.getLstImage();
                                            // The new image records the customer's display code,
                                            // the day from Utils.getDay and the sync flag "false".
                                            // Its path is built the same way loadImageFromDB
                                            // builds one.
                                            lstImage.add(new Image(subQuest.getQuestionCode(), customer.getDisplayCode(), imageName, storage + "/" + imageName, Utils.getDay(), "false", lat, lng, accuracy));
                                            subQuest.setLstImage(lstImage);
                                        }
                                    }
                                }
                            }

                            // The list is redrawn even when the image was not added, for example
                            // when there were no coordinates.
                            questionAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case REQUEST_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    // Android 11+: user confirmed the delete request
                    removeImageFromList(selectedDeleteImageDisplayQuest, selectedDeleteImage);
                }
                break;
        }
    }

    /**
     * Builds customerCode_displayCode_yyyyMMddHHmmss plus the original extension. For example,
     * codes C1 and D1 with path x.jpg give C1_D1_, then fourteen digits, then .jpg. The path must
     * contain a dot, since substring(-1) throws. Two photos taken in the same second get the same
     * name.
     */
    private String getImage(String photoPath) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate = mdformat.format(calendar.getTime());

        String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));

        String finalDate = strDate.concat(fileExtension);

        String imgName = customer.getCode() + "_" + customer.getDisplayCode() + "_" + finalDate;
        return imgName;
    }

    /**
     * The question and image are kept in fields because on Android 11 and later the list is
     * updated only after the system confirmation returns to onActivityResult. On Android 10 and
     * lower the file is already gone, so the list is updated at once.
     */
    private void deletePhoto(OM_DisplayQuest que, Image image) {
        selectedDeleteImage = image;
        selectedDeleteImageDisplayQuest = que;
        if(createDeleteRequest(image.getImageName(), getContext())){
            // check android
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
                removeImageFromList(que, image);
            }
        }
    }

    /**
     * Matches sub-questions, and top-level questions up to the first match, by question code
     * ignoring case. It removes from a copy and sets the copy back, so other references to the old list
     * object still hold the image. Removal relies on Image.equals.
     */
    private void removeImageFromList(OM_DisplayQuest que, Image image){
        //for remove the image on the list
        // get image list of question
        for (int i = 0; i < lstQuestion.size(); i++) {
            for (OM_DisplayQuest subQuest : lstQuestion.get(i).getLstSubQuest()) {
                if (que.getQuestionCode().equalsIgnoreCase(subQuest.getQuestionCode())) {
                    List<Image> lstSubImage = new ArrayList<>(subQuest.getLstImage());
                    lstSubImage.remove(image);
                    subQuest.setLstImage(lstSubImage);
                }
            }
            // A top-level question is matched after its sub-questions are handled, and the break
            // ends the scan there.
            if (que.getQuestionCode().equalsIgnoreCase(lstQuestion.get(i).getQuestionCode())) {
                List<Image> lstImage = new ArrayList<>();
                lstImage.addAll(lstQuestion.get(i).getLstImage());
                lstImage.remove(image);
                lstQuestion.get(i).setLstImage(lstImage);
                // push image list back to ori
                break;
            }
        }
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * On Android 11 and later it asks MediaStore for a delete request covering the URIs that
     * ImageUtils finds for the name, then launches the system confirmation. It returns false only
     * if the launch fails. On older versions it deletes the file in storage directly, ignores the
     * result of delete, and returns true.
     */
    public boolean createDeleteRequest(String imageToBeDeleted, Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.addAll(ImageUtils.getListUriFromFile(imageToBeDeleted, context));
            PendingIntent pi = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
            try {
                // The request code is REQUEST_DELETE_IMAGE, whose value matches REQUEST_SETTING,
                // so the confirmation result arrives in that case of onActivityResult.
                startIntentSenderForResult(pi.getIntentSender(), REQUEST_DELETE_IMAGE, new Intent(), 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        } else {
            File myFile = new File(storage + "/" + imageToBeDeleted);
            myFile.delete();
        }
        return true;
    }
}
