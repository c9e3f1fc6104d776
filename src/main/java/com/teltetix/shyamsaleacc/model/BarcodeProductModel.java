/*
 * Holds one product line as strings, with a getter and setter per field and no logic. Gson reads
 * and writes each field under the key in its SerializedName, which here matches the field name.
 * Code that totals a sale must parse rate, discount, gst and amount values itself. A key absent
 * from the JSON leaves its field null.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Product found by barcode, read from the server, and also the row of a locally stored sale or stock
 * transfer item. The local-only fields (sqlid, quantity, mop, amounts, locations) are filled from
 * the database.
 */
public class BarcodeProductModel implements Serializable {

    @Expose
    @SerializedName("sqlid")
    private String sqlid;

    /**
     * Kept separate from sqlid, so a locally stored row can carry both its database key and the id
     * read with the product.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("pcode")
    private String pcode;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("serialno")
    private String serialno;

    @Expose
    @SerializedName("batch")
    private String batch;

    @Expose
    @SerializedName("cgst")
    private String cgst;

    @Expose
    @SerializedName("igst")
    private String igst;

    @Expose
    @SerializedName("company")
    private String company;

    @Expose
    @SerializedName("rate")
    private String rate;

    @Expose
    @SerializedName("stock")
    private String stock;

    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("mop")
    private String mop;

    @Expose
    @SerializedName("gstrate")
    private String gstrate;

    @Expose
    @SerializedName("discount")
    private String discount;

    @Expose
    @SerializedName("subtotal")
    private String subtotal;

    @Expose
    @SerializedName("gst")
    private String gst;

    @Expose
    @SerializedName("gstamt")
    private String gstamt;

    @Expose
    @SerializedName("amt")
    private String amt;

    @Expose
    @SerializedName("fromlocation")
    private String fromlocation;

    @Expose
    @SerializedName("tolocation")
    private String tolocation;

    @Expose
    @SerializedName("handovername")
    private String handovername;

    /**
     * The accessors below only read and write fields. None of them validates or converts, so null
     * and non-numeric text pass through unchanged.
     */
    public String getSqlid() {
        return sqlid;
    }

    public void setSqlid(String sqlid) {
        this.sqlid = sqlid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMop() {
        return mop;
    }

    public void setMop(String mop) {
        this.mop = mop;
    }

    public String getGstrate() {
        return gstrate;
    }

    public void setGstrate(String gstrate) {
        this.gstrate = gstrate;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getGstamt() {
        return gstamt;
    }

    public void setGstamt(String gstamt) {
        this.gstamt = gstamt;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getFromlocation() {
        return fromlocation;
    }

    public void setFromlocation(String fromlocation) {
        this.fromlocation = fromlocation;
    }

    public String getTolocation() {
        return tolocation;
    }

    public void setTolocation(String tolocation) {
        this.tolocation = tolocation;
    }

    public String getHandovername() {
        return handovername;
    }

    public void setHandovername(String handovername) {
        this.handovername = handovername;
    }
}
