/*
 * Collects items built with the fluent Item methods and serializes them with Gson's JsonArray, one
 * inner array per item in insertion order.
 */
package br.com.cyteno.model.analytics;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Items of a Piwik e-commerce cart or order, keyed by SKU (a repeated SKU replaces the earlier
 * item). toJson gives the ecommerce_items value: [[sku, name, category, price, quantity], ...].
 */
public class EcommerceItems {

    /**
     * LinkedHashMap keeps insertion order; re-adding an existing SKU replaces its item but keeps
     * its first position, so adding A, B, then A again yields A, B.
     */
    private final Map<String, Item> items = new LinkedHashMap<>();

    public void addItem(Item item) {
        items.put(item.sku, item);
    }

    public String toJson() {
        JsonArray array = new JsonArray();
        for (Item item : items.values()) {
            array.add(item.toJsonArray());
        }
        return array.toString();
    }

    public static class Item {
        private final String sku;
        private String name;
        private String category;
        private float price;
        private int quantity;

        public Item(String sku) {
            this.sku = sku;
        }

        public Item name(String name) {
            this.name = name;
            return this;
        }

        public Item category(String category) {
            this.category = category;
            return this;
        }

        public Item price(float price) {
            this.price = price;
            return this;
        }

        public Item quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        /**
         * Fields never set appear as defaults: a null name or category becomes JSON null, price
         * 0.0 and quantity 0, e.g. new Item("X").price(10.5f) gives ["X",null,null,10.5,0].
         */
        private JsonArray toJsonArray() {
            JsonArray array = new JsonArray();
            array.add(sku);
            array.add(name);
            array.add(category);
            array.add(price);
            array.add(quantity);
            return array;
        }
    }
}
