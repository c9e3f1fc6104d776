/*
 * Pairs a location title with the stock at that location, both kept as the text Gson reads from
 * the keys title and stock. The stock figure must be parsed before any sum; for example, "3" and
 * "4" give 7.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stock of a product at one location, read from the server.
 */
public class StockSearchModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("stock")
    private String stock;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
