/*
 * Holds one not yet accepted order as Gson reads it from the server's newOrders list, each field
 * filled from the JSON key in its annotation. Every value is kept as a string. A key missing from
 * the reply leaves its field null, and the getter returns that null as it is.
 */
package com.ralneria.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order the store has not accepted yet, as the server lists it.
 */
public class NewOrderDetails {

    @SerializedName("order_id")
    String orderID;
    @SerializedName("order_no")
    String orderNumber;
    @SerializedName("customer_name")
    String cusName;
    @SerializedName("customer_phone")
    String cusMoblie;
    @SerializedName("order_type")
    String orderType;
    @SerializedName("total")
    String totalAmount;
    @SerializedName("payment_type")
    String paymentType;
    @SerializedName("order_date")
    String orderDate;
    /**
     * Filled from time_slot and read through getTimeSolt.
     */
    @SerializedName("time_slot")
    String timeSolt;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCusName() {
        return cusName;
    }

    public String getCusMoblie() {
        return cusMoblie;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getTimeSolt() {
        return timeSolt;
    }
}
