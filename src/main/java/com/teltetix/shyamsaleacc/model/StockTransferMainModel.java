package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stock transfer group: a name with the serial numbers under it. serialno starts as an empty
 * ArrayList and is expected to stay an ArrayList (the child adapter casts it).
 */
public class StockTransferMainModel implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("serialno")
    private List<StockTransferChildModel> serialno = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StockTransferChildModel> getSerialno() {
        return serialno;
    }

    public void setSerialno(List<StockTransferChildModel> serialno) {
        this.serialno = serialno;
    }
}
