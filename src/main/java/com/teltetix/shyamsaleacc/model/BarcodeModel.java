/*
 * Gson-mapped holder for three string fields, id, stkno and isgrn, read and written through plain
 * getters and setters. Because it is Serializable, it can be passed as an Intent or Bundle extra.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BarcodeModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("stkno")
    private String stkno;

    @Expose
    @SerializedName("isgrn")
    private String isgrn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStkno() {
        return stkno;
    }

    public void setStkno(String stkno) {
        this.stkno = stkno;
    }

    public String getIsgrn() {
        return isgrn;
    }

    public void setIsgrn(String isgrn) {
        this.isgrn = isgrn;
    }
}
