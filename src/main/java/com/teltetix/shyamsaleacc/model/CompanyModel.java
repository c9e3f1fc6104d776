/*
 * Holds a company's id, name and image path as Gson reads them from the keys in each
 * @SerializedName; nothing is checked, so a missing key leaves its field null.
 */
package com.teltetix.shyamsaleacc.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Company read from the server. image is a path relative to the web service address.
 */
public class CompanyModel implements Serializable {

    /**
     * id stays text, so compare it with equals rather than as a number.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
