package com.tormenix.app.product.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product of the shop list, as the server sends it in "products_ary" (id, name, description,
 * image, url, discount_message).
 */
public class ProductModel {

    private long id;
    private String name = "";
    private String description = "";
    /** Address of the product picture. */
    private String image = "";
    /** Page opened when the product is clicked; empty when there is none. */
    private String url = "";
    @SerializedName("discount_message")
    private String discountMessage = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The picture address (the same value as {@link #getImage()}).
     */
    public String getImageUrl() {
        return image;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDiscountMessage() {
        return discountMessage;
    }

    public void setDiscountMessage(String discountMessage) {
        this.discountMessage = discountMessage;
    }
}
