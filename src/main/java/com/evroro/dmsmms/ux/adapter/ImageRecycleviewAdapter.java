/*
 * Shows Image entries as selectable thumbnails, each with a close icon, and reports selections and
 * deletions through an ImageInterface callback. Glide loads each thumbnail, by a URI from
 * Utils.getUriFromFile on Android Q and later, or by a path under Utils.getFolderImages() on older
 * releases. Entries with an empty image path show a placeholder and hide the close icon. The
 * highlighted row is tracked in a SparseBooleanArray keyed by position: add seeds it with position
 * 0 selected, and a tap moves the flag. If binding throws, the error is written as a row to the
 * "Log" table of the database given to the four-argument constructor.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImageRecycleviewAdapter extends RecyclerView.Adapter<ImageRecycleviewAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    public Context context;
    /**
     * Starts empty so add works after the two-argument constructor; the other constructors replace
     * it with the caller's list, which add and clear then change in place.
     */
    private List<Image> list = new ArrayList<>();
    private Fragment fragment;
    private ImageInterface imageInterface;
    /**
     * Selection flag per position; a position never put reads as false, so its row draws with the
     * unselected border.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Only the four-argument constructor sets this; the error-logging path in onBindViewHolder
     * writes through it.
     */
    private SQLiteDatabase database;

    public ImageRecycleviewAdapter(Context context, ImageInterface imageInterface) {
        this.context = context;
        this.imageInterface = imageInterface;
    }

    public ImageRecycleviewAdapter(Context context, List<Image> list, SQLiteDatabase database, ImageInterface imageInterface) {
        this.context = context;
        this.list = list;
        this.database = database;
        this.imageInterface = imageInterface;
    }

    public ImageRecycleviewAdapter(Context context, List<Image> list, ImageInterface imageInterface) {
        this.context = context;
        this.list = list;
        this.imageInterface = imageInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, so the Glide and drawable lookups
        // in onBindViewHolder use the context the list is shown in.
        this.context = parent.getContext();
        // The inflater is created from the first parent and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Image item = getItem(position);
        try {
            holder.bindContent(item);
            // An empty path picks the placeholder branch; in the other branch the file is located
            // by getImageName, not by the path itself.
            if (!item.getImagePath().equalsIgnoreCase("")) {
                // On Q (API 29) and later the file is reached through a content URI; earlier
                // releases load it by folder path plus name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Glide.with(context).load(Utils.getUriFromFile(item.getImageName(), context)).into(holder.imgImage);
                } else {
                    Glide.with(context).load(Utils.getFolderImages() + "/" + item.getImageName()).into(holder.imgImage);
                }
                holder.imgClose.setVisibility(View.VISIBLE);
            } else {
                holder.imgClose.setVisibility(View.GONE);
                holder.imgImage.setImageResource(R.drawable.placeholder_error);
            }

            holder.viewChooseImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Uses the holder's current adapter position, not the bound one, so the flag
                    // lands where the row is now even if rows moved after binding.
                    selectedPosition(holder.getAdapterPosition());
                    imageInterface.onImageSelected(item);
                }
            });

            holder.imgClose.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    imageInterface.onImageDelete(item);
                }
            });
            // Picks the selected or unselected border from expandState for this position;
            // setBackgroundDrawable is the older View call for setting a background.
            holder.itemView.setBackgroundDrawable(expandState.get(position) ? ContextCompat.getDrawable(context, R.drawable.border_group) : ContextCompat.getDrawable(context, R.drawable.border_group_not_select));

        } catch (Exception ex) {
            // Records the failure as one "Log" row, with the image name as CustCode and the
            // exception message as Descr. The row is committed only if the insert and
            // setTransactionSuccessful are reached without throwing.
            try {
                database.beginTransactionNonExclusive();
                ContentValues values = new ContentValues();
                values.put("CustCode", item.getImageName());
                values.put("LogType", "CaptureImage");
                values.put("Descr", ex.getMessage());
                values.put("LogTime", Utils.getDay());
                values.put("IMEINbr", "1");
                values.put("IsSync", "T");
                values.put("IsSyncLog", "T");
                database.insert("Log", null, values);
                database.setTransactionSuccessful();

            } catch (Exception exx) {
                // A failure while writing the log row is only shown as a short toast.
                Toast.makeText(context, exx.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                // endTransaction commits if setTransactionSuccessful ran and rolls back otherwise.
                if (database != null) database.endTransaction();
            }
        }
    }

    /**
     * Clears the first set flag among positions 0..size-1, sets the tapped position, then redraws
     * every row so the old and new borders both update. Example: flags {0:true} and a tap at 2
     * give {0:false, 2:true}.
     */
    private void selectedPosition(int postion) {
        for (int i = 0; i < list.size(); i++) {
            if (expandState.get(i)) {
                expandState.put(i, false);
                break;
            }
        }
        expandState.put(postion, true);
        notifyDataSetChanged();
    }

    /**
     * Appends the items and redraws; a null or empty argument only logs an error. Either way,
     * every position is then rewritten so position 0 is selected and all others are not, which
     * drops any earlier tap.
     */
    public void add(List<Image> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            list.addAll(itemList);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }

        // For a key that is not above the last one, append falls back to put and replaces the
        // value, so this loop resets flags for the whole list.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0)
                expandState.append(i, true);
            else
                expandState.append(i, false);
        }
    }

    private Image getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the thumbnail, close icon and tappable container from item_image once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Image image;
        private ImageView imgImage;
        private ImageView imgClose;
        private LinearLayout viewChooseImage;

        public ViewHolder(View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.img_image);
            imgClose = itemView.findViewById(R.id.img_close);
            viewChooseImage = itemView.findViewById(R.id.view_choose_image);
        }

        /**
         * Stores the bound Image on the holder; the click listeners use the captured item instead
         * of this field.
         */
        public void bindContent(Image image) {
            this.image = image;
        }
    }

    /**
     * Empties the backing list without notifying the RecyclerView, so the caller must refresh it.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
