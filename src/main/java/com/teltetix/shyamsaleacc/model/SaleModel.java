/*
 * Holds one sale report row as nine text fields that Gson fills from the JSON keys in each
 * @SerializedName. The getters and setters only read and write those fields, and nothing is parsed
 * or checked, so a missing key leaves null.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sale report row read from the server. total is numeric text.
 */
public class SaleModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("year")
    private String year;

    @Expose
    @SerializedName("saleno")
    private String saleno;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("customer")
    private String customer;

    /**
     * As text, serialno keeps every digit and any leading zero, which a numeric type could lose.
     */
    @Expose
    @SerializedName("serialno")
    private String serialno;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Summing totals needs a parse such as Double.parseDouble on each value, which throws on null
     * and on text that is not a number; for example, "120.50" and "79.50" add up to 200.0.
     */
    @Expose
    @SerializedName("total")
    private String total;

    @Expose
    @SerializedName("branch")
    private String branch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSaleno() {
        return saleno;
    }

    public void setSaleno(String saleno) {
        this.saleno = saleno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
