/*
 * Holds the header of one sale as text fields that Gson fills from the JSON keys in each
 * @SerializedName. The getters and setters only copy references, and nothing checks or converts a
 * value.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sale header of a delivery challan, read from the server.
 */
public class ProductDCModel implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;

    /**
     * yearid is text even though it holds an id; parse it before any numeric use.
     */
    @Expose
    @SerializedName("yearid")
    private String yearid;

    @Expose
    @SerializedName("company")
    private String company;

    /**
     * branchid and branch come from two different keys, so code that needs the id must read
     * branchid and not branch.
     */
    @Expose
    @SerializedName("branchid")
    private String branchid;

    @Expose
    @SerializedName("dcno")
    private String dcno;

    @Expose
    @SerializedName("saleno")
    private String saleno;

    @Expose
    @SerializedName("branch")
    private String branch;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYearid() {
        return yearid;
    }

    public void setYearid(String yearid) {
        this.yearid = yearid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getDcno() {
        return dcno;
    }

    public void setDcno(String dcno) {
        this.dcno = dcno;
    }

    public String getSaleno() {
        return saleno;
    }

    public void setSaleno(String saleno) {
        this.saleno = saleno;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
