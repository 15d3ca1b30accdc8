/*
 * Shows a read-only set of images whose sources are strings, loaded by Glide with a placeholder.
 * It reuses the item_image layout with its close button hidden and sets no click handling.
 */
package com.evroro.dmsmms.ux.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadingRecycleviewAdapter extends RecyclerView.Adapter<ImageLoadingRecycleviewAdapter.ViewHolder> {

    public Context context;

    private List<String> list = new ArrayList<>();
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public ImageLoadingRecycleviewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ImageLoadingRecycleviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = layoutInflater.inflate(R.layout.item_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String item = getItem(position);
        holder.bindContent(item);

        // Glide shows no_image_slide until the image from item has loaded.
        Glide.with(context).load(item).placeholder(R.drawable.no_image_slide).into(holder.imgImage);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgImage;
        private ImageView imgClose;
        private LinearLayout viewChooseImage;
        private String image;

        public ViewHolder(View itemView) {
            super(itemView);
            imgImage = (ImageView) itemView.findViewById(R.id.img_image);
            imgClose = (ImageView) itemView.findViewById(R.id.img_close);
            // Hidden once, when the holder is created; no bind makes it visible again, so recycled
            // holders also stay without the button.
            imgClose.setVisibility(View.GONE);
            viewChooseImage = (LinearLayout) itemView.findViewById(R.id.view_choose_image);
        }

        public void bindContent(String image) {
            this.image = image;
        }
    }

    private String getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list, which the adapter shares, without notifying the adapter.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list also counts as empty.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

}
