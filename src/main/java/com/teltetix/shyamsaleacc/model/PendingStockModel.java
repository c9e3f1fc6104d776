/*
 * Gives one stock transfer as six text fields that Gson fills by the JSON keys named in
 * @SerializedName. The getters and setters do no validation, so any key missing from a reply
 * leaves its field null.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stock transfer waiting to be accepted, read from the server.
 */
public class PendingStockModel implements Serializable {

    /**
     * id is held as the exact text the server sent.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("company")
    private String company;

    /**
     * fromlc and tolc are separate fields; nothing here checks that both are set or that they
     * differ.
     */
    @Expose
    @SerializedName("fromlc")
    private String fromlc;

    @Expose
    @SerializedName("tolc")
    private String tolc;

    @Expose
    @SerializedName("billno")
    private String billno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFromlc() {
        return fromlc;
    }

    public void setFromlc(String fromlc) {
        this.fromlc = fromlc;
    }

    public String getTolc() {
        return tolc;
    }

    public void setTolc(String tolc) {
        this.tolc = tolc;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }
}
