/*
 * Holds a catalogue product's id and name as text, filled by Gson from the keys id and name. No
 * method converts either value, and a missing key leaves null, so code that shows name should
 * allow for null.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Product of the product catalogue, read from the server.
 */
public class ProductListModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
