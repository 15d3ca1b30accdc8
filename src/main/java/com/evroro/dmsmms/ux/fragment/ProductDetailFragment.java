/*
 * Shows one product's code, name, price, units and two text fields, and opens either text as a
 * link when it is tapped. newInstance keeps the product in a field and also stores it as JSON in
 * the arguments. onCreate restores it from that JSON only when the field is empty, as after
 * Android rebuilds the fragment. onCreateView then sets up the shared toolbar, binds the views in
 * initView and fills them in setupInfo, which depends on initView having run first.
 */
package com.evroro.dmsmms.ux.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

public class ProductDetailFragment extends Fragment {

    private TextView tvProductCode, tvProductName;
    private TextView tvDesc, tvPrice, tvUnit1, tvUnit2, tvInfo;
    private ImageView ivProductImage;

    /**
     * Set directly by newInstance, or parsed in onCreate when the fragment was rebuilt without it.
     */
    private Product product;

    /**
     * The product is held in a field and written into the arguments, from which onCreate restores
     * it when Android rebuilds the screen.
     */
    public static ProductDetailFragment newInstance(Product product) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putString("product", Utils.getGsonParser().toJson(product));
        fragment.setArguments(args);
        fragment.product = product;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // On normal creation the field is already set and parsing is skipped; after a rebuild,
        // only the arguments survive, so the JSON stored by newInstance is turned back into a
        // Product.
        if (product == null && getArguments() != null) {
            product = Utils.getGsonParser().fromJson(getArguments().getString("product"), Product.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chi tiết sản phẩm");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        initView(view);
        setupInfo();
        return view;
    }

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

    private void initView(View view) {
        tvProductCode = view.findViewById(R.id.tv_ProductDetail_ProductCode);
        tvProductName = view.findViewById(R.id.tv_ProductDetail_ProductName);
        tvDesc = view.findViewById(R.id.tv_ProductDetail_Desc);
        tvPrice = view.findViewById(R.id.tv_ProductDetail_Price);
        tvUnit1 = view.findViewById(R.id.tv_ProductDetail_Unit1);
        tvUnit2 = view.findViewById(R.id.tv_ProductDetail_Unit2);
        tvInfo = view.findViewById(R.id.tv_ProductDetail_info);
        ivProductImage = view.findViewById(R.id.iv_ProductDetail_Image);
    }

    private void setupInfo() {
        // Each view receives one product field, so the layout ids do not match the data they show.
        tvProductCode.setText(product.getCode());
        tvProductName.setText(product.getName());
        // The price is formatted by Utils.currencyToString and followed by a space and the đ sign.
        tvPrice.setText(Utils.currencyToString(product.getSoPrice()) + " đ");
        // The first unit view shows the default sales unit and the second the default purchase
        // unit.
        tvUnit1.setText(product.getDfltSOUnit());
        tvUnit2.setText(product.getDfltPOUnit());
        // The description view shows the warranty info, which its click handler below also treats
        // as a link address.
        tvDesc.setText(product.getWarrantyInfo());
        tvInfo.setText(product.getBriefDescr());

        tvDesc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A null value makes the tap do nothing; otherwise the text is parsed as a URI and
                // opened with ACTION_VIEW, and when no installed app can handle it the exception
                // is ignored, so again nothing happens.
                if (product.getWarrantyInfo() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getWarrantyInfo()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        });
        // Same link behaviour as above, applied to the brief description shown in the info view.
        tvInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (product.getBriefDescr() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getBriefDescr()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        });

    }
}
