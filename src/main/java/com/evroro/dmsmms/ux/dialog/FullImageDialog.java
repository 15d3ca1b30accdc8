/*
 * Full-screen viewer for one Image: it loads the photo with Glide and offers retake, delete and
 * close. The image travels both as a field and as JSON in the arguments, so onCreate can rebuild
 * it after recreation, while the listener lives only in a field and its absence makes the dialog
 * dismiss. Retake and delete dismiss first and then pass the image to ImageInterface; close and
 * back only dismiss. Nothing in this class changes the stored file.
 */
package com.evroro.dmsmms.ux.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

/**
 * Shows one captured photo full screen. Retake reports onImageSelected and delete reports
 * onImageDelete; the caller decides whether the photo may still be changed.
 */
public class FullImageDialog extends DialogFragment {
    private Image image;
    private ImageInterface imageInterface;

    public static FullImageDialog newInstance(Image image, ImageInterface imageInterface) {
        Bundle args = new Bundle();
        // Serialized so the image survives fragment recreation; the listener cannot be and stays
        // in a field.
        args.putString("image", Utils.getGsonParser().toJson(image));
        FullImageDialog fragment = new FullImageDialog();
        fragment.setArguments(args);
        fragment.image = image;
        fragment.imageInterface = imageInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        // Parsed only when the field is null, which is the recreated case.
        if (image == null && getArguments() != null) {
            image = Utils.getGsonParser().fromJson(getArguments().getString("image"), Image.class);
        }
        if (imageInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // onStart runs once the dialog exists, so the window is stretched to the full
                // screen here.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_full_image, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);

        ImageView imgFull = view.findViewById(R.id.img_full);
        Button btnRetake = view.findViewById(R.id.btn_retake);
        Button btnDelete = view.findViewById(R.id.btn_delete);
        Button btnClose = view.findViewById(R.id.btn_close);

        // Loaded the same way as ImageRecycleviewAdapter: by Uri from Android 10 on, otherwise by
        // path in the images folder. An image without a path shows the error placeholder.
        if (image.getImagePath() != null && !image.getImagePath().equalsIgnoreCase("")) {
            // The path only decides whether to try a load; both branches below load by the image
            // name. From API 29 the name is turned into a Uri by Utils.getUriFromFile, below it
            // the name is appended to the images folder path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Glide.with(this) ties the request to this fragment's lifecycle, so the load
                // stops when the dialog goes away.
                Glide.with(this).load(Utils.getUriFromFile(image.getImageName(), getActivity())).into(imgFull);
            } else {
                Glide.with(this).load(Utils.getFolderImages() + "/" + image.getImageName()).into(imgFull);
            }
        } else {
            imgFull.setImageResource(R.drawable.placeholder_error);
        }

        btnRetake.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // dismiss runs before the callback, so whatever the caller shows next is not
                // stacked on this dialog.
                dismiss();
                imageInterface.onImageSelected(image);
            }
        });
        btnDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // This only reports the request; what deleting means is up to the caller's
                // handler.
                imageInterface.onImageDelete(image);
            }
        });
        btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
