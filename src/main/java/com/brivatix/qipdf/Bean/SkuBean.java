/*
 * Describes one purchasable item: a numeric id plus price, title and description as strings, so
 * the price is text, not a number.
 */
package com.brivatix.qipdf.Bean;

public class SkuBean {

    private int sku_id;
    private String price;
    private String title;
    private String description;

    public int getSku_id() {
        return sku_id;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
