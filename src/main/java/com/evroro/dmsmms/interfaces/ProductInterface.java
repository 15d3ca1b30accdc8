package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.Product;

/**
 * Product rows of the stock-count and note-product lists.
 */
public interface ProductInterface {
    /**
     * Passes the chosen unit code, name and quantity alongside the product.
     */
    void onProductSelected(Product product, String unitCode, String name, double quantity);
    void onDeleteSelected(Product product);
    void onPromotionSelected(String id, String name);
    /**
     * The promotion callbacks carry only string codes and a value as text, never a Product.
     */
    void onPromotionItemAndDiscSelected(String itemCode, String freeItem, String value, String discCode);
}
