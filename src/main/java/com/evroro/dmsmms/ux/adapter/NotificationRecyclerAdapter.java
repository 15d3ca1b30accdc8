/*
 * Shows notices held in the adapter's own list, which starts empty. addNotifications fills the
 * list and clear empties it, and neither call notifies the RecyclerView, so changes appear only
 * when the caller signals them. Each row shows brief text, description and start date, with the
 * title weight taken from the IsRead string. A row tap and the delete icon both report the bound
 * Notification to NotifyRecyclerInterface; the adapter removes nothing itself.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Notification;
import com.evroro.dmsmms.interfaces.NotifyRecyclerInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Notices: brief text, description and start date; unread ones (IsRead "false") in bold. Row tap
 * reports notifySelected, the delete icon reports delete.
 */
public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {
    /**
     * Owned by the adapter and never reassigned, so it is never null and getItemCount is 0 before
     * the first add.
     */
    private List<Notification> list = new ArrayList<>();
    private NotifyRecyclerInterface notifyRecyclerInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public NotificationRecyclerAdapter(Context context, NotifyRecyclerInterface notifyRecyclerInterface) {
        this.context = context;
        this.notifyRecyclerInterface = notifyRecyclerInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Notification item = list.get(position);
        holder.txtTitle.setText(item.getNotification());
        holder.txtDescr.setText(item.getDescr());
        holder.txtDate.setText(item.getFromDate());
        // Only the string "false", in any case, makes the title bold; "true", null or any other
        // value gives normal weight. The weight is set both ways because recycled holders keep the
        // previous row's style.
        holder.txtTitle.setTypeface(null, "false".equalsIgnoreCase(item.getIsRead()) ? Typeface.BOLD : Typeface.NORMAL);

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                notifyRecyclerInterface.notifySelected(item);
            }
        });
        // Delete only reports the item; the row stays until the callback changes the list through
        // clear or addNotifications and notifies.
        holder.imgDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                notifyRecyclerInterface.delete(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the rows in: the caller reuses its list as a buffer for the next load.
     */
    public void addNotifications(List<Notification> data) {
        // A null or empty page is logged and ignored, leaving the rows already shown in place.
        if (data == null || data.isEmpty()) {
            Timber.e("Adding empty notification list.");
            return;
        }
        // Appends after the existing rows, so successive loads accumulate; call clear first to
        // replace the contents.
        list.addAll(data);
    }

    public void clear() {
        // Empties the adapter's own list without notifying the RecyclerView.
        list.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtDescr, txtDate;
        private ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_notify_title);
            txtDescr = itemView.findViewById(R.id.txt_notify_descr);
            txtDate = itemView.findViewById(R.id.txt_notify_date);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }
}
