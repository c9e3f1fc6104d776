/*
 * Holds one product row as five text fields that Gson fills from the JSON keys named by
 * @SerializedName, with getters and setters that only read and write them.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Product row of a supplier's GRN products or of a stock accept list, read from the server.
 */
public class ProductModel implements Serializable {

    @Expose
    @SerializedName("prodid")
    private String prodid;

    /**
     * prod_name and name come from different keys, so a reply that sends only one of them leaves
     * the other null; code that shows a product name must read the field its reply fills.
     */
    @Expose
    @SerializedName("prod_name")
    private String prod_name;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * quantity is text; parse it before counting.
     */
    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("serialno")
    private String serialno;

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
