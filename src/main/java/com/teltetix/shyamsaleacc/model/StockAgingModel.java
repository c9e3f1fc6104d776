/*
 * Holds one stock item's name, age and serial number as text fields that Gson fills from the keys
 * name, day and serialno; the getters and setters only copy values.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Age of a stock item, read from the server.
 */
public class StockAgingModel implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * day is text; parse it, for example with Integer.parseInt, before comparing ages.
     */
    @Expose
    @SerializedName("day")
    private String day;

    @Expose
    @SerializedName("serialno")
    private String serialno;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
