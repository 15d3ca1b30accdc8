/*
 * Runs the display-photo step of a customer visit. It loads the displays offered to the current
 * customer, and the photos already recorded today, from a local SQLite database. The user picks a
 * display in a spinner, takes photos of it and enters a quantity and position, and the unsynced
 * photo rows are then written back. onCreateView sets things up in a fixed order: views and
 * database, customer codes, today's rows into lstTotalImage, then the display list, which may
 * first open a selection dialog. The static currDisplayCode tracks the spinner choice, and
 * lstCurrentImage is the slice of lstTotalImage for that display that the recycler shows.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.DisplayBreak;
import com.evroro.dmsmms.entities.DisplayImage;
import com.evroro.dmsmms.entities.Image;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.ImageInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.interfaces.PopupInterface;
import com.evroro.dmsmms.interfaces.SelectDisplayInterface;
import com.evroro.dmsmms.utils.Camera;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.FullImageDialog;
import com.evroro.dmsmms.ux.dialog.SelectDisplayDialog;
import com.evroro.dmsmms.ux.dialog.WarnDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows, saves and navigates through MainActivity, whose toolbar, step view and camera holder it
 * sets directly, so it only works when attached to that activity.
 */
public class DisplayImageFragment extends Fragment {

  private SQLiteDatabase database;
  private User user;
  private SaveData saveData;
  private Customer customer;

  private RecyclerView recyclerViewImage;
  private ImageRecycleviewAdapter adapter;

  private ImageView imgChooseImage;
  private AppCompatSpinner spinnerEvent;
  private EditText edtPlanogram, edtQty, edtPosition;

  private Button btnNext;
  private Camera camera;
  /**
   * Request code handed to the Camera builder in takePicture.
   */
  private final int REQUEST_CAMERA = 123;
  /**
   * Either "next" or "back". It picks the navigation direction when there is no display to show,
   * and onResume resets the spinner when it is "back".
   */
  private String checkStep = "";

  /**
   * Display code whose photos and fields are on screen now. These four codes are static, so they
   * are shared by every instance of the fragment.
   */
  private static String currDisplayCode;
  private static String currDisplayBreakCode;

  /**
   * Set by the spinner listener for the newly picked item and copied into the curr codes once that
   * display is loaded.
   */
  private static String newDisplayCode;
  private static String newDisplayBreakCode;

  /**
   * Filled by getLocation and passed to Utils.createDirectoryAndSaveFile with each new photo; they
   * stay 0.0 when location permission is missing.
   */
  private double lat = 0.0;
  private double lng = 0.0;
  private double accuracy = 0.0;

  /**
   * Every photo of this customer for today, both those read from DisplayTracking and those newly
   * taken; saveData writes the unsynced ones from here.
   */
  private List<Image> lstTotalImage;
  /**
   * Subset of lstTotalImage whose display code equals the one being shown; it is the list the
   * recycler adapter displays.
   */
  private List<Image> lstCurrentImage;
  /**
   * Displays offered in the spinner or in the selection dialog; getTypeOfShoot clears and refills
   * it on every call.
   */
  private List<DisplayImage> lstTypeOfShoots;
  /**
   * Folder where photo files live; file paths are built as storage + "/" + image name.
   */
  private String storage = "";
  /**
   * Copied from SaveData by setData and used as query and insert parameters throughout.
   */
  public static String custCode;
  public static String cpnyCode;
  public static String custClassCode;
  public static String name;
  public static String code;
  public static String sessionNbr;

  /**
   * Empty public constructor so the framework can recreate the fragment; newInstance is the
   * intended way to build one with data.
   */
  public DisplayImageFragment() {
  }

  /**
   * customer and checkStep are held in fields and in the arguments Bundle, which onCreate reads
   * back after a rebuild.
   */
  public static DisplayImageFragment newInstance(Customer customer, String check) {
    DisplayImageFragment fragment = new DisplayImageFragment();
    Bundle args = new Bundle();
    args.putString("customer", Utils.getGsonParser().toJson(customer));
    args.putString("checkStep", check);
    fragment.setArguments(args);
    // Setting the fields directly lets onCreate skip JSON parsing when the fragment was just built
    // by newInstance.
    fragment.customer = customer;
    fragment.checkStep = check;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // customer is only null after the fragment has been recreated, so the values are then restored
    // from the arguments Bundle.
    if (customer == null && getArguments() != null) {
      customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
      checkStep = getArguments().getString("checkStep");
    }
    // Read here so that setData, called from onCreateView, can copy the visit codes out of it.
    saveData = SettingsMy.getSaveData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // Configures MainActivity's toolbar as step 2, with the bottom bar hidden and a back control
    // that returns to the previous step for this customer.
    View view = inflater.inflate(R.layout.fragment_display_image, container, false);
    ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
    ((MainActivity) getActivity()).txtTitle.setText(getContext().getString(R.string.title_displayImage));
    ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
    ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
    ((MainActivity) getActivity()).viewStep.setVisibility(View.VISIBLE);
    ((MainActivity) getActivity()).step.setText("2");
    ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
    ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
    ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        ((MainActivity) getActivity()).checkPrevStep(customer, "back");
      }
    });

    // Order matters: initView opens the database and creates the lists, setData supplies custCode
    // and cpnyCode for every query, and the tracked photos must be loaded before loadTypeOfShoot
    // fills the quantity and position fields from them.
    initView(view);
    setData();

    loadDisplayTrackingFromDB();
    loadTypeOfShoot();
    getLocation();

    // Listeners are attached last, after the lists they read exist.
    eventNext();
    eventTakePicture();

    return view;
  }

  // get location GPS
  private void getLocation() {
    // Permission is requested only when neither location permission is held. Otherwise
    // GoogleService is asked once for a fix, and its latitude and longitude are stored for the
    // photos taken later.
    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
    } else {
      GoogleService googleService = new GoogleService(getActivity());
      googleService.getLocation();
      lat = googleService.getLatitude();
      lng = googleService.getLongitude();
    }
  }

  private void checkEmpty(List<Image> list) {
    // The take-photo button hides once the shown display holds exactly four photos and shows again
    // when one is deleted.
    if (list.size() == 4) {
      imgChooseImage.setVisibility(View.GONE);
    } else {
      imgChooseImage.setVisibility(View.VISIBLE);
    }
  }

  // lay hinh ra tu database
  private void loadDisplayTrackingFromDB() {
    // Formats the query from a string resource with SQL-escaped customer, user and company codes,
    // a date format and today's date, then builds one Image per row. Errors only show a toast, and
    // the transaction is ended in finally either way.
    try {
      database.beginTransactionNonExclusive();
      String loadData = String.format(getString(R.string.GetDisplayTrackingWithCustCode), DatabaseUtils.sqlEscapeString(custCode), DatabaseUtils.sqlEscapeString(user.getUserCode()),
              DatabaseUtils.sqlEscapeString(cpnyCode), "'%Y-%m-%d'", "'" + Utils.getCurrentDay() + "'");
      Cursor cursor = database.rawQuery(loadData, null);
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        String imageName = cursor.getString(cursor.getColumnIndex("ImageName"));
        String displayCode = cursor.getString(cursor.getColumnIndex("DisplayCode"));
        String sessionTime = cursor.getString(cursor.getColumnIndex("SessionTime"));
        String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));
        String displayBreakCode = cursor.getString(cursor.getColumnIndex("DisplayBreakCode"));
        String displayQty = cursor.getString(cursor.getColumnIndex("Qty"));
        String note = cursor.getString(cursor.getColumnIndex("Note"));
        String status = cursor.getString(cursor.getColumnIndex("Status"));

        // Full path for an image read from the database: the storage folder plus the stored file
        // name.
        String fullPath = storage + "/" + imageName;
        // lstTotalImage was just created empty in initView, so inserting at index i keeps the
        // cursor order.
        lstTotalImage.add(i, new Image(displayCode, displayBreakCode, imageName, fullPath, sessionTime, isSync,
                displayQty, note, status));
      }

      database.setTransactionSuccessful();
      cursor.close();
    } catch (Exception e) {
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns kiemtra. It is false when an exception is thrown or any insert returns -1; otherwise
   * it is true. The transaction is still marked successful when an insert fails, so the delete and
   * the other inserts are kept.
   */
  private boolean saveData() {
    boolean kiemtra = false;
    try {
      database.beginTransactionNonExclusive();
      // Starts true, so an empty list, or one holding only synced images, reports success without
      // inserting anything.
      kiemtra = true;
      // Today's unsynced rows for this company, user and customer are cleared first. The unsynced
      // images are then inserted in full, and synced rows are kept.
      database.delete("DisplayTracking", "CpnyCode = ? AND UserCode = ? AND CustCode = ? AND IsSync = 'false' AND strftime('%Y-%m-%d', VisitDate) = '" + Utils.getCurrentDay() + "'",
              new String[]{cpnyCode, user.getUserCode(), custCode});
      for (int i = 0; i < lstTotalImage.size(); i++) {
        Image image = lstTotalImage.get(i);
        // Images with an empty name are skipped and never written.
        if (!lstTotalImage.get(i).getImageName().equalsIgnoreCase("")) {
          if (image.getIsSync().equals("false")) {
            ContentValues values = new ContentValues();
            values.put("CpnyCode", cpnyCode);
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", custCode);
            values.put("VisitDate", Utils.getDay());
            // The Image id is stored as DisplayCode and its type as DisplayBreakCode, matching the
            // constructor order used when rows are loaded.
            values.put("DisplayCode", image.getId());
            values.put("ImageName", image.getImageName());
            values.put("SessionTime", image.getSessionTime());
            values.put("Qty", image.getDisplayQty());
            values.put("DisplayBreakCode", image.getType());
            values.put("Note", image.getNote());
            values.put("Status", image.getStatus());
            values.put("IsSync", image.getIsSync());
            values.put("IsSyncImage", "false");

            long newRowId = database.insert("DisplayTracking", null, values);
            if (newRowId != -1) {
              Log.i("kqua", "Newly inserted DisplayTracking row id: " + newRowId);
            } else {
              kiemtra = false;
            }
          }
        }
      }

      database.setTransactionSuccessful();
    } catch (Exception e) {
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
      return false;
    } finally {
      database.endTransaction();
    }
    return kiemtra;
  }

  // Load spinner TypeOfShoot
  private void loadTypeOfShoot() {
    // getTypeOfShoot(0) returns how many displays list custCode in their CustCode column and
    // leaves every display still within budget in lstTypeOfShoots. With 3 such displays and
    // custCode found in 2, 2 < 3, so the list is reloaded with unselected displays and the
    // selection dialog opens. If the count is not below the list size, the spinner is filled
    // straight away.
    int allDisplay = getTypeOfShoot(0); // tong display
    if (lstTypeOfShoots.size() > 0) {
      if (allDisplay < lstTypeOfShoots.size()) {
        getTypeOfShoot(2);// Display chưa chụp hình
        SelectDisplayDialog.newInstance(lstTypeOfShoots, custCode, cpnyCode, new SelectDisplayInterface() {
          @Override
          public void onChangeDisplayBreak(int posCall, int subPosCall, String itemCode) {

          }

          @Override
          public void onProductSelected(int posCall, String itemCode, boolean status) {

          }

          // After the dialog saves a choice, the list is rebuilt from the selected displays only
          // and shown in the spinner.
          @Override
          public void onSaveDisplay() {
            getTypeOfShoot(1);// display đã chụp hình
            loadSpinnerTypeOfShoot();
          }

          // Cancelling the dialog leaves this step in the direction the user was travelling.
          @Override
          public void onCancel() {
            if (checkStep.equalsIgnoreCase("next")) {
              ((MainActivity) getActivity()).checkNextStep(customer, "");
            } else {
              ((MainActivity) getActivity()).checkPrevStep(customer, "");
            }
          }
        }).show(getFragmentManager(), "SelectDisplayDialog");
      } else {
        loadSpinnerTypeOfShoot();
      }
    } else {
      // With no display left after the budget check, the step is skipped toward next or previous
      // according to checkStep.
      if (checkStep.equalsIgnoreCase("next")) {
        ((MainActivity) getActivity()).checkNextStep(customer, "");
      } else {
        ((MainActivity) getActivity()).checkPrevStep(customer, "");
      }
    }
  }

  /**
   * status picks the query resource: 1 selects the chosen displays, 2 the unchosen ones, anything
   * else all of them. The returned count is taken before budget filtering and counts rows whose
   * CustCode text contains custCode.
   */
  private int getTypeOfShoot(int status) {
    String getTypeOfShoot;
    lstTypeOfShoots.clear();
    if (status == 1) {
      getTypeOfShoot = String.format(getString(R.string.GetSelectedDisplay), DatabaseUtils.sqlEscapeString(custCode));
    } else if (status == 2) {
      getTypeOfShoot = String.format(getString(R.string.GetUnSelectedDisplay), DatabaseUtils.sqlEscapeString(custCode));
    } else {
      getTypeOfShoot = String.format(getString(R.string.GetAllDisplay), DatabaseUtils.sqlEscapeString(custCode));
    }

    int size = 0;
    try {
      database.beginTransactionNonExclusive();
      Cursor cursor = database.rawQuery(getTypeOfShoot, null);
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        String displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
        String displayCode = cursor.getString(cursor.getColumnIndex("DisplayCode"));
        String displayDescr = cursor.getString(cursor.getColumnIndex("DisplayDescr"));
        String displayBreakCode = cursor.getString(cursor.getColumnIndex("DisplayBreakCode"));

        String displayDescrGroup = cursor.getString(cursor.getColumnIndex("DisplayDescr"));
        String displayBreakCodeGroup = cursor.getString(cursor.getColumnIndex("DisplayBreakCode"));
        String custCodeArray = cursor.getString(cursor.getColumnIndex("CustCode"));

        // contains is a plain substring test on the CustCode column text.
        if (custCodeArray.contains(custCode)) {
          size++;
        }
        // DisplayDescr and DisplayBreakCode hold comma-separated lists read in parallel. "A,B"
        // with "X1,X2" gives breaks (X1, A) and (X2, B), with the first marked selected. Entries
        // beyond the shorter list are skipped.
        String[] arrayDescr = displayDescrGroup.split(",");
        String[] arrayBreakCode = displayBreakCodeGroup.split(",");
        List<DisplayBreak> lstDescr = new ArrayList<>();
        for (int y = 0; y < arrayDescr.length && y < arrayBreakCode.length; y++) {
          DisplayBreak maingroup = new DisplayBreak(arrayBreakCode[y], arrayDescr[y]);
          if (y == 0) {
            maingroup.setSelected("true");
          }
          lstDescr.add(maingroup);
        }
        // The list was cleared above, so inserting at i appends in cursor order.
        lstTypeOfShoots.add(i, new DisplayImage(displayCode, displayName, displayDescr, displayBreakCode, lstDescr));
      }
      database.setTransactionSuccessful();
      cursor.close();
    } catch (Exception e) {
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    } finally {
      database.endTransaction();
    }
    // drop displays whose budget is used up, restarting the scan after each removal
    for (int i = 0; i < lstTypeOfShoots.size(); i++) {
      int value = checkBudgetDisplay(lstTypeOfShoots.get(i).getDisplayCode());
      if (value == 0) {
        lstTypeOfShoots.remove(i);
        if (lstTypeOfShoots.size() == 0) {
          break;
        }
        i = -1;
      }
    }

    return size;
  }

  /**
   * Returns 1 when the display can still be used, 0 when its budget is used up and -1 on any
   * error. getTypeOfShoot removes only on 0, so an error keeps the display.
   */
  private int checkBudgetDisplay(String displayCode) {
    int k = 0;
    int count = 0;
    try {
      database.beginTransactionNonExclusive();
      String budgetString = String.format(getContext().getString(R.string.CountTotalDisplayDetail), DatabaseUtils.sqlEscapeString(displayCode));
      // the slot this customer already holds is not counted against it
      Cursor cursor = database.rawQuery(budgetString, new String[]{custCode});
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        // Both loops keep the value from the last row, and 0 when the cursor is empty.
        count = cursor.getInt(cursor.getColumnIndex("BudgetUsed"));
      }
      cursor.close();

      String defaultBudget = String.format(getContext().getString(R.string.GetDefaultBudget), DatabaseUtils.sqlEscapeString(displayCode));
      Cursor cursor1 = database.rawQuery(defaultBudget, null);
      for (int i = 0; i < cursor1.getCount(); i++) {
        cursor1.moveToPosition(i);
        k = cursor1.getInt(cursor1.getColumnIndex("Budget"));
      }
      database.setTransactionSuccessful();
      cursor1.close();
    } catch (Exception e) {
      return -1;
    } finally {
      database.endTransaction();
    }
    // A budget of 0 means no limit. Otherwise this customer's slot is added to the count: with
    // budget 5 and 5 used, 6 > 5 gives 0; with 4 used, 5 gives 1.
    if (k == 0) {
      return 1;
    } else {
      count = count + 1;
      if (count > k) {
        return 0;
      } else {
        return 1;
      }
    }
  }

  /**
   * Expects lstTypeOfShoots to be non-empty and its first display to have at least one break. The
   * first display becomes current: its first break description fills the planogram field, its
   * photos are shown, and quantity and position come from its first photo.
   */
  private void loadSpinnerTypeOfShoot() {
    ArrayAdapter<DisplayImage> adapter = new ArrayAdapter<>(getActivity(),
            android.R.layout.simple_dropdown_item_1line, lstTypeOfShoots);

    currDisplayCode = this.lstTypeOfShoots.get(0).getDisplayCode();
    currDisplayBreakCode = this.lstTypeOfShoots.get(0).getDisplayBreakCode();
    edtPlanogram.setText(this.lstTypeOfShoots.get(0).getLstDisplayBreak().get(0).getDescr());
    getImageTypeofShoots(currDisplayCode);

    // Quantity and note are stored on each photo, so the first photo of the display supplies the
    // fields.
    for (int j = 0; j < lstTotalImage.size(); j++) {
      if (lstTotalImage.get(j).getId().equals(currDisplayCode)) {
        edtQty.setText(lstTotalImage.get(j).getDisplayQty());
        edtPosition.setText(lstTotalImage.get(j).getNote());
        break;
      }
    }

    // The listener is set before the adapter. The initial selection of item 0 then matches
    // currDisplayCode and changes nothing.
    spinnerEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        newDisplayCode = lstTypeOfShoots.get(i).getDisplayCode();
        newDisplayBreakCode = lstTypeOfShoots.get(i).getDisplayBreakCode();

        // Before switching, the typed quantity and position are copied into every photo of the
        // display being left, so those edits are not lost.
        if (!currDisplayCode.equalsIgnoreCase(newDisplayCode)) {

          for (int j = 0; j < lstTotalImage.size(); j++) {
            if (lstTotalImage.get(j).getId().equals(currDisplayCode)) {
              lstTotalImage.get(j).setDisplayQty(edtQty.getText().toString());
              lstTotalImage.get(j).setNote(edtPosition.getText().toString());
            }
          }

          // Fields are cleared first, so a display with no photos shows empty quantity and
          // position.
          edtQty.setText("");
          edtPosition.setText("");
          edtPlanogram.setText(lstTypeOfShoots.get(i).getLstDisplayBreak().get(0).getDescr());
          getImageTypeofShoots(newDisplayCode);

          for (int j = 0; j < lstTotalImage.size(); j++) {
            if (lstTotalImage.get(j).getId().equals(newDisplayCode)) {
              edtQty.setText(lstTotalImage.get(j).getDisplayQty());
              edtPosition.setText(lstTotalImage.get(j).getNote());
              break;
            }
          }
          // Updated after loading so that the next switch, a new photo or Next applies to the
          // newly shown display.
          currDisplayBreakCode = newDisplayBreakCode;
          currDisplayCode = newDisplayCode;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });

    spinnerEvent.setAdapter(adapter);
  }

  /**
   * Filters lstTotalImage by display code, ignoring case, and rebuilds the adapter each time. When
   * lstTotalImage is empty, nothing changes and the recycler keeps its previous adapter.
   */
  private void getImageTypeofShoots(String code) {
    lstCurrentImage.clear();
    if (lstTotalImage.size() > 0) {
      for (int i = 0; i < lstTotalImage.size(); i++) {
        Image image = lstTotalImage.get(i);
        if (image.getId().equalsIgnoreCase(code)) {
          lstCurrentImage.add(image);
        }
      }

      adapter = new ImageRecycleviewAdapter(getActivity(), lstCurrentImage, new ImageInterface() {
        @Override
        public void onImageSelected(Image image) {

          // Opens the photo full size. Its select callback acts as a retake, deleting the unsynced
          // file and entry and then asking for the camera, while delete only removes it. Synced
          // photos are never removed.
          FullImageDialog.newInstance(image, new ImageInterface() {
            @Override
            public void onImageSelected(Image image) {
              if (image.getIsSync().equalsIgnoreCase("true")) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, getContext().getString(R.string.already_image_sync), MsgUtils.ToastLength.SHORT);
              } else {
                // Deletes the file from storage and the entry from both lists, so saveData no
                // longer writes it.
                File file = new File(storage + "/" + image.getImageName());
                file.delete();
                lstTotalImage.remove(image);
                lstCurrentImage.remove(image);
                imgChooseImage.setImageResource(R.drawable.take_picture);
                adapter.notifyDataSetChanged();
                requestPermissionTakePicture();
              }
            }

            @Override
            public void onImageDelete(Image image) {
              if (image.getIsSync().equalsIgnoreCase("true")) {
                MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
              } else {
                File file = new File(storage + "/" + image.getImageName());
                file.delete();
                lstTotalImage.remove(image);
                lstCurrentImage.remove(image);
                imgChooseImage.setImageResource(R.drawable.take_picture);
                adapter.notifyDataSetChanged();
                // Re-checks the count, so the take-photo button reappears below four photos.
                checkEmpty(lstCurrentImage);
              }
            }
          }).show(getFragmentManager(), "FullImageDialog");
        }

        @Override
        public void onImageDelete(Image image) {
          if (image.getIsSync().equalsIgnoreCase("true")) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
          } else {
            File file = new File(storage + "/" + image.getImageName());
            file.delete();
            lstTotalImage.remove(image);
            lstCurrentImage.remove(image);
            imgChooseImage.setImageResource(R.drawable.take_picture);
            adapter.notifyDataSetChanged();
            checkEmpty(lstCurrentImage);
          }
        }
      });

      recyclerViewImage.setAdapter(adapter);
      checkEmpty(lstCurrentImage);
    }
  }

  private void eventTakePicture() {
    imgChooseImage.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Reached only while the button is visible, and the button hides at four photos.
        if (lstCurrentImage.size() > 4) {
          MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
        } else {
          requestPermissionTakePicture();
        }
      }
    });
  }

  //Request permission
  private void requestPermissionTakePicture() {
    // The request is made when a storage or camera permission is missing, or when neither
    // location permission is granted. Otherwise it goes straight to the camera.
    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            || (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
      // Request code 122 is the one onRequestPermissionsResult handles; location is asked together
      // with camera and storage.
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 122);
    } else {
      takePicture();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The camera opens after request 122 only when the camera is granted; the picture goes to
    // the app's own files, so storage is not needed. Results for request 10 are ignored, so lat
    // and lng stay 0.0 until the view is created again.
    if (requestCode == 122) {
      if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        takePicture();
      }
    }
  }

  // Take Picture
  private void takePicture() {
    // Builds the Camera helper for this fragment, with a time-based name and jpg format, and
    // passes it to MainActivity. If the builder throws, MainActivity receives whatever camera held
    // before.
    try {
      camera = new Camera.Builder()
              .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
              .setTakePhotoRequestCode(REQUEST_CAMERA)
              .setDirectory("pics")
              .setName("_" + Utils.convertDateString(new Date()))
              .setImageFormat("jpg")
              .build(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    ((MainActivity) getActivity()).setCamera(camera);
  }

  /**
   * Copies the visit codes into the public static fields that the queries and inserts read.
   */
  private void setData() {
    custCode = saveData.getCuscode();
    sessionNbr = saveData.getSessionNbr();
    cpnyCode = saveData.getCpnyCode();
    name = saveData.getName();
    custClassCode = saveData.getCustClassCode();
  }

  private void eventNext() {
    btnNext.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // The typed quantity and position are first copied into every photo of the shown display,
        // the same way a spinner change does.
        if (lstTotalImage.size() > 0) {
          for (int j = 0; j < lstTotalImage.size(); j++) {
            if (lstTotalImage.get(j).getId().equals(currDisplayCode)) {
              lstTotalImage.get(j).setDisplayQty(edtQty.getText().toString());
              lstTotalImage.get(j).setNote(edtPosition.getText().toString());
            }
          }
        }

        // true only when there is at least one photo and every photo has a non-empty quantity.
        // Photos of displays left earlier got their quantity when the spinner moved away from
        // them.
        boolean checkEmpty = true;
        for (int i = 0; i < lstTotalImage.size(); i++) {
          if (lstTotalImage.get(i).getDisplayQty().equals("")) {
            checkEmpty = false;
            break;
          }
        }
        if (lstTotalImage.size() == 0) {
          checkEmpty = false;
        }

        // Saving also proceeds with no photos at all when offline photo taking is enabled and the
        // customer type differs from Utils.getMon(). Otherwise a warning asks for the display
        // information.
        if ((lstTotalImage.size() == 0 && Utils.isTakePhotoOffline(getActivity()) && !customer.getType().equalsIgnoreCase(Utils.getMon())) || checkEmpty) {
          // On success MainActivity moves to the next step; on failure a warning dialog is shown
          // and the user stays here.
          boolean kqua = saveData();
          if (kqua) {
            ((MainActivity) getActivity()).checkNextStep(customer, "");
          } else {
            WarnDialog.newInstance(getContext().getString(R.string.Notify), getContext().getString(R.string.save_fail), new PopupInterface() {
              @Override
              public void warnDialog() {

              }

              @Override
              public void successDialog() {

              }

              @Override
              public void noOption() {

              }

              @Override
              public void yesOption() {

              }
            }).show(getFragmentManager(), "WarnDialog");
          }
        } else {
          WarnDialog.newInstance(getContext().getString(R.string.Notify), getContext().getString(R.string.pls_enterInfo_display), new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void noOption() {

            }

            @Override
            public void yesOption() {

            }
          }).show(getFragmentManager(), "WarnDialog");
        }
      }
    });
  }

  /**
   * Counts today's DisplayTracking rows for this customer, user and company by stepping through
   * the cursor; errors show a toast and return the count reached so far.
   */
  private int CheckDisplayTracking() {
    int size = 0;
    try {
      database.beginTransaction();
      String getDisplayTracking = "SELECT DisplayCode FROM DisplayTracking WHERE CustCode = " +
              "? AND UserCode = ? AND CpnyCode = ? AND strftime('%Y-%m-%d', VisitDate) = '" + Utils.getCurrentDay() + "'";
      Cursor cursor = database.rawQuery(getDisplayTracking, new String[]{custCode, user.getUserCode(), cpnyCode});
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);
        size++;
      }
      database.setTransactionSuccessful();
      cursor.close();
    } catch (Exception e) {
      Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    } finally {
      database.endTransaction();
    }

    return size;
  }

  /**
   * Binds the views and opens the local database. It also loads the active user and image folder,
   * sets up a horizontal image strip and creates the three lists, all of which later methods rely
   * on.
   */
  private void initView(View view) {

    edtPlanogram = (EditText) view.findViewById(R.id.edt_planogram);
    edtQty = (EditText) view.findViewById(R.id.edt_qty);
    edtPosition = (EditText) view.findViewById(R.id.edt_position);
    btnNext = (Button) view.findViewById(R.id.btn_next);
    spinnerEvent = (AppCompatSpinner) view.findViewById(R.id.spinner_event);
    imgChooseImage = (ImageView) view.findViewById(R.id.img_take_photo);
    recyclerViewImage = (RecyclerView) view.findViewById(R.id.recycleview_image);

    database = Database.initDatabase(getActivity(), "dmsapollo.db");
    user = SettingsMy.getActiveUser(getActivity());
    storage = Utils.getFolderImages();

    recyclerViewImage.setHasFixedSize(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    layoutManager.setAutoMeasureEnabled(true);
    recyclerViewImage.setLayoutManager(layoutManager);
    recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
    recyclerViewImage.setHasFixedSize(true);

    lstTotalImage = new ArrayList<>();
    lstTypeOfShoots = new ArrayList<>();
    lstCurrentImage = new ArrayList<>();

  }

  @Override
  public void onPrepareOptionsMenu(@NonNull Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Hides the list actions and leaves only customer detail visible in the menu.
    menu.findItem(R.id.action_add_customer).setVisible(false);
    menu.findItem(R.id.action_refresh).setVisible(false);
    menu.findItem(R.id.action_setting).setVisible(false);
    menu.findItem(R.id.action_edit).setVisible(false);
    menu.findItem(R.id.action_delete).setVisible(false);
    menu.findItem(R.id.action_synced).setVisible(false);
    menu.findItem(R.id.action_cust_detail).setVisible(true);
  }

  /**
   * Any RESULT_OK reads the path from the current camera. When there is space, the photo is
   * re-saved into storage under a new name with lat and lng, the original file is deleted, and an
   * unsynced entry with empty quantity and note is added for the current display.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      String photoPath = camera.getCameraBitmapPath();
      if (photoPath != null && !photoPath.isEmpty()) {
        boolean check = Utils.IsThereStorageSpace();
        if (check) {
          String imageName = getImage(photoPath);
          Bitmap bitmap = BitmapFactory.decodeFile(photoPath,
                  new BitmapFactory.Options());
          Utils.createDirectoryAndSaveFile(getContext(), bitmap, imageName, storage, lat, lng);
          bitmap.recycle();
          File fdelete = new File(photoPath);
          if (fdelete.exists()) {
            fdelete.delete();
          }
          lstTotalImage.add(new Image(currDisplayCode, currDisplayBreakCode,
                  imageName, storage, Utils.getDay(), "false", "", "", "N"));
        } else {
          WarnDialog.newInstance(getContext().getString(R.string.Notify), getContext().getString(R.string.full_memory), new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void noOption() {

            }

            @Override
            public void yesOption() {

            }
          }).show(getFragmentManager(), "WarnDialog");
        }
        // Refreshes the shown photos whether the save happened or the storage warning was shown.
        getImageTypeofShoots(currDisplayCode);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // On returning via "back", the spinner is reset to the first display.
    if (checkStep.equalsIgnoreCase("back")) {
      spinnerEvent.setSelection(0);
    }
  }

  /**
   * Builds custCode_displayCode_stamp plus the extension. For example, customer C01, display D5
   * and a path ending in .jpg give C01_D5_ followed by a yyyyMMddHHmmss stamp and .jpg.
   */
  private String getImage(String photoPath) {
    File file = new File(photoPath);
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    String strFileName = sdf.format(cal.getTime());
    // The extension is taken from the last dot of the path onward, dot included.
    int pos = photoPath.lastIndexOf(".");
    String ext = photoPath.substring(pos);
    strFileName = strFileName.concat(ext);
    return custCode + "_" + currDisplayCode + "_" + strFileName;
  }

}
