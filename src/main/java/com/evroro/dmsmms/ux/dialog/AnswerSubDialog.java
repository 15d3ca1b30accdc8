/*
 * Shows a full-screen dialog that lists one question through AnswerSubDisplayTracking, attaches
 * photos to its sub-questions, and hands the edited question back through SunQuest on save.
 * newInstance stores the inputs, and onCreateView binds the views, builds the adapter list and
 * reads a location fix. A photo tap runs through onTakePicture, requestPermission and takepicture,
 * with questionCodeSelected carrying the tapped code. The camera result in onActivityResult then
 * saves the file and appends an Image to the matching sub-question. onClickSave checks
 * completeness with isEnterData before it dismisses and calls back.
 */
package com.evroro.dmsmms.ux.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.OM_DisplayAnswer;
import com.evroro.dmsmms.entities.OM_DisplayQuest;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.QuestionInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.AnswerSubDisplayTracking;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnswerSubDialog extends DialogFragment {
    /**
     * The parent question. Its sub-question answers and images are changed in place and returned
     * by onClickSave. onCreate restores it from the arguments when it is null.
     */
    private OM_DisplayQuest om_displayQuest;
    /**
     * Holds the answers already chosen. onActivityResult attaches a photo only under answers that
     * are checked here.
     */
    private OM_DisplayQuest om_displaySub;
    /**
     * Supplies the codes used in image file names and the display code stored in each Image.
     */
    private CustomerDisplay customer;
    private SunQuest sunQuest;
    @BindView(R.id.rcv_display_list_question)
    public RecyclerView rcv_display_list_question;
    @BindView(R.id.btn_cancel)
    public Button btnCancel;
    @BindView(R.id.btn_save)
    public Button btnSave;
    /**
     * Code of the sub-question whose camera button was pressed last. onActivityResult reads it to
     * pick which sub-question receives the photo.
     */
    private String questionCodeSelected = "";
    /**
     * Passed to the Camera builder as the take-photo request code.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Request code for the settings screen opened by moveToSetting.
     */
    public static final int REQUEST_SETTING = 124;
    private Camera camera;
    private AnswerSubDisplayTracking adapter;
    /**
     * The adapter's data, holding om_displayQuest once setData runs. The outer loop of
     * onActivityResult walks it.
     */
    public List<OM_DisplayQuest> list = new ArrayList<>();
    /**
     * Filled once by getLocation, and left at 0 when no location permission is granted.
     * onActivityResult takes its own fix and does not read these fields.
     */
    public double lat = 0, lng = 0;
    /**
     * Passed as the folder argument to createDirectoryAndSaveFile and stored in each Image. No
     * method here changes it, so every photo uses the same value.
     */
    public String storage = "";
    /**
     * The customer and both questions go into fields and, as JSON, into the arguments, from which
     * onCreate restores them when Android rebuilds the dialog. sunQuest is held only in a field,
     * so a rebuilt dialog closes itself.
     */
    public static AnswerSubDialog newInstance(CustomerDisplay customerDisplay, OM_DisplayQuest om_displayQuest, OM_DisplayQuest om_displaySub,
                                              SunQuest sunQuest) {
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customerDisplay));
        args.putString("om_displayQuest", Utils.getGsonParser().toJson(om_displayQuest));
        args.putString("om_displaySub", Utils.getGsonParser().toJson(om_displaySub));
        AnswerSubDialog fragment = new AnswerSubDialog();
        fragment.setArguments(args);
        fragment.om_displayQuest = om_displayQuest;
        fragment.om_displaySub = om_displaySub;
        fragment.customer = customerDisplay;
        fragment.sunQuest = sunQuest;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        // The fields are null when the framework recreates the fragment instead of newInstance
        // building it. A null om_displayQuest is the signal to read the JSON copies back.
        if (om_displayQuest == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), CustomerDisplay.class);
            om_displayQuest = Utils.getGsonParser().fromJson(getArguments().getString("om_displayQuest"), OM_DisplayQuest.class);
            om_displaySub = Utils.getGsonParser().fromJson(getArguments().getString("om_displaySub"), OM_DisplayQuest.class);
        }
        if (sunQuest == null) dismiss();
    }

    @Override
    public void onStart() {
        // The dialog exists by this point. Its window is stretched to the full screen and given
        // its enter and exit animations.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press only dismisses. Nothing is saved and sunQuest is not called.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_answer_sub, container, false);
        // getDialog() is already set because onCreateDialog runs before this.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);
        // Order matters here. initData binds rcv_display_list_question, which setData needs in
        // order to attach the adapter.
        initData(view);
        setData();
        getLocation();
        return view;
    }

    // Returns an error message for the first incomplete sub-question of a checked answer, or "" when all is filled in.
    private String isEnterData() {
        String mms = "";
        for (OM_DisplayQuest d : om_displayQuest.getLstSubQuest()) {
            for (OM_DisplayAnswer dm : d.getLstAnswer()) {
                if (dm.isCheck()) {
                    List<OM_DisplayQuest> lstQuest = dm.getLstSubQuest();
                    // The label ends only the walk over this answer's sub-questions, and the outer
                    // loops continue. A message found under a later checked answer overwrites an
                    // earlier one, so the value returned is the last one found.
                    isEnterData:
                    for (OM_DisplayQuest sub : lstQuest) {
                        // Each sub-question is tested in order. First, capture required ("1") with
                        // no image fails. Otherwise, type SC needs one checked answer. Otherwise,
                        // its total must be non-empty. For example, captureReq "1" with two images
                        // and type SC with nothing checked yields the answer message.
                        if (sub.getCaptureReq().equalsIgnoreCase("1") && sub.getLstImage().size() == 0) {
                            mms = "Vui lòng chụp hình trước khi thao tác";
                            break isEnterData;
                        } else if (sub.getQuestionType().equalsIgnoreCase("SC")) {
                            boolean haveCheck = false;
                            for (OM_DisplayAnswer dmm : sub.getLstAnswer()) {
                                if (dmm.isCheck()) {
                                    haveCheck = true;
                                    break;
                                }
                            }
                            if (!haveCheck) {
                                mms = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                                break isEnterData;
                            }
                        } else if (sub.getTotal().equalsIgnoreCase("")) {
                            mms = "Vui lòng trả lời các câu hỏi trước khi tiếp tục";
                            break isEnterData;

                        }
                    }
                }
            }
        }
        return mms;
    }

    private void getLocation() {

        // Reads one location fix when fine or coarse location is granted. Otherwise it asks for
        // permissions with code 10. onRequestPermissionsResult has no case for 10, so a grant does
        // not trigger a reread, and lat and lng stay 0 until this runs again.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GoogleService gg = new GoogleService(getActivity());
            gg.getLocation();
            lat = gg.getLatitude();
            lng = gg.getLongitude();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
        }
    }

    private void setData() {
        // om_displayQuest is the adapter's only top-level item, and om_displaySub is passed
        // alongside it.
        list.add(om_displayQuest);
        // Of the adapter callbacks, only onTakePicture acts here. It records the tapped
        // sub-question code before starting the permission and camera flow.
        adapter = new AnswerSubDisplayTracking(getActivity(), list, om_displaySub, new QuestionInterface() {

            @Override
            public void deleteImage(OM_DisplayQuest questDisplay, Image image) {

            }

            @Override
            public void onTakePicture(OM_DisplayQuest climeDisplay) {
                // With a null list the limit is skipped. Otherwise capture is blocked once
                // 4 images are stored.
                if (climeDisplay.getLstImage() == null) {
                    questionCodeSelected = climeDisplay.getQuestionCode();
                    requestPermission();
                } else {
                    if (climeDisplay.getLstImage().size() >= 4) {
                        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        questionCodeSelected = climeDisplay.getQuestionCode();
                        requestPermission();
                    }
                }
            }

            @Override
            public void onAnswerSubChooseClick(OM_DisplayQuest questDisplay, OM_DisplayAnswer dm, boolean isChecked) {

            }

            @Override
            public void onAnswerChooseClick(OM_DisplayAnswer dm, boolean isChecked) {

            }

            @Override
            public void onTouch() {

            }
        });
        rcv_display_list_question.setAdapter(adapter);
    }

    private void requestPermission() {
        // Photos need the device GPS on. When Utils.onOffGps reports it off, only a warning is
        // shown, and its callbacks are empty, so no photo is taken.
        if (!Utils.onOffGps(getActivity())) {
            WarnDialog.newInstance("Không thể xác định vị trí hiện tại của bạn", getString(R.string.Enable_gps), new PopupInterface() {

                @Override
                public void warnDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            // Permissions are requested when the camera permission is missing, or when the other
            // four are all missing. Otherwise the camera starts at once.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // 122 must match the case in onRequestPermissionsResult. The warning appears
                // together with the system request, and its warnDialog callback opens the app
                // settings page through moveToSetting.
                final int permissionWriteStorage = 122;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, permissionWriteStorage);
                WarnDialog.newInstance("Thông báo", "Bạn chưa cấp quyền sử dụng GPS. Vui lòng kiểm tra lại!", new PopupInterface() {

                    @Override
                    public void warnDialog() {
                        moveToSetting(getActivity());
                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            } else {
                // Reached when camera is granted and at least one of the storage or location
                // permissions is granted.
                takepicture();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Case 122 checks the live camera permission rather than grantResults. A camera grant
        // alone is enough even if storage was refused.
        switch (requestCode) {
            // Starts the camera only when the camera permission is granted.
            case 122:
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takepicture();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a Camera with request code REQUEST_CAMERA, folder "pics", height 400, jpg format and
     * a name from the current date. It then gives the camera to the host activity, which must be a
     * MainActivity or the cast throws ClassCastException.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                    .setTakePhotoRequestCode(REQUEST_CAMERA)

                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))

                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception ex) {
            // If build throws, camera keeps its previous value (null on first use), and that value
            // is still handed to MainActivity.
            ex.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }

    public static void moveToSetting(Activity context) {
        // Opens the system app-details screen for this package. It is started from the activity,
        // so the REQUEST_SETTING result reaches the activity's onActivityResult, not this
        // fragment's.
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivityForResult(intent, REQUEST_SETTING, null);
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_save)
    void onClickSave() {
        // An empty string from isEnterData means the answers are complete. Any other text is shown
        // in a warning, and the dialog stays open.
        String isCheck = isEnterData();
        if (!isCheck.equals("")) {
            WarnDialog.newInstance("Thông báo", isCheck, new PopupInterface() {

                @Override
                public void warnDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            // Dismisses first, then hands back om_displayQuest, whose answers and images were
            // changed in place.
            dismiss();
            sunQuest.onSubQuest(om_displayQuest);
        }
    }

    private void initData(View view) {
        // ButterKnife.bind fills the @BindView fields and wires btn_cancel and btn_save to
        // onClickCancel and onClickSave through AnswerSubDialog_ViewBinding. It must run before
        // any use of those fields.
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcv_display_list_question.setLayoutManager(layoutManager);
        rcv_display_list_question.setItemAnimator(new DefaultItemAnimator());
        rcv_display_list_question.setHasFixedSize(true);
        rcv_display_list_question.setItemViewCacheSize(1);
        rcv_display_list_question.setNestedScrollingEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK arriving here runs the photo path. When no
        // fix is available, latitude and longitude stay 0.0 and accuracy stays 0.
        if (resultCode == Activity.RESULT_OK) {
            double latitude = 0, longitude = 0, accuracy = 0;
            GoogleService gg = new GoogleService(getActivity());
            gg.getLocation();
            if (gg.isLocationAvailable) {
                latitude = gg.getLatitude();
                longitude = gg.getLongitude();
                accuracy = gg.getAccuracy();
            } else {
                latitude = 0.0;
                longitude = 0.0;
            }
            // camera is the instance from the last takepicture. A null or empty path ends here
            // with nothing saved.
            final String bitmapPath = camera.getCameraBitmapPath();
            if (bitmapPath == null || bitmapPath.isEmpty()) return;

            // When storage is full, a warning is shown and the method returns before the camera
            // file is read or deleted.
            if (!Utils.IsThereStorageSpace()) {
                WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {

                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
                return;
            }
            // The photo is decoded from the camera file and saved under the new name with the
            // coordinates. Then its bitmap is freed and the camera file is deleted.
            String imageName = getImage(bitmapPath);
            Bitmap mbPhoto = BitmapFactory.decodeFile(bitmapPath, new BitmapFactory.Options());
            Utils.createDirectoryAndSaveFile(getContext(), mbPhoto, imageName, storage, latitude, longitude);
            mbPhoto.recycle();
            File fdelete = new File(bitmapPath);
            if (fdelete.exists()) {
                fdelete.delete();
            }
            // When both coordinates are 0, the saved file is not attached to any sub-question.
            // Otherwise the loops find each answer whose code matches a checked answer in
            // om_displaySub, ignoring case. They add the Image to that answer's sub-question whose
            // code equals questionCodeSelected.
            if (latitude != 0 || longitude != 0) {
                List<OM_DisplayQuest> dis = new ArrayList<>();
                for (OM_DisplayQuest question : list) {
                    for (OM_DisplayQuest sub : question.getLstSubQuest()) {
                        for (OM_DisplayAnswer det : sub.getLstAnswer()) {
                            for (OM_DisplayAnswer answerOld : om_displaySub.getLstAnswer()) {
                                if (answerOld.isCheck() && det.getAnswerCode().equalsIgnoreCase(answerOld.getAnswerCode())) {
                                    // only the first sub-question with the selected code gets the image
                                    for (OM_DisplayQuest subAnswer : det.getLstSubQuest()) {
                                        if (subAnswer.getQuestionCode().equalsIgnoreCase(questionCodeSelected)) {
                                            List<Image> li = subAnswer.getLstImage();
                                            Image mm = new Image(customer.getDisplayCode(), "", imageName, storage, Utils.getDay(), "false", latitude, longitude, accuracy);
                                            li.add(mm);
                                            subAnswer.setLstImage(li);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The whole list is redrawn, because the loops do not track which row changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private String getImage(String path) {
        // The name is the customer code, display code and a yyyyMMddHHmmss timestamp joined by
        // underscores, plus the path's extension from its last dot. For a path ending in ".jpg"
        // this gives "<code>_<displayCode>_<timestamp>.jpg". A path with no dot makes lastIndexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDate = dateFormat.format(c.getTime());
        String key = path.substring(path.lastIndexOf("."));
        return customer.getCode() + "_" + customer.getDisplayCode() + "_" + currentDate.concat(key);
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Callback that receives the parent question after a save that passed isEnterData. It is
     * called once per save, after dismiss.
     */
    public interface SunQuest {
        void onSubQuest(OM_DisplayQuest answer);
    }
}
