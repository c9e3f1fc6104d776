/*
 * Holds only a location title, filled by Gson from the key title; the two accessors just read and
 * write it, and a reply without the key leaves it null.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stock location read from the server.
 */
public class StockModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
