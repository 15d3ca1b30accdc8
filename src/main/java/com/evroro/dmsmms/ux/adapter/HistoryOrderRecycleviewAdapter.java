/*
 * Shows per-product sales history as a numbered, read-only table. Each row prints the serial
 * number, code and name on two lines, then three numbers from HistorySale: the quantity, the
 * getUnit value and the getFYLast value, each turned into a Double and formatted by
 * Utils.formatCurrency1. The adapter keeps the caller's list by reference and sets no click
 * handling.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.HistorySale;
import com.evroro.dmsmms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderRecycleviewAdapter extends RecyclerView.Adapter<HistoryOrderRecycleviewAdapter.ViewHolder> {

    public Context context;

    private List<HistorySale> list;
    private LayoutInflater layoutInflater;
    private Fragment fragment;


    public HistoryOrderRecycleviewAdapter(Context context, List<HistorySale> list) {
        this.context = context;
        this.list = new ArrayList<>();
        this.list = list;

    }


    @Override
    public HistoryOrderRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView=layoutInflater.inflate( R.layout.item_history_order,parent,false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final HistorySale groupCartDTO=getList(position);
        holder.bindContent(groupCartDTO);

        // One-based serial number: the row at position 0 shows 1.
        holder.txtStt.setText(String.valueOf(position+1));
        String pro=groupCartDTO.getCode()+"\n"+groupCartDTO.getName();
        holder.txtProduct.setText(pro);

        // The quantity is turned into text and parsed back through Double.valueOf, so a quantity
        // of 12 reaches formatCurrency1 as 12.0.
        String qty = Utils.formatCurrency1(Double.valueOf(String.valueOf(groupCartDTO.getQty()))) ;
        // The quantity fills txtYTDL, and the getUnit value fills txtYTDC below.
        holder.txtYTDL.setText(qty);

        // If getUnit returns text, it must parse as a number, or Double.valueOf throws
        // NumberFormatException; the same holds for getFYLast.
        String Ytd = Utils.formatCurrency1(Double.valueOf(groupCartDTO.getUnit()));
        holder.txtYTDC.setText(Ytd);

        String FY = Utils.formatCurrency1(Double.valueOf(groupCartDTO.getFYLast()));
        holder.txtFYLast.setText(FY);


    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt;
        private TextView txtProduct;
        private TextView txtYTDL;
        private TextView txtYTDC;
        private TextView txtFYLast;
        private HistorySale historySale;

        public ViewHolder(View itemView) {
            super(itemView);
            txtProduct=(TextView) itemView.findViewById(R.id.txt_product);
            txtYTDC=(TextView) itemView.findViewById(R.id.txt_ytdc);
            txtYTDL=(TextView) itemView.findViewById(R.id.txt_ytdl);
            txtStt=(TextView) itemView.findViewById(R.id.txt_stt);
            txtFYLast = itemView.findViewById(R.id.txt_fyLast);
        }

        public void bindContent(HistorySale historySale) {
            this.historySale = historySale;
        }
    }

    private HistorySale getList(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list, which the adapter shares, without notifying the adapter.
     */
    public void clear(){list.clear();}

    public boolean isEmpty(){
        return list ==null || list.isEmpty();
    }


}
