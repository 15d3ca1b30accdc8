/*
 * Shows a confirmation screen for registering one customer into a long-term display program, then
 * writes the registration locally and hands off to a sync. When the view is created, it binds the
 * views, fills in the customer header, and loads a three-level tree from SQLite: top questions,
 * their sub-questions and each sub-question's answers. That tree is shown read-only in a
 * RecyclerView, and a per-day row in SaveValue is ensured. Confirming runs a fixed chain: insert
 * into OM_DisplayCustSync, then OM_DisplayCust, then CustomerDisplayTracking (only when approval
 * is off), then sync, then return home.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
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
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.AnswerDisplayTracking;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SummaryRegisterLongTermFragment extends Fragment {

	private static final String TAG = SummaryRegisterLongTermFragment.class.getSimpleName();

	@BindView(R.id.btn_confirm)
	public Button btnNext;
	@BindView(R.id.rcv_summary)
	public RecyclerView rcvSummary;
	@BindView(R.id.tv_custName)
	public TextView tvCustName;
	@BindView(R.id.tv_CustPhoneNumber)
	public TextView tvCustPhoneNumber;
	@BindView(R.id.tv_CustAddress)
	public TextView tvCustAddress;

	private User user;
	private CustomerDisplay customer;
	private OM_Display om_display;
	/**
	 * Opened in initView and shared by every query and insert below, so initView must run before
	 * any of them.
	 */
	private SQLiteDatabase database;
	private List<OM_DisplayQuest> lstQuestion;
	private AnswerDisplayTracking questionAdapter;
	/**
	 * Holds the last row read from SaveValue, or the row createSessionNbr just inserted; null
	 * means no session exists yet.
	 */
	private SaveDataDisplay saveData;

	public SummaryRegisterLongTermFragment() {
	}

	/**
	 * The customer and display are kept in plain fields, not in the Bundle, which is left empty.
	 */
	public static SummaryRegisterLongTermFragment newInstance(CustomerDisplay customer, OM_Display present) {
		SummaryRegisterLongTermFragment fragment = new SummaryRegisterLongTermFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		fragment.customer = customer;
		fragment.om_display = present;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onPrepareOptionsMenu is not called, and the menu items it hides would
		// stay visible.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_regist_long_term_summary, container, false);
		((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).txtTitle.setText("Xác nhận hạng mục đầu tư");
		((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
		((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
		((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				getActivity().onBackPressed();
			}
		});
		// The order matters: initView binds the views and creates the database, list and user that
		// loadData, loadAnswer and createSessionNbr read.
		initView(rootView);
		loadData();
		eventNext();
		loadAnswer();
		createSessionNbr();
		return rootView;
	}

	/**
	 * Builds lstQuestion from one query for top questions; for each one it runs one query for
	 * sub-questions, and for each sub-question one query for answers. Every step reads inside a
	 * single transaction, and the adapter is attached even if a query fails.
	 */
	private void loadAnswer() {
		try {
			database.beginTransactionNonExclusive();

			// Each value is passed through quoteLiteral so it arrives already wrapped in quotes;
			// the literal 'R' fills the third slot of the format template.
			String sql = String.format(this.getString(R.string.GetLongQuestRegisterSummary), quoteLiteral(customer.getDisplayCode()), quoteLiteral(customer.getCode()),
					"'R'", quoteLiteral(customer.getDisplayBreakCode()));
			Cursor csQuestion = database.rawQuery(sql, null);

			for (int i = 0; i < csQuestion.getCount(); i++) {
				csQuestion.moveToPosition(i);
				List<OM_DisplayQuest> lstSubQuest = new ArrayList<>();
				String questionCode = csQuestion.getString(csQuestion.getColumnIndexOrThrow("QuestionCode"));
				// This template uses named placeholders instead of format slots, so values go in
				// through escapeLiteral, which doubles quotes but adds no surrounding quotes.
				String subTracking = this.getString(R.string.GetOM_DisplayReg_TrackingSurvey).
						replace("@DisplayBreakCode", escapeLiteral(customer.getDisplayBreakCode())).
						replace("@DisplayCode", escapeLiteral(customer.getDisplayCode())).
						replace("@QuestionCode", escapeLiteral(questionCode)).
						replace("@CustomerCode", escapeLiteral(customer.getCode()));
				Cursor csSubTracking = database.rawQuery(subTracking, null);
				for (int j = 0; j < csSubTracking.getCount(); j++) {
					csSubTracking.moveToPosition(j);
					lstSubQuest.add(new OM_DisplayQuest(csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("CpnyCode")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("DisplayCode")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("DisplayBreakCode")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("QuestionCode")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("QuestionType")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("Content")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("CaptureReq")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("ParentQuestCode")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("GroupCode")),
							csSubTracking.getString(csSubTracking.getColumnIndexOrThrow("Condition"))));
				}
				csSubTracking.close();
				// Answers are attached only to sub-questions; the top question built below gets
				// sub-questions but no answer list here.
				for (OM_DisplayQuest quest : lstSubQuest) {
					List<OM_DisplayAnswer> lstSubAnswer = new ArrayList<>();
					Cursor csSubAnswer = this.database.rawQuery(String.format(this.getString(R.string.GetAnswer_TrackingSurvey),
							quoteLiteral(customer.getDisplayCode()),
							quoteLiteral(customer.getDisplayBreakCode()),
							quoteLiteral(quest.getQuestionCode()),
							quoteLiteral(customer.getCode())), null);
					for (int n = 0; n < csSubAnswer.getCount(); n++) {
						csSubAnswer.moveToPosition(n);
						// The three trailing empty strings and the true flag are the same for
						// every answer loaded here; only the six columns vary.
						lstSubAnswer.add(new OM_DisplayAnswer(csSubAnswer.getString(csSubAnswer.getColumnIndexOrThrow("CpnyCode")),
								csSubAnswer.getString(csSubAnswer.getColumnIndexOrThrow("DisplayCode")),
								csSubAnswer.getString(csSubAnswer.getColumnIndexOrThrow("DisplayBreakCode")),
								csSubAnswer.getString(csSubAnswer.getColumnIndexOrThrow("QuestionCode")),
								csSubAnswer.getString(csSubAnswer.getColumnIndexOrThrow("AnswerCode")),
								csSubAnswer.getString(csSubAnswer.getColumnIndexOrThrow("Descr")), "", "", "", true));
					}
					quest.setLstAnswer(lstSubAnswer);
					csSubAnswer.close();
				}

				// Unlike the sub-questions, the top question also carries POSMCode, so it uses the
				// eleven-argument constructor.
				OM_DisplayQuest quest = new OM_DisplayQuest(csQuestion.getString(csQuestion.getColumnIndexOrThrow("CpnyCode")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("DisplayCode")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("DisplayBreakCode")),
						questionCode,
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("QuestionType")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("Content")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("CaptureReq")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("ParentQuestCode")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("GroupCode")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("Condition")),
						csQuestion.getString(csQuestion.getColumnIndexOrThrow("POSMCode")));
				quest.setLstSubQuest(lstSubQuest);
				lstQuestion.add(quest);
			}
			csQuestion.close();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
		} finally {
			database.endTransaction();
			// Created in the finally block so the list always gets an adapter; after a failure it
			// shows whatever questions were added before the exception.
			questionAdapter = new AnswerDisplayTracking(getActivity(), lstQuestion, new QuestionInterface() {
				@Override
				public void onAnswerChooseClick(OM_DisplayAnswer answer, boolean checked) {
				}

				@Override
				public void onAnswerSubChooseClick(OM_DisplayQuest subQuestion, OM_DisplayAnswer answer, boolean checked) {
				}

				@Override
				public void onTakePicture(OM_DisplayQuest quest) {
				}

				// Deletes the image file from the images folder if it exists, removes the Image
				// from the question's list, and redraws the list.
				@Override
				public void deleteImage(OM_DisplayQuest quest, Image image) {
					File fdelete = new File(Utils.getFolderImages() + "/" + image.getImageName());
					if (fdelete.exists()) {
						fdelete.delete();
					}
					List<Image> lstImage = quest.getLstImage();
					lstImage.remove(image);
					quest.setLstImage(lstImage);
					questionAdapter.notifyDataSetChanged();
				}

				@Override
				public void onTouch() {
					questionAdapter.notifyDataSetChanged();
				}
			}, 3);
			rcvSummary.setAdapter(questionAdapter);
		}
	}

	/**
	 * String.valueOf turns null into the text "null", and sqlEscapeString wraps the value in
	 * quotes and doubles inner quotes, so O'Hara becomes 'O''Hara'.
	 */
	private static String quoteLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * A null value returns null, and String.replace then throws on null; in loadAnswer that
	 * exception is caught and shown as a toast.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Ensures SaveValue holds a session row for today: it reads the stored row, wipes the table if
	 * that row's date is not today, and inserts a new row when none remains.
	 */
	private void createSessionNbr() {
		try {
			database.beginTransactionNonExclusive();
			Cursor csSaveValue = database.rawQuery("SELECT * FROM SaveValue", null);
			// Each row overwrites saveData, so with several rows only the last one read is kept.
			for (int i = 0; i < csSaveValue.getCount(); i++) {
				csSaveValue.moveToPosition(i);
				saveData = new SaveDataDisplay(csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("SessionNbr")),
						csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("CustCode")),
						csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("CpnyCode")),
						csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("UserCode")),
						csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("SessionTime")),
						csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("DisplayCode")),
						csSaveValue.getString(csSaveValue.getColumnIndexOrThrow("DisplayBreakCode")));
			}
			csSaveValue.close();
			if (saveData != null) {
				// Compares only the date part of SessionTime with today. A row from an earlier day
				// is discarded and replaced, while a row from today is reused even if it belongs
				// to another customer.
				if (!Utils.convertStringToDate(saveData.getSessionTime()).equalsIgnoreCase(Utils.getCurrentDay())) {
					database.delete("SaveValue", null, null);
					saveData = null;
				}
			}
			if (saveData == null) {
				// The session number joins the user code and Utils.getDayNBR() with an underscore,
				// for example a user code U1 gives "U1_" followed by that value.
				saveData = new SaveDataDisplay(user.getUserCode() + "_" + Utils.getDayNBR(),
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
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
		} finally {
			database.endTransaction();
		}
	}

	private void loadData() {
		if (customer != null) {
			tvCustName.setText(customer.getCode() + " - " + customer.getCustName());
			tvCustPhoneNumber.setText(customer.getPhone());
			tvCustAddress.setText(customer.getAddr1());
		}
	}

	/**
	 * The save chain starts only when the user picks the yes option in the dialog; choosing no, or
	 * closing the dialog, writes nothing.
	 */
	private void eventNext() {
		btnNext.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				YesNoDialog.newInstance("Thông báo", "Bạn đã chắc chắn sẽ về danh sách này chưa?",
						new PopupInterface() {
							@Override
							public void warnDialog() {
							}

							@Override
							public void yesOption() {
								saveData();
							}

							@Override
							public void noOption() {
							}

							@Override
							public void successDialog() {

							}

						}, "Chắc chắn", "Chưa").show(getFragmentManager(), "YesNoDialog");
			}
		});
	}

	/**
	 * Returns true when at least one Configurations row has Code ApproveRegCust and VarInt '1'. It
	 * returns false when there is no such row or when the query throws before any row is counted.
	 */
	private boolean isApproveRegCust() {
		boolean result = true;
		int iRow = 0;
		try {
			database.beginTransactionNonExclusive();
			String sql = "SELECT * FROM Configurations WHERE Code = 'ApproveRegCust' AND VarInt = '1'";
			Cursor cs = database.rawQuery(sql, null);
			for (int i = 0; i < cs.getCount(); i++) {
				cs.moveToPosition(i);
				iRow++;
			}
			database.setTransactionSuccessful();
			cs.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			database.endTransaction();
		}
		if (iRow > 0)
			return result;
		else
			return false;
	}

	/**
	 * First step of the write chain. Each step commits its own transaction, and its finally block
	 * starts the next step even if its insert threw.
	 */
	private void saveData() {
		boolean isApprove = isApproveRegCust();
		try {
			database.beginTransactionNonExclusive();
			ContentValues values = new ContentValues();
			values.put("CpnyCode", user.getCpnyCode());
			values.put("CustCode", customer.getCode());
			values.put("DisplayCode", customer.getDisplayCode());
			values.put("DisplayBreakCode", customer.getDisplayBreakCode());
			values.put("Budget", "1");
			values.put("RegisDate", Utils.getDay());
			values.put("SalesmanCode", user.getUserCode());
			values.put("SalesmanName", user.getName());
			values.put("IsSync", "F");
			// Status "0" is written when approval is required and "1" when it is not; insertCust
			// writes the same mapping.
			values.put("Status", isApprove ? "0" : "1");
			database.insert("OM_DisplayCustSync", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
		} finally {
			database.endTransaction();
			insertCust(isApprove);
		}
	}

	/**
	 * Runs only on the path where approval is off. It adds a tracking row with the display's start
	 * and end dates, then always continues to sync.
	 */
	private void insertListCustomerDisplayTracking() {
		try {
			database.beginTransactionNonExclusive();
			ContentValues values = new ContentValues();
			values.put("CustCode", customer.getCode());
			values.put("DisplayCode", customer.getDisplayCode());
			values.put("Status", "False");
			values.put("FromDate", om_display.getDisplayStartDate());
			values.put("ToDate", om_display.getDisplayEndDate());
			values.put("Unsuccess", "0");
			database.insert("CustomerDisplayTracking", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
		} finally {
			database.endTransaction();
			createSyncData();
		}
	}

	/**
	 * Writes the local OM_DisplayCust row with the customer's company code, whereas saveData uses
	 * the user's company code.
	 */
	private void insertCust(boolean isApprove) {
		try {
			database.beginTransactionNonExclusive();
			ContentValues values = new ContentValues();
			values.put("CpnyCode", customer.getCpnyCode());
			values.put("CustCode", customer.getCode());
			values.put("DisplayCode", customer.getDisplayCode());
			values.put("DisplayBreakCode", customer.getDisplayBreakCode());
			values.put("Budget", "1");
			values.put("RegisDate", Utils.getDay());
			values.put("Status", isApprove ? "0" : "1");
			database.insert("OM_DisplayCust", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
		} finally {
			database.endTransaction();
			// Without required approval the customer gets a tracking row before sync; with
			// approval it goes straight to sync.
			if (!isApprove) {
				insertListCustomerDisplayTracking();
			} else {
				createSyncData();
			}
		}
	}

	/**
	 * With a network connection it shows the sync dialog and returns home when the dialog reports
	 * success or failure; without one it returns home at once and leaves SaveValue in place.
	 */
	private void createSyncData() {
		if (Utils.checkNetwork(getActivity())) {
			ProgressSyncDialog.newInstance(false, "4", new SyncInterface() {
				@Override
				public void onSyncSuccess() {
					// SaveValue is cleared only after a successful sync, so a failed sync keeps
					// today's session row for the next attempt.
					deleteSaveData();
					((MainActivity) getActivity()).onHomeSelected();
				}

				@Override
				public void onSyncFail() {
					((MainActivity) getActivity()).onHomeSelected();
				}
			}).show(getFragmentManager(), "ProgressSyncDialog");
		} else {
			((MainActivity) getActivity()).onHomeSelected();
		}
	}

	/**
	 * Removes every SaveValue row, not only this customer's row.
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
	 * Must run first: it binds the views with ButterKnife, then creates the list, database and
	 * user that later methods use.
	 */
	private void initView(View view) {
		ButterKnife.bind(this, view);
		lstQuestion = new ArrayList<>();
		database = Database.initDatabase(getActivity(), "dmsapollo.db");
		user = SettingsMy.getActiveUser(getContext());

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		layoutManager.setAutoMeasureEnabled(true);
		rcvSummary.setLayoutManager(layoutManager);
		rcvSummary.setItemAnimator(new DefaultItemAnimator());
		rcvSummary.setHasFixedSize(true);
		rcvSummary.setNestedScrollingEnabled(false);
	}

	/**
	 * Hides six items of the activity's menu while this screen is shown.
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
