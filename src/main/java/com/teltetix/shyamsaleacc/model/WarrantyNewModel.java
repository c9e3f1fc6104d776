/*
 * Holds one warranty record as four text fields that Gson fills from the keys date, name, warranty
 * and interval, with plain getters and setters and no parsing.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Warranty record. warranty (months) and interval (days) are numeric text.
 */
public class WarrantyNewModel implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("warranty")
    private String warranty;

    /**
     * Any end-date reckoning must parse warranty and interval first; for example, "12" and "30"
     * become the ints 12 and 30 before they are applied to a parsed date.
     */
    @Expose
    @SerializedName("interval")
    private String interval;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
