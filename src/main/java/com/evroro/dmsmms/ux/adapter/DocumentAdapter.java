/*
 * Shows guide documents as numbered rows with a description, and sends a tap on a row's link view
 * to GuideDocumentInterface.onSelected with that row's document. Each holder attaches its link
 * listener once, when it is created, and the listener reads the holder's item field at tap time.
 * bindContent must therefore run on every bind for a reused holder to report the document it now
 * shows.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Document;
import com.evroro.dmsmms.interfaces.GuideDocumentInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<Document> list;
    public Context context;
    private GuideDocumentInterface guideDocumentInterface;
    public DocumentAdapter(Context context, List<Document> list, GuideDocumentInterface guideDocumentInterface) {
        this.context = context;
        this.list = list;
        this.guideDocumentInterface = guideDocumentInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_guide_document, parent, false);
        return new ViewHolder(view, guideDocumentInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Document item = getItem(position);
        holder.bindContent(item);
        // Row numbers are 1-based positions in list.
        holder.tvStt.setText(String.valueOf(position + 1));
        holder.tvDescr.setText(item.getDescr());
    }

    private Document getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // Unlike isEmpty, this assumes list is not null.
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Document item;
        private TextView tvStt, tvDescr, tvLink;
        public ViewHolder(View itemView, final GuideDocumentInterface guideDocumentInterface) {
            super(itemView);
            tvStt = itemView.findViewById(R.id.txt_stt);
            tvDescr = itemView.findViewById(R.id.txt_descr);
            tvLink = itemView.findViewById(R.id.txt_link);
            // Set once per holder rather than on each bind; a tap before the first bind would pass
            // a null item.
            tvLink.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    guideDocumentInterface.onSelected(item);
                }
            });
        }

        public void bindContent(Document item) {
            this.item = item;
        }
    }
}
