package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serial number of an item in a stock transfer group.
 */
public class StockTransferChildModel implements Serializable {

    @Expose
    @SerializedName("serialno")
    private String serialno;

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
