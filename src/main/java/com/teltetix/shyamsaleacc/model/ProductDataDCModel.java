/*
 * Holds one product row as all-string fields, including stock and the isarray flag, plus a nested
 * list of ProductSerialDCModel entries read from serial_data. Gson fills the annotated fields by
 * their JSON keys, and the constructor lets code build rows directly.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDataDCModel implements Serializable {

    private String isserialnoselected;


    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("product_id")
    private String product_id;

    @Expose
    @SerializedName("product_name")
    private String product_name;

    @Expose
    @SerializedName("serialno")
    private String serialno;

    @Expose
    @SerializedName("stock")
    private String stock;

    @Expose
    @SerializedName("isarray")
    private String isarray;

    /**
     * The constructor and setter keep the list that is passed in, not a copy, so changes through
     * getSerial_data affect this model.
     */
    @Expose
    @SerializedName("serial_data")
    private ArrayList<ProductSerialDCModel> serial_data;

    /**
     * Takes product_name before product_id, unlike the field order: new ProductDataDCModel("7",
     * "Fan", "P12", ...) stores "Fan" as the name and "P12" as the product id.
     */
    public ProductDataDCModel(String id, String product_name, String product_id, String serialno, String stock, String isarray, ArrayList<ProductSerialDCModel> serial_data) {
        this.id = id;
        this.product_name = product_name;
        this.product_id = product_id;
        this.serialno = serialno;
        this.stock = stock;
        this.isarray = isarray;
        this.serial_data = serial_data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getIsarray() {
        return isarray;
    }

    public void setIsarray(String isarray) {
        this.isarray = isarray;
    }

    public ArrayList<ProductSerialDCModel> getSerial_data() {
        return serial_data;
    }

    public void setSerial_data(ArrayList<ProductSerialDCModel> serial_data) {
        this.serial_data = serial_data;
    }

    public String getIsserialnoselected() {
        return isserialnoselected;
    }

    public void setIsserialnoselected(String isserialnoselected) {
        this.isserialnoselected = isserialnoselected;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
