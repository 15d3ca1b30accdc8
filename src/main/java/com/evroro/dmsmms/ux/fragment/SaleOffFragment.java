/*
 * Lists the discount sequences whose date range includes today in a RecyclerView. onCreate caches
 * the active user. onCreateView sets up the shared toolbar, whose back area goes home instead of
 * one step back, then calls loadPromotion. loadPromotion reads DiscSeq joined to Discount into
 * PromotionEvent objects and attaches an inline adapter over list. PromotionHolder shows a row's
 * name, its code pair and its date range.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.PromotionEvent;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The promotions ("sale off") running today: the synced discount sequences (DiscSeq) with their
 * discount (Discount).
 */
public class SaleOffFragment extends Fragment {
    private User user;
    private SQLiteDatabase database;
    private List<PromotionEvent> list;
    private RecyclerView recyclerViewPromotion;

    public static SaleOffFragment newInstance() {
        SaleOffFragment fragment = new SaleOffFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_off, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chương trình khuyến mãi");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // Back here calls onHomeSelected, while the other screens above call onBackPressed.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });
        // A fresh list per view, so rows from an earlier view are not kept.
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        recyclerViewPromotion = view.findViewById(R.id.recycleview_promotion);
        recyclerViewPromotion.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        loadPromotion();
        return view;
    }

    private void loadPromotion() {
        list.clear();
        try {
            database.beginTransactionNonExclusive();
            // A missing start or end date leaves that side open through the '0000-01-01' and
            // '9999-12-31' bounds. BETWEEN includes both ends, so a sequence ending today is still
            // listed. The comparison is on text, so Utils.getCurrentDay must give year-month-day
            // form to line up with date(). Shown dates are reformatted to day/month/year, and the
            // raw value is kept when strftime yields null. The LEFT JOIN keeps sequences without a
            // Discount row, with an empty class and type.
            Cursor cursor = database.rawQuery("SELECT s.DiscID, s.DiscSeqID, s.Active, s.BreakBy, s.DiscFor, s.ProAplForItem, s.Descr,"
                    + " IFNULL(strftime('%d/%m/%Y', s.StartDate), s.StartDate) AS StartDate, IFNULL(strftime('%d/%m/%Y', s.EndDate), s.EndDate) AS EndDate,"
                    + " IFNULL(d.DiscClass, '') AS DiscClass, IFNULL(d.DiscType, '') AS DiscType"
                    + " FROM DiscSeq s LEFT JOIN Discount d ON d.DiscID = s.DiscID"
                    + " WHERE ? BETWEEN IFNULL(date(s.StartDate), '0000-01-01') AND IFNULL(date(s.EndDate), '9999-12-31')"
                    + " ORDER BY s.DiscID, s.DiscSeqID", new String[]{Utils.getCurrentDay()});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // The company code comes from the user, not the row, and the argument order must
                // match the PromotionEvent constructor.
                list.add(new PromotionEvent(user.getCpnyCode(),
                        cursor.getString(cursor.getColumnIndexOrThrow("DiscClass")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DiscType")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DiscID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DiscSeqID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Active")),
                        cursor.getString(cursor.getColumnIndexOrThrow("BreakBy")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DiscFor")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ProAplForItem")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("StartDate")),
                        cursor.getString(cursor.getColumnIndexOrThrow("EndDate"))));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Timber.e(e, "loadPromotion");
        } finally {
            database.endTransaction();
        }
        // The adapter reads list directly, so rows loaded before a failure still show and an empty
        // list shows nothing.
        recyclerViewPromotion.setAdapter(new RecyclerView.Adapter<PromotionHolder>() {
            @NonNull
            @Override
            public PromotionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PromotionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_off, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull PromotionHolder holder, int position) {
                PromotionEvent item = list.get(position);
                holder.txtName.setText(item.getDescr());
                // Joins the discount and sequence ids, e.g. ids A and 3 show as "A - 3".
                holder.txtCode.setText(item.getDiscID() + " - " + item.getDiscSeqID());
                holder.txtDate.setText(item.getStartDate() + " - " + item.getEndDate());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /**
     * Being static, the holder keeps no reference to the fragment; it looks up its three text
     * views once per inflated row.
     */
    static class PromotionHolder extends RecyclerView.ViewHolder {
        private final TextView txtName, txtCode, txtDate;

        PromotionHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_promotion_name);
            txtCode = itemView.findViewById(R.id.txt_promotion_code);
            txtDate = itemView.findViewById(R.id.txt_promotion_date);
        }
    }

    /**
     * Hides the six activity actions on this screen; this callback runs only because onCreate
     * calls setHasOptionsMenu.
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
