/*
 * Carries one bill or one product row of a bill as plain text fields. Gson fills each field from
 * the JSON key in its @SerializedName, and the getters read it back. No method checks or converts
 * a value, so a key missing from the reply leaves its field null, and quantities and dates stay as
 * the server sent them.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stock taking bill, or a product row of a bill, read from the server.
 */
public class BillModel implements Serializable {

    /**
     * With its default arguments, Expose keeps the field for both reading and writing when Gson is
     * set to honour only exposed fields.
     */
    @Expose
    @SerializedName("billno")
    private String billno;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("enddate")
    private String enddate;

    @Expose
    @SerializedName("end")
    private String end;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("qty")
    private String qty;

    @Expose
    @SerializedName("propid")
    private String propid;

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPropid() {
        return propid;
    }

    public void setPropid(String propid) {
        this.propid = propid;
    }
}
