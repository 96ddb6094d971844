package com.tormenix.app.product.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with a product list (status_code, products_ary). A missing list reads as
 * empty.
 */
public class ProductsModel {

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("products_ary")
    private List<ProductModel> productsAry;

    public int getStatusCode() {
        return statusCode;
    }

    public List<ProductModel> getProductsAry() {
        return productsAry == null ? new ArrayList<>() : productsAry;
    }
}
