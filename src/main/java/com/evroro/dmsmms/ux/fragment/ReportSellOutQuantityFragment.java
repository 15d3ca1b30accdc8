/*
 * Loads every row of the local ReportSellOut table into KPI_Report items and shows them in a
 * vertical RecyclerView with nested scrolling off, through the shared KPI report adapter with the
 * "LK" mode string. onCreateView binds the views, initView creates the list and opens the
 * database, and getSellOutQuantity_Report then fills the list and attaches the adapter.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.KPI_Report;
import com.evroro.dmsmms.ux.adapter.KPI_ReportRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportSellOutQuantityFragment extends Fragment {

	@BindView(R.id.recycleview_selloutQty_overview)
	public RecyclerView recyclerViewQuantity_Report;
	private SQLiteDatabase database;

	// Private properties
	private KPI_ReportRecycleviewAdapter adapter;
	/**
	 * Recreated in initView, so each new view starts from an empty list.
	 */
	private List<KPI_Report> lstQuantity;

	public static ReportSellOutQuantityFragment newInstance() {
		ReportSellOutQuantityFragment fragment = new ReportSellOutQuantityFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_report_sellout_quantity, container,
				false);
		ButterKnife.bind(this, rootView);

		initView(rootView);
		getSellOutQuantity_Report();
		return rootView;
	}

	private void initView(View view) {
		lstQuantity = new ArrayList<>();
		database = Database.initDatabase(getActivity(), "dmsapollo.db");

		LinearLayoutManager mLayoutManager = new LinearLayoutManager
				(getActivity(), RecyclerView.VERTICAL, false);
		mLayoutManager.setAutoMeasureEnabled(true);
		recyclerViewQuantity_Report.setLayoutManager(mLayoutManager);
		recyclerViewQuantity_Report.setItemAnimator(new DefaultItemAnimator());
		recyclerViewQuantity_Report.setHasFixedSize(true);
		recyclerViewQuantity_Report.setNestedScrollingEnabled(false);
	}

	/**
	 * Quantity columns go into KPI_Report's generic fields as raw strings with no number
	 * formatting: ProductName to descr, PrevQuantity to target, CurQuantity to process,
	 * L3MQuantity to kpiCode and L6MQuantity to sortNbr.
	 */
	private void getSellOutQuantity_Report() {
		try {
			database.beginTransactionNonExclusive();
			String query = "SELECT * FROM ReportSellOut";
			Cursor cursor = database.rawQuery(query, null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				KPI_Report info = new KPI_Report();
				info.setDescr(cursor.getString(cursor.getColumnIndexOrThrow
						("ProductName")));
				info.setTarget(cursor.getString(cursor.getColumnIndexOrThrow
						("PrevQuantity")));
				info.setProcess(cursor.getString(cursor.getColumnIndexOrThrow
						("CurQuantity")));
				info.setKpiCode(cursor.getString(cursor.getColumnIndexOrThrow
						("L3MQuantity")));
				info.setSortNbr(cursor.getString(cursor.getColumnIndexOrThrow
						("L6MQuantity")));
				lstQuantity.add(info);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			Log.d("project", e.getMessage());
		} finally {
			database.endTransaction();
		}
		// Runs after the try block on both success and failure, so the RecyclerView always gets an
		// adapter.
		adapter = new KPI_ReportRecycleviewAdapter(getActivity(), lstQuantity, "LK");
		adapter.notifyDataSetChanged();
		recyclerViewQuantity_Report.setAdapter(adapter);
	}
}
