/*
 * Shows a list of file Uris as cards, each with a thumbnail or a generic icon, the file name and a
 * close button. Taps go back to the caller through FileInterface: tapping a card selects it and
 * reports its Uri with onFileSelected, and tapping the close icon reports it with onFileDelete.
 * The selection lives in expandState, keyed by adapter position, and decides each card's border on
 * every bind. If binding a row throws, the error is written as a row in the database's Log table.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.interfaces.FileInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.List;

public class FileRecycleViewAdapter extends RecyclerView.Adapter<FileRecycleViewAdapter.ViewHolder> {

    public Context context;
    private FileInterface imageInterface;
    private List<Uri> list;
    /**
     * Selected flag per adapter position; positions never set read as false, and selectedPosition
     * sets one position true at a time.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private SQLiteDatabase database;

    public FileRecycleViewAdapter(Context context, List<Uri> list, SQLiteDatabase database, FileInterface imageInterface) {
        this.context = context;
        this.list = list;
        this.database = database;
        this.imageInterface = imageInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Replaced with the parent's context, so the drawables and Glide calls in onBindViewHolder
        // use the hosting RecyclerView's context.
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = layoutInflater.inflate(R.layout.item_file, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Uri item = getItem(position);
        try {

            holder.bindContent(item);

            holder.viewChooseImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectedPosition(holder.getAdapterPosition());
                    imageInterface.onFileSelected(item);

                }
            });

            holder.imgClose.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    imageInterface.onFileDelete(item);
                }
            });

            // Both branches set a border because recycled holders keep the previous row's
            // background.
            holder.itemView.setBackgroundDrawable(expandState.get(position) ? ContextCompat.getDrawable(context, R.drawable.border_group) : ContextCompat.getDrawable(context, R.drawable.border_group_not_select));

            String fileName = Utils.getFileName(item, context);
            // A case-sensitive substring test: "photo.jpg" and "scan.png.txt" load through Glide,
            // while "photo.JPG" gets the generic file icon.
            if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png")) {
                Glide.with(context).load(item).into(holder.imgImage);
            } else {
                holder.imgImage.setImageResource(R.drawable.files_icon);
            }

            holder.tvFileName.setText(fileName);

        } catch (Exception ex) {
            // The row may be left partly bound here, with the steps after the throwing call
            // skipped.
            try {
                // setTransactionSuccessful is reached only if insert does not throw; otherwise
                // endTransaction in finally rolls the write back.
                database.beginTransactionNonExclusive();
                ContentValues values = new ContentValues();
                values.put("CustCode", item.getPath());
                values.put("LogType", "CaptureImage");
                values.put("Descr", ex.getMessage());
                values.put("LogTime", Utils.getDay());
                values.put("IMEINbr", "1");
                values.put("IsSync", "T");
                values.put("IsSyncLog", "T");
                database.insert("Log", null, values);
                database.setTransactionSuccessful();
            } catch (Exception ex2) {
                Toast.makeText(context, ex2.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgImage;
        private ImageView imgClose;
        private LinearLayout viewChooseImage;
        private TextView tvFileName;
        private Uri image;

        public ViewHolder(View itemView) {
            super(itemView);
            imgImage = (ImageView) itemView.findViewById(R.id.img_image);
            imgClose = (ImageView) itemView.findViewById(R.id.img_close);
            viewChooseImage = (LinearLayout) itemView.findViewById(R.id.view_choose_image);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
        }

        public void bindContent(Uri image) {
            this.image = image;
        }
    }

    /**
     * Clears the first selected position found in 0..size-1, then marks selectPosition: with 2
     * selected and 5 tapped, 2 becomes false and 5 true. notifyDataSetChanged rebinds every
     * visible row so both borders change.
     */
    private void selectedPosition(int selectPosition) {
        for (int i = 0; i < list.size(); i++) {
            if (expandState.get(i)) {
                expandState.put(i, false);
                break;
            }
        }
        expandState.put(selectPosition, true);
        notifyDataSetChanged();
    }

    private Uri getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's own list, since the adapter keeps that same reference; it does not
     * notify the adapter.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

}
