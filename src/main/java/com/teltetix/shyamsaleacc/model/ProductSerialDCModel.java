/*
 * Holds one serial-number entry, id, days and sserialno, as strings mapped by Gson, plus a prodid
 * that links it to a product. All four values can be set at once through the constructor.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductSerialDCModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("days")
    private String days;

    @Expose
    @SerializedName("sserialno")
    private String sserialno;

    /**
     * Not annotated for Gson, so it may not be filled from JSON; the constructor or setProdid is
     * the way it gets set.
     */
    private String prodid;

    public ProductSerialDCModel(String id, String days, String sserialno, String prodid) {
        this.id = id;
        this.days = days;
        this.sserialno = sserialno;
        this.prodid = prodid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getSserialno() {
        return sserialno;
    }

    public void setSserialno(String sserialno) {
        this.sserialno = sserialno;
    }

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }
}
