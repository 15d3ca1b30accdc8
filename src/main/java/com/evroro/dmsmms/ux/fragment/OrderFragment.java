/*
 * Runs order entry, either for a customer visit or, with a null customer, for a van sale. onCreate
 * restores the customer and reads the active user and the saved visit data. onCreateView picks the
 * customer and company codes from the visit or from the user. It then runs initView, loadCart,
 * loadProduct, eventSearch and eventButton in that order, because each uses fields set by the
 * earlier ones. Taps on a product and on a cart row both go through showQtyDialog, whose callback
 * setLine edits the shared cart list in place and refreshes the cart adapter and the total.
 * saveOrder writes the cart to [Order] and OrderDetail in one transaction, clears the global
 * shopping list, then goes back or checks out the visit.
 */
package com.evroro.dmsmms.ux.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.dmsmms.GlobaDataHolder;
import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.api.GoogleService;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CartItemDetail;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.SaveData;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.CheckQtyInterface;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.MsgUtils;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.ProductandPriceRecycleviewAdapter;
import com.evroro.dmsmms.ux.dialog.NoOrderDialog;
import com.evroro.dmsmms.ux.dialog.NoOrderDialog1;
import com.evroro.dmsmms.ux.dialog.OrderQtyDialog;
import com.evroro.dmsmms.ux.dialog.OrderQtyDialog2;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The order step of a customer visit (the step after the stock count), and with no customer the
 * van-sale order of the salesman's own customer code. Products and prices come from the synced
 * price list; a tap opens the quantity dialog, and the lines are kept in GlobaDataHolder's cart
 * (the first CartItem of the shopping list) until they are saved as one [Order] row with its
 * OrderDetail rows for the upload sync.
 */
public class OrderFragment extends Fragment {

    /**
     * Null for a van-sale order.
     */
    private Customer customer;
    private User user;
    private SaveData saveData;
    /**
     * Set in onCreateView, from saveData during a visit or from the user for a van sale. loadCart,
     * checkNoOrder, saveOrder and checkOut all read them.
     */
    private String custCode, cpnyCode;
    private SQLiteDatabase database;
    private List<Product> list;
    /**
     * Lets a cart row, which only knows its product code, be mapped back to the Product the
     * quantity dialog needs.
     */
    private Map<String, Product> products;
    private Map<String, String> names;
    /**
     * The per-box discount typed for each product, offered again when its line is edited.
     */
    private Map<String, Double> sales;
    /**
     * The first CartItem of the global shopping list. Its line list is the same list object that
     * cartAdapter shows.
     */
    private CartItem cart;
    private ProductandPriceRecycleviewAdapter adapter;
    private OrderDetailFragment.LineAdapter cartAdapter;
    private RecyclerView recyclerViewProduct, recyclerViewCart;
    private TextInputLayout searchInput;
    private TextView txtTotal;
    private Button btnSave, btnNoOrder;

    /**
     * The customer is kept both as a field and as JSON in the arguments. Gson writes a null
     * customer as JSON null, which reads back as null, so van-sale mode also survives recreation.
     */
    public static OrderFragment newInstance(Customer customer) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("customer", Utils.getGsonParser().toJson(customer));
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Van sale: an order without a route visit.
     */
    public static OrderFragment newInstance() {
        return newInstance(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // JSON is parsed only when the field is empty, that is, after the framework has recreated
        // the fragment.
        if (customer == null && getArguments() != null) {
            customer = Utils.getGsonParser().fromJson(getArguments().getString("customer"), Customer.class);
        }
        user = SettingsMy.getActiveUser(getActivity());
        saveData = SettingsMy.getSaveData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        // A visit shows step 5 and uses the visit's codes. A van sale hides the step view and uses
        // the user's own customer and company codes.
        if (customer != null) {
            ((MainActivity) getActivity()).txtTitle.setText("Đặt Hàng");
            ((MainActivity) getActivity()).viewStep.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).step.setText("5");
            custCode = saveData.getCuscode();
            cpnyCode = saveData.getCpnyCode();
        } else {
            ((MainActivity) getActivity()).txtTitle.setText("Phiếu xuất kho");
            ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
            custCode = user.getCustomerCode();
            cpnyCode = user.getCpnyCode();
        }
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // During a visit, back goes through MainActivity's previous-step navigation rather
                // than a plain back press.
                if (customer != null) {
                    ((MainActivity) getActivity()).checkPrevStep(customer, "back");
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        // This order is required: initView creates the maps and opens the database, loadCart sets
        // cart, loadProduct needs both and creates the adapter that eventSearch filters.
        initView(view);
        loadCart();
        loadProduct();
        eventSearch();
        eventButton();
        if (customer != null) {
            checkNoOrder();
        }
        return view;
    }

    /**
     * Keeps the cart while the visit moves between steps; a cart of another customer is dropped.
     */
    private void loadCart() {
        // Codes are compared ignoring case, so a cart for "C001" is kept when visiting "c001" and
        // replaced when visiting "C002". String.valueOf turns a null code into "null" instead of
        // throwing.
        List<CartItem> shoppingList = GlobaDataHolder.getGlobaDataHolder().getShoppingList();
        if (shoppingList.isEmpty() || !String.valueOf(custCode).equalsIgnoreCase(shoppingList.get(0).getCustCode())) {
            shoppingList.clear();
            CartItem item = new CartItem();
            item.setCustCode(custCode);
            item.setList(new ArrayList<>());
            shoppingList.add(item);
        }
        cart = shoppingList.get(0);
    }

    private void loadProduct() {
        list.clear();
        try {
            database.beginTransactionNonExclusive();
            // Single quotes are doubled so the code can sit inside an SQL string literal. It is
            // the user's company code, even during a visit.
            String cpny = String.valueOf(user.getCpnyCode()).replace("'", "''");
            // The query text comes from a string resource and gets the quoted company literal as
            // its one format argument.
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetProductandPrice), "'" + cpny + "'"), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Product product = new Product();
                product.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                product.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
                product.setDfltStkUnit(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                // CnvtFact is the number of stock units per box, which setLine multiplies by the
                // box count.
                product.setCnvtFact(cursor.getInt(cursor.getColumnIndexOrThrow("CnvtFact")));
                product.setSoPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("PriceVAT")));
                product.setStock(cursor.getString(cursor.getColumnIndexOrThrow("QtyAvail")));
                list.add(product);
                // If the result holds a code twice, the list shows both rows and the maps keep the
                // last one.
                products.put(product.getCode(), product);
                names.put(product.getCode(), product.getName());
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Timber.e(e, "loadProduct");
        } finally {
            database.endTransaction();
        }
        adapter = new ProductandPriceRecycleviewAdapter(getActivity(), list, product -> showQtyDialog(product));
        recyclerViewProduct.setAdapter(adapter);
        // The cart adapter shows cart.getList() itself. A cart line whose product is no longer in
        // the loaded price list cannot be reopened, because the lookup returns null.
        cartAdapter = new OrderDetailFragment.LineAdapter(cart.getList(), names, line -> {
            Product product = products.get(line.getProductCode());
            if (product != null) {
                showQtyDialog(product);
            }
        });
        recyclerViewCart.setAdapter(cartAdapter);
        showTotal();
    }

    /**
     * OrderQtyDialog (boxes, odd units and a per-box discount) takes the quantity, except in
     * CheckStock mode 3, where quantities are bounded by the stock: OrderQtyDialog2 is the variant
     * that accepts a quantity within the stock in that mode.
     */
    private void showQtyDialog(Product product) {
        // Prefills the dialog with the current box and odd counts, or with empty strings for a
        // product not yet in the cart.
        CartItemDetail line = findLine(product.getCode());
        String box = line == null ? "" : line.getQtyBox();
        String odd = line == null ? "" : line.getQtyOdd();
        // The discount last typed for this product. Null, meaning never typed, is passed as 0.
        Double sale = sales.get(product.getCode());
        CheckQtyInterface checkQtyInterface = new CheckQtyInterface() {
            @Override
            public void onQtyChecked(Product p, String boxQty, String oddQty, double saleValue, double lineDiscManual) {
                // When both values come back as -1, the quantity was rejected: a toast is shown
                // and the cart is left unchanged.
                if (saleValue == -1 && lineDiscManual == -1) {
                    MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Số lượng đặt vượt quá số lượng tồn kho", MsgUtils.ToastLength.SHORT);
                    return;
                }
                setLine(p, boxQty, oddQty, saleValue, lineDiscManual);
            }

            @Override
            public void onBack() {

            }
        };
        // checkStock reads Configurations again on every tap. In mode 3 the discount passed to
        // OrderQtyDialog2 is 0.
        if (checkStock() == 3) {
            OrderQtyDialog2.newInstance(product, box, odd, 0, checkQtyInterface).show(getFragmentManager(), "OrderQtyDialog2");
        } else {
            OrderQtyDialog.newInstance(product, box, odd, sale == null ? 0 : sale, checkQtyInterface).show(getFragmentManager(), "OrderQtyDialog");
        }
    }

    /**
     * Quantities are in stock units (price unit): boxes * CnvtFact + odd. A zero quantity removes
     * the line.
     */
    private void setLine(Product product, String boxQty, String oddQty, double sale, double lineDiscManual) {
        // toInt turns empty or non-numeric text into 0, so a blank box field counts as 0 boxes.
        int box = toInt(boxQty);
        int odd = toInt(oddQty);
        // For example, 2 boxes, 3 odd units and CnvtFact 12 give 2 * 12 + 3 = 27 units.
        int qty = box * product.getCnvtFact() + odd;
        CartItemDetail line = findLine(product.getCode());
        // A total of zero or less removes the line and forgets its discount.
        if (qty <= 0) {
            if (line != null) {
                cart.getList().remove(line);
            }
            sales.remove(product.getCode());
        } else {
            // New lines are appended, so the cart keeps the order in which products were first
            // entered.
            if (line == null) {
                line = new CartItemDetail();
                line.setProductCode(product.getCode());
                cart.getList().add(line);
            }
            // For example, 27 units at a price of 10000 give an original amount of 270000.
            double origAmt = qty * product.getSoPrice();
            line.setQty(String.valueOf(qty));
            line.setQtyBox(String.valueOf(box));
            line.setQtyOdd(String.valueOf(odd));
            line.setUnit(product.getDfltStkUnit());
            line.setUnitRate("1");
            line.setUnitMuldiv("M");
            line.setPrice(String.valueOf(product.getSoPrice()));
            line.setOrigAmt(origAmt);
            // The manual discount is stored as both LineDisc and LineDiscManual. The amount and
            // the taxable amount are origAmt minus it, for example 270000 - 5000 = 265000, with
            // tax fixed at 0.
            line.setLineDisc(String.valueOf(lineDiscManual));
            line.setLineDiscManual(String.valueOf(lineDiscManual));
            line.setAmount(origAmt - lineDiscManual);
            line.setTxbAmt(origAmt - lineDiscManual);
            line.setTaxAmt(0);
            // Kept per product so the next edit of this line offers the same discount.
            sales.put(product.getCode(), sale);
        }
        // A full refresh, because the line may have been added, removed or changed.
        cartAdapter.notifyDataSetChanged();
        showTotal();
    }

    private CartItemDetail findLine(String productCode) {
        for (CartItemDetail line : cart.getList()) {
            // Codes are matched ignoring case, and the first match is returned.
            if (line.getProductCode().equalsIgnoreCase(productCode)) {
                return line;
            }
        }
        return null;
    }

    private void showTotal() {
        double amount = 0;
        for (CartItemDetail line : cart.getList()) {
            // Sums the stored line amounts, which already have discounts taken off.
            amount += line.getAmount();
        }
        txtTotal.setText("Số mặt hàng: " + cart.getList().size() + " - Thành tiền: " + Utils.formatCurrency(amount));
    }

    /**
     * VarInt of the enabled CheckStock configuration, as the quantity dialogs read it; 0 without
     * one.
     */
    private int checkStock() {
        // Stays 0 when no enabled CheckStock row exists. If several rows match, the last one read
        // wins.
        int value = 0;
        try {
            database.beginTransactionNonExclusive();
            // VarBoolean is compared with the text "true".
            Cursor cursor = database.rawQuery("SELECT VarInt FROM Configurations WHERE Code = ? AND VarBoolean = ?", new String[]{"CheckStock", "true"});
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                value = cursor.getInt(cursor.getColumnIndexOrThrow("VarInt"));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Timber.e(e, "checkStock");
        } finally {
            database.endTransaction();
        }
        return value;
    }

    /**
     * A no-order reason saved today for this customer is shown first (NoOrderDialog1): "Add" goes
     * on with the order, "Close" returns to the customer list.
     */
    private void checkNoOrder() {
        int count = 0;
        try {
            database.beginTransactionNonExclusive();
            // Counts the no-order rows for this customer, salesman and company whose visit date,
            // reduced to year-month-day, equals Utils.getCurrentDay().
            Cursor cursor = database.rawQuery("SELECT CustomerCode FROM OMNoOrder WHERE CustomerCode = ? AND SalesmanCode = ? AND CpnyCode = ? AND strftime('%Y-%m-%d', VisitDate) = ?",
                    new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()), String.valueOf(cpnyCode), Utils.getCurrentDay()});
            count = cursor.getCount();
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            Timber.e(e, "checkNoOrder");
        } finally {
            database.endTransaction();
        }
        if (count > 0) {
            // The dialog gets a callback that does nothing here.
            NoOrderDialog1.newInstance(() -> {
            }).show(getFragmentManager(), "NoOrderDialog1");
        }
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change of the search text re-runs the product adapter's filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void eventButton() {
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveOrder();
            }
        });
        // A van sale has no visit to close without an order, so the button is hidden and gets no
        // listener.
        if (customer == null) {
            btnNoOrder.setVisibility(View.GONE);
            return;
        }
        btnNoOrder.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog gets the customer and a CheckQtyInterface whose methods do nothing
                // here.
                NoOrderDialog.newInstance(new CheckQtyInterface() {
                    @Override
                    public void onQtyChecked(Product product, String quantity, String name, double value1, double value2) {

                    }

                    @Override
                    public void onBack() {

                    }
                }, customer).show(getFragmentManager(), "NoOrderDialog");
            }
        });
    }

    /**
     * One [Order] row and one OrderDetail row per cart line, IsSync 'false' until the upload sync
     * sends them. A visit then checks out and ends; a van sale goes back to the day's list.
     */
    private void saveOrder() {
        // An empty cart is refused with a toast before anything is written.
        if (cart.getList().isEmpty()) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Vui lòng chọn sản phẩm", MsgUtils.ToastLength.SHORT);
            return;
        }
        // The order code is the user code, "_", and Utils.getDayNBR(). Detail codes add "_1", "_2"
        // and so on in cart order.
        String code = user.getUserCode() + "_" + Utils.getDayNBR();
        String now = Utils.getDay();
        int totalQty = 0;
        double origAmt = 0, lineDisc = 0, amount = 0;
        for (CartItemDetail line : cart.getList()) {
            // For example, lines of 270000 original / 265000 net and 50000 / 50000 give OrigAmt
            // 320000, LineDisc 5000 and Amount 315000.
            totalQty += toInt(line.getQty());
            origAmt += line.getOrigAmt();
            lineDisc += line.getOrigAmt() - line.getAmount();
            amount += line.getAmount();
        }
        // Any insert returning -1 clears this flag. The transaction is marked successful only if
        // the flag is still set, so the header and its details commit or roll back together.
        boolean isSuccess = true;
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("Code", code);
            values.put("CpnyCode", cpnyCode);
            values.put("BackOrderCode", "");
            values.put("TranType", "SO");
            values.put("Type", "");
            values.put("CustCode", custCode);
            values.put("TotalQty", totalQty);
            values.put("TotalQtyBottle", 0);
            values.put("Amount", amount);
            values.put("TaxAmt", 0);
            values.put("TxbAmt", amount);
            values.put("OrigAmt", origAmt);
            values.put("ShippingFee", 0);
            values.put("DocDiscPercent", 0);
            values.put("DocDiscPercentManual", 0);
            values.put("DocDiscManual", 0);
            values.put("DocDisc", 0);
            values.put("DocDiscID", "");
            values.put("DocDiscSeq", "");
            values.put("GroupDisc", 0);
            values.put("LineDisc", lineDisc);
            values.put("OrderDate", now);
            values.put("ShipDate", now);
            values.put("BillDate", now);
            values.put("Salesman", user.getUserCode());
            values.put("ShipmanCode", "");
            values.put("Cashier", "");
            values.put("Status", "N");
            values.put("Note", "");
            values.put("SiteCode", user.getSiteCode());
            values.put("CycleNbr", "");
            values.put("ContractCode", "");
            values.put("ReasonCode", "");
            values.put("IsSync", "false");
            // ORDER is an SQL keyword, so the table name is bracketed.
            if (database.insert("[Order]", null, values) == -1) {
                isSuccess = false;
            }
            int i = 0;
            for (CartItemDetail line : cart.getList()) {
                i++;
                ContentValues detail = new ContentValues();
                detail.put("Code", code + "_" + i);
                detail.put("OrderCode", code);
                detail.put("CpnyCode", cpnyCode);
                detail.put("ProductCode", line.getProductCode());
                detail.put("ProductType", "");
                detail.put("ParentProductCode", "");
                // Quantities are stored as integers through toInt, so unparsable text is written
                // as 0.
                detail.put("Qty", toInt(line.getQty()));
                detail.put("QtyCS", toInt(line.getQtyBox()));
                detail.put("QtyEA", toInt(line.getQtyOdd()));
                detail.put("Unit", line.getUnit());
                detail.put("UnitRate", line.getUnitRate());
                detail.put("UnitMullDiv", line.getUnitMuldiv());
                detail.put("Price", line.getPrice());
                detail.put("PriceManual", line.getPrice());
                detail.put("TaxAmt", line.getTaxAmt());
                detail.put("TxbAmt", line.getTxbAmt());
                detail.put("OrigAmt", line.getOrigAmt());
                detail.put("Amount", line.getAmount());
                detail.put("FreeItem", "0");
                detail.put("TaxID", "");
                detail.put("SiteCode", user.getSiteCode());
                detail.put("WhseLoc", "");
                detail.put("DiscID", "");
                detail.put("DiscSeq", "");
                detail.put("LineDisc", line.getLineDisc());
                detail.put("LineDiscPercent", 0);
                detail.put("LineDiscManual", line.getLineDiscManual());
                detail.put("LineDiscPercentManual", 0);
                detail.put("GroupDiscID", "");
                detail.put("GroupDisc", 0);
                detail.put("GroupDiscSeq", "");
                detail.put("GroupDiscManual", 0);
                detail.put("GroupDiscPercent", 0);
                detail.put("DocDisc", 0);
                detail.put("DocDiscPercent", 0);
                detail.put("DocDiscID", "");
                detail.put("DocDiscSeq", "");
                detail.put("BottleCode", "");
                detail.put("PalletCode", "");
                detail.put("Note", "");
                detail.put("Status", "N");
                detail.put("IsSync", "false");
                if (database.insert("OrderDetail", null, detail) == -1) {
                    isSuccess = false;
                }
            }
            // On failure the global cart is not cleared, so the lines stay for another save.
            if (isSuccess) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            isSuccess = false;
            Timber.e(e, "saveOrder");
        } finally {
            database.endTransaction();
        }
        if (!isSuccess) {
            MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Lưu đơn hàng thất bại", MsgUtils.ToastLength.SHORT);
            return;
        }
        // Cleared only after a successful commit, so the next loadCart starts a fresh cart.
        GlobaDataHolder.getGlobaDataHolder().getShoppingList().clear();
        MsgUtils.showToast(getActivity(), MsgUtils.TOAST_TYPE_MESSAGE, "Lưu đơn hàng thành công", MsgUtils.ToastLength.SHORT);
        // A van sale returns to the previous screen. A visit closes through checkOut.
        if (customer == null) {
            getActivity().onBackPressed();
        } else {
            checkOut();
        }
    }

    /**
     * Ends the visit as the no-order dialog does: a LocationTracking "CO" row, the saved session
     * reset, then MainActivity moves on (home).
     */
    private void checkOut() {
        // Coordinates and accuracy stay 0 when neither location permission is granted.
        double lat = 0, lng = 0, accuracy = 0;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GoogleService googleService = new GoogleService(getActivity());
            googleService.getLocation();
            lat = googleService.getLatitude();
            lng = googleService.getLongitude();
            accuracy = googleService.getAccuracy();
        }
        try {
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", cpnyCode);
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", custCode);
            // The "CO" row records the checkout with the visit's session number, time, battery,
            // network status and position.
            values.put("Type", "CO");
            values.put("SessionNbr", saveData.getSessionNbr());
            values.put("SessionTime", Utils.getDay());
            values.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
            values.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
            values.put("Lat", lat);
            values.put("Lng", lng);
            values.put("Accuracy", accuracy);
            values.put("Note", "");
            values.put("IsSync", "false");
            database.insert("LocationTracking", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors here are only logged, and the checkout still moves on below.
            Timber.e(e, "checkOut");
        } finally {
            database.endTransaction();
        }
        // Replacing the saved data with a new SaveData ends the visit session before
        // MainActivity's next step.
        SettingsMy.setSaveData(new SaveData());
        ((MainActivity) getActivity()).checkNextStep(customer, "");
    }

    /**
     * Trims before parsing, so " 12 " gives 12. Null, "1.5" or empty text give 0, because the
     * exception is caught.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Creates the collections and opens the database that every later step in onCreateView needs.
     */
    private void initView(View view) {
        list = new ArrayList<>();
        products = new HashMap<>();
        names = new HashMap<>();
        sales = new HashMap<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        searchInput = view.findViewById(R.id.search_input);
        recyclerViewProduct = view.findViewById(R.id.recycleview_product);
        recyclerViewProduct.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerViewCart = view.findViewById(R.id.recycleview_cart);
        recyclerViewCart.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        txtTotal = view.findViewById(R.id.txt_order_total);
        btnSave = view.findViewById(R.id.btn_save_order);
        btnNoOrder = view.findViewById(R.id.btn_no_order);
    }

    /**
     * setHasOptionsMenu(true) in onCreate makes the framework call this. It hides the activity's
     * menu items during order entry.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
