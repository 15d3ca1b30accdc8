/*
 * Shows one of two sell-out views from the ReportSellOut table: sales columns when screenIndex is
 * 0, and coverage columns for any other index. screenIndex travels in the arguments Bundle and is
 * restored in onCreate. initView uses it to change the unit label. getSellOutQuantity_Report uses
 * it to pick the columns, filter rows and format the values before passing them to the shared KPI
 * report adapter with the "SO" mode string.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.KPI_Report;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.KPI_ReportRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportSellOutSalesFragment extends Fragment {

	@BindView(R.id.recycleview_selloutSales_overview)
	public RecyclerView recyclerViewSellOutSales_Report;
	@BindView(R.id.tv_report_sales_dvt)
	public TextView tvDtv;
	private SQLiteDatabase database;

	// Private properties
	private KPI_ReportRecycleviewAdapter adapter;
	private List<KPI_Report> lstQuantity;
	private int screenIndex;

	/**
	 * The index is both stored in the Bundle and set directly on the field. The field copy is
	 * available before onCreate, and the Bundle copy survives the system recreating the fragment
	 * through its no-argument constructor.
	 */
	public static ReportSellOutSalesFragment newInstance(int index) {
		ReportSellOutSalesFragment fragment = new ReportSellOutSalesFragment();
		Bundle args = new Bundle();
		args.putInt("screenIndex", index);
		fragment.setArguments(args);
		fragment.screenIndex = index;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the index back from the arguments, defaulting to the current field value, so a
		// recreated instance whose field reset to 0 still gets the index it was created with.
		if (getArguments() != null)
			screenIndex = getArguments().getInt("screenIndex", screenIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_report_sellout_sales, container,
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
		recyclerViewSellOutSales_Report.setLayoutManager(mLayoutManager);
		recyclerViewSellOutSales_Report.setItemAnimator(new DefaultItemAnimator());
		recyclerViewSellOutSales_Report.setHasFixedSize(true);
		recyclerViewSellOutSales_Report.setNestedScrollingEnabled(false);

		// Only index 1 changes the label text; other non-zero indexes still read coverage columns
		// but keep the layout's label.
		if (screenIndex == 1)
			tvDtv.setText("(Đơn vị: Store)");
	}

	private void getSellOutQuantity_Report() {
		Cursor cursor = null;
		try {
			database.beginTransactionNonExclusive();
			cursor = database.rawQuery("SELECT * FROM ReportSellOut", null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				KPI_Report info = new KPI_Report();
				if (screenIndex == 0) {
					double check = cursor.getInt(cursor.getColumnIndexOrThrow
							("PrevSales"));
					double check1 = cursor.getInt(cursor.getColumnIndexOrThrow
							("CurSales"));
					// A row is kept when either the previous or the current value is non-zero. For
					// example, PrevSales 0 with CurSales 1500 is kept, while 0 with 0 is dropped.
					// The same rule applies to the coverage columns below.
					if (check != 0.0 || check1 != 0.0) {
						info.setDescr(cursor.getString(cursor.getColumnIndexOrThrow
								("ProductName")));
						// All four numbers are parsed from text and passed through
						// Utils.formatCurrency. A null or non-numeric value throws, stops the loop
						// and leaves only the rows added so far.
						info.setTarget(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("PrevSales")))));
						info.setProcess(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("CurSales")))));
						info.setKpiCode(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("L3MSales")))));
						info.setSortNbr(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("L6MSales")))));
						lstQuantity.add(info);
					}
				} else {
					double check = cursor.getInt(cursor.getColumnIndexOrThrow
							("PrevCoverage"));
					double check1 = cursor.getInt(cursor.getColumnIndexOrThrow
							("CurCoverage"));
					if (check != 0.0 || check1 != 0.0) {
						info.setDescr(cursor.getString(cursor.getColumnIndexOrThrow
								("ProductName")));
						info.setTarget(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("PrevCoverage")))));
						info.setProcess(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("CurCoverage")))));
						info.setKpiCode(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("L3MCoverage")))));
						info.setSortNbr(Utils.formatCurrency(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow
								("L6MCoverage")))));
						lstQuantity.add(info);
					}
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("project", e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			database.endTransaction();
		}
		// Reached after both success and failure, so the adapter is always attached, possibly with
		// a partial or empty list.
		adapter = new KPI_ReportRecycleviewAdapter(getActivity(), lstQuantity, "SO");
		adapter.notifyDataSetChanged();
		recyclerViewSellOutSales_Report.setAdapter(adapter);
	}
}
