/*
 * Plain holder for one cart line: SKU, product name, category, price and quantity, with getters
 * and setters and no other logic.
 */
package br.com.cyteno.model.analytics;

import java.math.BigDecimal;

/**
 * One item of the purchase cart reported to Piwik e-commerce.
 */
public class PiwikCart {

    /**
     * No field is checked; null or empty values are stored as given.
     */
    private String sku;
    private String productName;
    private String productCategory;
    /**
     * Kept as BigDecimal, while EcommerceItems.Item takes a float price, so moving a value there
     * needs a conversion.
     */
    private BigDecimal price;
    private int quantity;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
