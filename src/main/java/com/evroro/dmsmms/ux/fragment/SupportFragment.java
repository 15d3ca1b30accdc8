/*
 * Lets the user write a support request, pick its type from rows in the local SQLite database,
 * attach files chosen through the system content picker, and store the request as an unsynced row
 * in the UserSupport table. onCreateView sets up the host activity's toolbar. It then calls
 * initView, which binds the views and opens the database, before getTypeOfSupport reads from that
 * database, so this order must be kept. Picked files arrive in onActivityResult, which may copy
 * images into the app's image folder and keeps the total size of listFile within 4 MB. Sending
 * asks for confirmation, inserts the row, then opens a sync dialog that goes back to the previous
 * screen on success.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.TypeOfSupport;
import com.evroro.dmsmms.interfaces.FileInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SyncInterface;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.FileRecycleViewAdapter;
import com.evroro.dmsmms.ux.dialog.ProgressSyncDialog;
import com.evroro.dmsmms.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SupportFragment extends Fragment {
    @BindView(R.id.btn_send)
    public Button btnSend;
    @BindView(R.id.spinner_support)
    public AppCompatSpinner spinnerTypeOfSupport;
    @BindView(R.id.ccEmail_input)
    public TextInputLayout ccEmail_input;
    @BindView(R.id.edt_descr)
    public EditText edtDescr;
    @BindView(R.id.recycleview_attach_file)
    public RecyclerView rvFile;
    @BindView(R.id.img_attach_file)
    public ImageView imgAttachFile;
    /**
     * Opened in initView and used by every query and insert, so nothing that touches the database
     * may run before initView.
     */
    private SQLiteDatabase database;
    /**
     * Set only by the spinner's selection listener; saveSupport reads its code, description and
     * email.
     */
    private TypeOfSupport selectedTypeOfSupport;
    /**
     * Only appended to, in setTypeOfSupport, so a second load of the types would add duplicates.
     */
    List<TypeOfSupport> lstTypeOfSupport = new ArrayList<>();
    /**
     * Passed to the picker in pickFileFromStorage and matched in onActivityResult, so picker
     * results can be told apart from other results this fragment receives.
     */
    private static final int PICK_FILE_REQUEST_CODE = 1001;
    /**
     * Attachments in the order they were added; onActivityResult appends to it, the adapter's
     * delete callback removes from it, and saveSupport joins it into one string.
     */
    private List<Uri> listFile = new ArrayList<>();
    private FileRecycleViewAdapter adapterAttachFile;
    /**
     * Folder path from Utils.getFolderImages, where copies of picked images are written.
     */
    private String storage;

    /**
     * Creates the fragment with an empty arguments bundle, because the screen needs no input
     * parameters.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is cast to MainActivity, so this fragment only works inside that
        // activity. Its title is set, its home icon, step view and bottom bar are hidden, and its
        // back area is wired to the activity's back action.
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Yêu cầu hỗ trợ");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // initView must come first: it binds the views and opens the database that
        // getTypeOfSupport queries.
        initView(view);
        getTypeOfSupport();
        return view;
    }

    private void initView(View view) {
        // Binding has to happen before any of the annotated view fields are used below, since they
        // stay null until then.
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        storage = Utils.getFolderImages();

        rvFile.setHasFixedSize(false);
        // Attachments scroll horizontally. Fixed size is off because adding or removing files
        // changes the list's extent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rvFile.setLayoutManager(layoutManager);
        rvFile.setItemAnimator(new DefaultItemAnimator());
        imgAttachFile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickFileFromStorage();
            }
        });
        adapterAttachFile = new FileRecycleViewAdapter(getActivity(), listFile, database, new FileInterface() {
            @Override
            public void onFileSelected(Uri uri) {

            }

            @Override
            public void onFileDelete(Uri uri) {
                listFile.remove(uri);
                adapterAttachFile.notifyDataSetChanged();
            }
        });
        rvFile.setAdapter(adapterAttachFile);
    }

    @OnClick(R.id.btn_send)
    void onBtnSaveClick() {
        // Only a completely empty description is refused; text made only of spaces passes this
        // check.
        if (edtDescr.getText().toString().isEmpty()) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng nhập nội dung yêu cầu", MsgUtils.ToastLength.LONG);
            return;
        }

        // The request is saved only if the user confirms in the dialog; choosing no or dismissing
        // it does nothing.
        YesNoDialog.newInstance("Thông báo", "Bạn có muốn gửi yêu cầu?", new PopupInterface() {
            @Override
            public void yesOption() {
                saveSupport();
            }

            @Override
            public void noOption() {

            }

            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {

            }
        }, "Có", "Không").show(getFragmentManager(), "YesNoDialog");

    }

    /**
     * Reads every row of the support-type query into TypeOfSupport objects taken from the Descr,
     * Code and Email columns, and hands them to setTypeOfSupport. If a row throws partway through,
     * the exception message is shown as a toast, the transaction is ended in finally, and the rows
     * already read are still shown, because the list is passed on whenever it is not empty. An
     * empty result leaves the spinner without an adapter.
     */
    void getTypeOfSupport() {
        List<TypeOfSupport> list = new ArrayList<>();
        try {
            database.beginTransaction();
            String query = getString(R.string.GetTypeOfSupport);
            Cursor cursor = database.rawQuery(query, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                TypeOfSupport typeOfSupport = new TypeOfSupport(
                        cursor.getString(cursor.getColumnIndexOrThrow("Descr")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Code")),
                        cursor.getString(cursor.getColumnIndexOrThrow("Email")));
                list.add(typeOfSupport);
            }

            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            if (list.size() > 0) setTypeOfSupport(list);
        }
    }

    private void setTypeOfSupport(List<TypeOfSupport> list) {
        lstTypeOfSupport.addAll(list);

        // Passing null as convertView makes every dropdown row be built fresh. Because of this,
        // the striping below is applied to each row on its own: positions 0, 2, 4 get grey100 and
        // 1, 3, 5 get white.
        ArrayAdapter<TypeOfSupport> adapter = new ArrayAdapter<TypeOfSupport>(getActivity(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                if (position % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.grey100, null));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white, null));
                }
                return view;
            }
        };
        spinnerTypeOfSupport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTypeOfSupport = (TypeOfSupport) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before the adapter, so the spinner's first selection also
        // reaches it.
        spinnerTypeOfSupport.setAdapter(adapter);
    }

    private void saveSupport() {
        boolean saved = false;
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listFile.size(); i++) {
                builder.append(listFile.get(i).toString()).append("/@");
            }
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("SupportCode", selectedTypeOfSupport.getCode() == null ? "" : selectedTypeOfSupport.getCode());
            values.put("SupportDescr", selectedTypeOfSupport.getDescr() == null ? "" : selectedTypeOfSupport.getDescr());
            values.put("SupportEmail", selectedTypeOfSupport.getEmail() == null ? "" : selectedTypeOfSupport.getEmail());
            values.put("Descr", edtDescr.getText().toString());
            values.put("CCEmail", Utils.getTextFromInputLayout(ccEmail_input));
            values.put("ListFile", builder.toString());
            values.put("IsSync", "F");

            database.insert("UserSupport", null, values);
            database.setTransactionSuccessful();
            saved = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            database.endTransaction();
            if (saved) ProgressSyncDialog.newInstance(false, false, true, new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    getActivity().onBackPressed();
                }

                @Override
                public void onSyncFail() {

                }
            }).show(getFragmentManager(), "ProgressSyncDialog");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these ids must exist in the host's menu, because findItem's result is used
        // without a null check.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code with an OK result; every other result is ignored
        // apart from the super call.
        if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                long totalFileSize = 0;
                Uri resultUri = null;
                String fileName = Utils.getFileName(uri, getActivity());
                Bitmap bitmap = null;
                try {
                    // Any picked file is first tried as an image. If decoding fails, bitmap stays
                    // null and the file is attached as it is.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                } catch (IOException e) {
                    Log.e("FilePicker", "Picked file is not a decodable image", e);
                }

                // Images are saved as a copy in the app's folder and attached from there
                if (bitmap != null && (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png"))) {
                    // The copy is named "support_" followed by Utils.getDayNBR() and the original
                    // name, and is saved into storage.
                    fileName = "support_" + Utils.getDayNBR() + fileName;

                    Utils.createDirectoryAndSaveFile(getActivity(), bitmap, fileName, storage, 0.0, 0.0);
                    resultUri = Utils.getUriFromFile(fileName, getActivity());
                }

                // The size of the new file (its copy, if one was made) is added to the sizes of
                // the files already attached. For example, 3 MB already attached plus a new 1.5 MB
                // file gives 4.5 MB. That is above 4 * 1024 * 1024 = 4194304 bytes, so the new
                // file is refused and listFile is left unchanged.
                if (resultUri != null) {
                    totalFileSize = getFileSize(resultUri);
                } else {
                    totalFileSize = getFileSize(uri);
                }
                for (Uri fileUri : listFile) {
                    totalFileSize += getFileSize(fileUri);
                }

                if (totalFileSize > 4 * 1024 * 1024) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tổng kích thước file không được vượt quá 4MB.", MsgUtils.ToastLength.LONG);
                } else {
                    if (resultUri != null) {
                        listFile.add(resultUri);
                    } else {
                        listFile.add(uri);
                    }
                    adapterAttachFile.notifyDataSetChanged();
                }
            } else {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Không có file nào được chọn.", MsgUtils.ToastLength.LONG);
            }
        }
    }

    /**
     * Opens a chooser for any MIME type, limited to openable content. The choice comes back
     * through onActivityResult with PICK_FILE_REQUEST_CODE. If no app can handle the request, a
     * toast is shown instead.
     */
    private void pickFileFromStorage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Chọn một File"), PICK_FILE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng cài đặt trình quản lý tệp.", MsgUtils.ToastLength.LONG);
        }
    }

    /**
     * Reads OpenableColumns.SIZE from the content resolver, but only for content scheme URIs. Any
     * other scheme, a missing size column, an empty cursor or a query error returns 0, so such a
     * file adds nothing to the 4 MB total.
     */
    private long getFileSize(Uri uri) {
        long size = 0;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            try (Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (sizeIndex != -1) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            } catch (Exception e) {
                Log.e("FilePicker", "Error getting file size from URI", e);
            }
        }
        return size;
    }

}
