/*
 * Shows a full-screen quantity dialog for one product. The user enters whole boxes and loose units
 * and may enter a sale value, while the dialog shows the total in units and the available stock
 * split the same way. The product, two prefill strings and a discount arrive through newInstance;
 * onCreateView finds the views, loads stock from the local SQLite database, fills the fields and
 * only then attaches the text watchers. The total label is recomputed whenever either quantity
 * field changes. On save the CheckStock configuration decides whether a total above stock is
 * refused; otherwise loose units are folded into boxes, and the quantities, the sale and a
 * computed discount go back through CheckQtyInterface.
 */
package com.evroro.dmsmms.ux.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.ItemSite;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

public class OrderQtyDialog extends DialogFragment {
    private Product product;
    private EditText edtSale, edtBox, edtodd, edtBoxStock, edtOddStock;
    private Button btnSave;
    private TextView txtTotal, tvCode, tvName;
    /**
     * box and odd are set from the prefill in setData and by the carry step on save; the text
     * watchers do not update them.
     */
    private int odd, box;
    /**
     * total holds the current quantity in units (boxes times product.getCnvtFact() plus loose
     * units) and is kept by setData and the watchers; lineDiscManual is worked out on save from
     * total and the sale field.
     */
    private double total = 0, lineDiscInput = 0, lineDiscManual = 0;
    private SQLiteDatabase database;
    private CheckQtyInterface checkQtyInterface;
    private String stock, suggest;
    private View viewStock;

    /**
     * The product, the prefill strings and the discount go into fields and into the arguments, from
     * which onCreate restores them when Android rebuilds the dialog. The callback is held only in a
     * field, so a rebuilt dialog closes itself.
     */
    public static OrderQtyDialog newInstance(Product product, String stock, String suggest, double lineDiscInput, CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();
        args.putString("product", Utils.getGsonParser().toJson(product));
        args.putString("stock", stock);
        args.putString("suggest", suggest);
        args.putDouble("lineDiscInput", lineDiscInput);
        OrderQtyDialog fragment = new OrderQtyDialog();
        fragment.setArguments(args);
        fragment.product = product;
        fragment.checkQtyInterface = checkQtyInterface;
        fragment.stock = stock;
        fragment.suggest = suggest;
        fragment.lineDiscInput = lineDiscInput;

        return fragment;
    }

    public OrderQtyDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
        if (product == null && getArguments() != null) {
            product = Utils.getGsonParser().fromJson(getArguments().getString("product"), Product.class);
            stock = getArguments().getString("stock");
            suggest = getArguments().getString("suggest");
            lineDiscInput = getArguments().getDouble("lineDiscInput");
        }
        if (checkQtyInterface == null) dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // This is done in onStart because the dialog's window exists by then; it stretches
                // the window to full screen and sets its animation.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back closes the dialog and then tells the caller through onBack.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                checkQtyInterface.onBack();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_qty, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);
        // initData must run first, because it finds the views and opens the database that
        // getItemSite uses.
        initData(view);
        getItemSite(product.getCode());

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Rebuilds available stock in units from the two stock fields that getItemSite
                // filled, using the product's factor; e.g. 2 boxes and 3 units with factor 12 give
                // 27.
                int stock = (Integer.parseInt(edtBoxStock.getText().toString()) * product.getCnvtFact()) + (Integer.parseInt(edtOddStock.getText().toString()));
                int total = Integer.parseInt(txtTotal.getText().toString());
                // Stock check mode 3: quantities above the available stock are rejected
                if (checkStock(getActivity()) == 3 && total > stock) {
                    // A rejection is signalled with empty quantities and -1 for both sale and
                    // discount, and the dialog stays open so the user can lower the amount.
                    checkQtyInterface.onQtyChecked(product, "", "", -1, -1);
                } else {
                    Utils.hideSoftKeyboard(getActivity(), edtBox, edtodd);
                    // The dialog closes before the fields are normalized, but the field references
                    // still point at the same views, so the reads and writes below go on.
                    dismiss();

                    // Empty fields become "0" so that the parses below and the callback see a
                    // number; each setText also fires the watchers, which refresh total.
                    if (edtBox.getText().toString().equalsIgnoreCase("")) {
                        edtBox.setText("0");
                    }

                    if (edtodd.getText().toString().equalsIgnoreCase("")) {
                        edtodd.setText("0");
                    }

                    // Folds a full box or more of loose units into boxes; e.g. box 2, odd 27 and
                    // factor 12 give box 4, odd 3. Total in units is unchanged, 51 either way.
                    if (Integer.parseInt(edtodd.getText().toString().trim()) >= product.getCnvtFact()) {
                        box = Integer.parseInt(edtBox.getText().toString()) + Integer.parseInt(edtodd.getText().toString().trim()) / product.getCnvtFact();
                        odd = Integer.parseInt(edtodd.getText().toString().trim()) % product.getCnvtFact();

                        edtBox.setText(String.valueOf(box));
                        edtodd.setText(String.valueOf(odd));
                    }

                    if (!edtSale.getText().toString().equalsIgnoreCase("")) {
                        // The cast applies to total before the integer division, so only whole
                        // boxes count: total 51 with factor 12 gives 4 boxes, and a sale value of
                        // 1500 makes 6000.
                        lineDiscManual = Math.round(((int) OrderQtyDialog.this.total / product.getCnvtFact()) * Double.parseDouble(edtSale.getText().toString()));
                    }

                    // An empty sale field gives 0, and lineDiscManual then keeps its earlier
                    // value, which is 0 unless a previous save set it.
                    double sale = edtSale.getText().toString().equalsIgnoreCase("") ? 0 : Double.parseDouble(edtSale.getText().toString());
                    checkQtyInterface.onQtyChecked(product, edtBox.getText().toString().trim(), edtodd.getText().toString(), sale, lineDiscManual);
                }
            }
        });
        // setData runs before eventEditText, so the prefill does not fire the watchers, and
        // setData sets total itself.
        setData();
        eventEditText();
        return view;
    }

    /**
     * Reads the stock-check mode from Configurations inside a non-exclusive transaction; with
     * several enabled rows the last one read wins. It returns 0 when no row is enabled or when the
     * query throws, in which case the error is also shown as a toast. It reopens the database into
     * the shared field as well.
     */
    public int checkStock(Context context) {
        int value = 0;
        database = Database.initDatabase(context, "dmsapollo.db");
        Cursor c;

        try {
            database.beginTransactionNonExclusive();
            c = database.rawQuery("SELECT VarInt FROM Configurations WHERE Code = 'CheckStock' AND VarBoolean = 'true'", null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                value = c.getInt(c.getColumnIndex("VarInt"));
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            database.endTransaction();
        }
        return value;
    }

    /**
     * Runs the GetItemSite query with the code as one SQL string literal, single quotes doubled.
     * Each row overwrites the stock fields through setItemSite, so the last row wins, and i counts
     * rows so that the fields show 0 when there are none. Errors, including a zero factor in
     * setItemSite, are logged.
     */
    private void getItemSite(String itemCode) {
        int i = 0;
        try {
            database.beginTransactionNonExclusive();
            Cursor c;
            c = database.rawQuery(String.format(getString(R.string.GetItemSite), "'" + String.valueOf(itemCode).replace("'", "''") + "'" ), null);
            i = 0;
            for (int row = 0; row < c.getCount(); row++) {
                c.moveToPosition(row);
                i++;
                ItemSite itemSite = new ItemSite();
                itemSite.setQtyAvail(c.getDouble(c.getColumnIndex("QtyAvail")));
                itemSite.setCnvtFact(c.getInt(c.getColumnIndex("CnvtFact")));

                setItemSite(itemSite);
            }
            database.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        if (i == 0)
        {
            viewStock.setVisibility(View.VISIBLE);
            edtBoxStock.setText("0");
            edtOddStock.setText("0");
        } else {
            viewStock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the available quantity into boxes and loose units using the item-site factor; the
     * cast drops the fraction before dividing, so 27.5 with factor 12 gives 2 boxes and 3 units.
     */
    private void setItemSite(ItemSite itemSite) {
        viewStock.setVisibility(View.VISIBLE);
        int qty = (int) itemSite.getQtyAvail() / itemSite.getCnvtFact();
        int qtyOdd = (int) itemSite.getQtyAvail() % itemSite.getCnvtFact();
        edtBoxStock.setText(String.valueOf(qty));
        edtOddStock.setText(String.valueOf(qtyOdd));
    }

    /**
     * Attaches one watcher to each quantity field; each one sets the total label from the changed
     * field's new text and the other field's current text.
     */
    private void eventEditText() {

        edtBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the new box text; when it is empty the total is just the loose units, e.g.
                // odd 5 gives 5.
                if (s.toString().isEmpty() && s.length() == 0) {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = 0;
                        txtTotal.setText("0");
                    }
                } else {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        // Example: box 3, odd 5 and factor 12 give 41 in both total and the label.
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact() + Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()
                                + Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact();
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtodd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the new loose-units text; when it is empty the total is the boxes alone,
                // e.g. box 3 with factor 12 gives 36.
                if (s.toString().isEmpty()) {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact();
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()));
                    } else {
                        total = 0;
                        txtTotal.setText("0");
                    }
                } else {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact() + Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()
                                + Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows code and name, puts the stock string in the box field and the suggest string in the
     * loose field, and treats an empty string as 0. The discount is cut to a whole number for
     * display, so 12.7 shows 12. Example: stock "2", suggest "5" and factor 12 give a total of 29.
     */
    private void setData() {
        tvCode.setText(product.getCode());
        tvName.setText(product.getName());
        edtBox.setText(stock);
        edtodd.setText(suggest);
        if (stock.equalsIgnoreCase("")) {
            box = 0;
        } else {
            box = Integer.parseInt(stock);
        }
        if (suggest.equalsIgnoreCase("")) {
            odd = 0;
        } else {
            odd = Integer.parseInt(suggest);
        }
        int discount = (int) lineDiscInput;
        edtSale.setText(String.valueOf(discount));
        total = (box * product.getCnvtFact()) + (odd);
        txtTotal.setText(String.valueOf((box * product.getCnvtFact()) + (odd)));
    }

    /**
     * Finds every view used later and opens the database into the shared field; it must run before
     * getItemSite and setData.
     */
    private void initData(View view) {
        viewStock = view.findViewById(R.id.view_stock);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        edtBoxStock = view.findViewById(R.id.edt_box_stock);
        edtOddStock = view.findViewById(R.id.edt_odd_stock);
        edtBox = view.findViewById(R.id.edt_box);
        edtodd = view.findViewById(R.id.edt_odd);
        edtSale = view.findViewById(R.id.edt_sale);
        txtTotal = view.findViewById(R.id.txt_total);
        btnSave = view.findViewById(R.id.btn_save1);
        tvCode = view.findViewById(R.id.tv_code);
        tvName = view.findViewById(R.id.tv_name);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
