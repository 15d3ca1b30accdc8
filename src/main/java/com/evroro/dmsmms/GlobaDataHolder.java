package com.evroro.dmsmms;

import com.evroro.dmsmms.entities.CartItem;
import com.evroro.dmsmms.entities.CartItemDetail;
import com.evroro.dmsmms.entities.Product;
import com.evroro.dmsmms.entities.ProductGiftDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the lists that several screens of a visit share: the products counted
 * in the stock step, the gifts chosen, the shopping cart and the order details. The lists live
 * as long as the process and are cleared by the screens that use them.
 */
public class GlobaDataHolder {
    private static GlobaDataHolder globaDataHolder;

    private final List<Product> productList = new ArrayList<>();
    private final List<ProductGiftDisplay> productGiftList = new ArrayList<>();
    private final List<CartItem> shoppingList = new ArrayList<>();
    private final List<CartItemDetail> listDetail = new ArrayList<>();

    private GlobaDataHolder() {
    }

    public static synchronized GlobaDataHolder getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new GlobaDataHolder();
        }
        return globaDataHolder;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<ProductGiftDisplay> getProductGiftList() {
        return productGiftList;
    }

    public List<CartItem> getShoppingList() {
        return shoppingList;
    }

    public List<CartItemDetail> getListDetail() {
        return listDetail;
    }
}
