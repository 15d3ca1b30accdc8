/*
 * Shows a full-screen quantity dialog for one product, where the user types a single total in
 * units that the product's factor splits into boxes and loose units. newInstance and onCreate
 * carry the product, prefill strings and discount as OrderQtyDialog does. onCreateView reads
 * available stock into stockTotal, fills the field and only then attaches the watcher. On save the
 * CheckStock mode decides whether a total above stockTotal is refused; otherwise the box and loose
 * counts go to CheckQtyInterface with a sale of 0.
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

public class OrderQtyDialog2 extends DialogFragment {
    private Product product;
    private Button btnSave;
    private TextView tvCode, tvName;
    /**
     * total is the number of units typed in the field; stockTotal is the available units from the
     * last item-site row, and 0 when there is none.
     */
    private int total = 0, stockTotal = 0;
    private double lineDiscInput = 0, lineDiscManual = 0;
    private SQLiteDatabase database;
    private CheckQtyInterface checkQtyInterface;
    private String stock, suggest;
    private View viewStock;
    private EditText edtBox;
    /**
     * box and odd are total split by the product's factor, set first by setData and afterwards by
     * the watcher.
     */
    private int odd, box;

    /**
     * Stores the values both in fields and in the arguments so that onCreate can restore them
     * after re-creation; the callback lives only in the field.
     */
    public static OrderQtyDialog2 newInstance(Product product, String stock, String suggest, double lineDiscInput, CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();
        args.putString("product", Utils.getGsonParser().toJson(product));
        args.putString("stock", stock);
        args.putString("suggest", suggest);
        args.putDouble("lineDiscInput", lineDiscInput);
        OrderQtyDialog2 fragment = new OrderQtyDialog2();
        fragment.setArguments(args);
        fragment.product = product;
        fragment.checkQtyInterface = checkQtyInterface;
        fragment.stock = stock;
        fragment.suggest = suggest;
        fragment.lineDiscInput = lineDiscInput;

        return fragment;
    }

    public OrderQtyDialog2() {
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
        // A re-created fragment has no callback, so it closes itself here.
        if (checkQtyInterface == null) dismiss();
    }

    @Override
    public void onStart() {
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
        View view = inflater.inflate(R.layout.dialog_order_qty2, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.bg_dialog);
        initData(view);

        // Without a product no stock is read, so stockTotal stays 0.
        if (product != null) {
            getItemSite(product.getCode());
        }

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When stockTotal is 0, as when no item-site row exists, mode 3 rejects any
                // positive total.
                int stock = stockTotal;
                int total = OrderQtyDialog2.this.total;
                // Stock check mode 3: quantities above the available stock are rejected
                if (checkStock(getActivity()) == 3) {
                    if (total > stock) {
                        // A rejection sends empty quantities and -1 for sale and discount, and
                        // leaves the dialog open.
                        checkQtyInterface.onQtyChecked(product, "", "", -1, -1);
                    } else {
                        Utils.hideSoftKeyboard1(getActivity(), edtBox);
                        dismiss();
                        // Sale is always 0 here, and lineDiscManual is never assigned in this
                        // class, so 0 is passed for it too.
                        checkQtyInterface.onQtyChecked(product, "" + box, "" + odd, 0, lineDiscManual);
                    }

                } else {
                    // Any other mode saves without comparing the total against stock.
                    Utils.hideSoftKeyboard1(getActivity(), edtBox);
                    dismiss();
                    checkQtyInterface.onQtyChecked(product, "" + box, "" + odd, 0, lineDiscManual);
                }
            }
        });
        setData();
        eventEditText();
        return view;
    }

    /**
     * Does the same read as OrderQtyDialog.checkStock: it returns VarInt from the last enabled
     * CheckStock row, or 0 when there is none or when an error occurs, which is shown as a toast.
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


    private void eventEditText() {

        edtBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sets total, box and odd to 0.
                if (s.toString().isEmpty() && s.length() == 0) {
                    total = 0;
                    box = 0;
                    odd = 0;
                } else {
                    try {
                        // Example: 27 with factor 12 gives box 2 and odd 3. Text that fails to
                        // parse is logged, and the previous values stay.
                        total = Integer.parseInt(s.toString().trim());
                        box = total / product.getCnvtFact();
                        odd = total % product.getCnvtFact();
                    } catch (NumberFormatException e) {
                        Log.d("project", e.getMessage());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs the GetItemSite query with the code as a quoted literal, single quotes doubled. Each
     * row overwrites stockTotal, so the last row wins; errors are logged and leave it at its
     * earlier value.
     */
    private void getItemSite(String itemCode) {
        Cursor c = null;
        try {
            database.beginTransactionNonExclusive();
            c = database.rawQuery(String.format(getString(R.string.GetItemSite), "'" + String.valueOf(itemCode).replace("'", "''") + "'" ), null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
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
            if (c != null) {
                c.close();
            }
            database.endTransaction();
        }
    }

    private void setItemSite(ItemSite itemSite) {
        // The item-site factor splits the truncated quantity and the product's factor joins it
        // back together; e.g. 27.9 with both factors 12 gives 2 and 3, then 27. With different
        // factors the result differs from the quantity.
        int qty = (int) itemSite.getQtyAvail() / itemSite.getCnvtFact();
        int qtyOdd = (int) itemSite.getQtyAvail() % itemSite.getCnvtFact();

        stockTotal = (qty * product.getCnvtFact()) + (qtyOdd);
    }

    private void setData() {
        // With no product or product code, the field stays empty and total stays 0.
        if (product != null && product.getCode() != null) {
            tvCode.setText(product.getCode());
            tvName.setText(product.getName());
            // Example: stock "1", suggest "15" and factor 12 give a total of 27 shown in the
            // field, while box and odd stay 1 and 15 until the user edits, since the watcher is
            // attached later.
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
            total = ((box * product.getCnvtFact()) + odd);
            edtBox.setText(total + "");
        }
    }

    /**
     * Finds the views and opens the database; getItemSite depends on this running first.
     */
    private void initData(View view) {
        viewStock = view.findViewById(R.id.view_stock);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        edtBox = view.findViewById(R.id.edt_box);
        btnSave = view.findViewById(R.id.btn_save1);
        tvCode = view.findViewById(R.id.tv_code);
        tvName = view.findViewById(R.id.tv_name);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
