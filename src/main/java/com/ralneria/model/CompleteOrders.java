/*
 * Holds one completed order as Gson reads it from the server's JSON, each field filled from its
 * snake_case key. The total and every other value stay strings and are only read back through
 * getters.
 */
package com.ralneria.model;

import com.google.gson.annotations.SerializedName;

/**
 * A completed order of the store's history.
 */
public class CompleteOrders {

    @SerializedName("order_id")
    String orderID;
    @SerializedName("order_no")
    String orderNo;
    @SerializedName("total")
    String grandTotal;
    @SerializedName("order_type")
    String orderType;
    @SerializedName("payment_type")
    String paymentType;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
