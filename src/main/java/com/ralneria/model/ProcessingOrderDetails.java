/*
 * Holds one in-progress order as Gson reads it from the server's processingOrders list, each field
 * filled from the key in its annotation. Besides the order's reference, customer, total and
 * status, it carries the customer's and the store's latitude and longitude. Every value is kept as
 * a string, the coordinates included, and is returned unchanged by its getter.
 */
package com.ralneria.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order in progress, with the store's and the customer's positions for tracking.
 */
public class ProcessingOrderDetails {

    @SerializedName("order_id")
    String orderId;
    @SerializedName("order_no")
    String orderNumber;
    @SerializedName("customer_name")
    String username;
    @SerializedName("customer_phone")
    String phone;
    @SerializedName("order_type")
    String orderType;
    @SerializedName("total")
    String totalAmount;
    @SerializedName("payment_type")
    String paymentType;
    @SerializedName("delivery_time")
    String deliverytime;
    @SerializedName("status")
    String status;
    /**
     * The coordinates stay strings, and a missing key leaves the field null, not zero.
     */
    @SerializedName("customer_lat")
    String customerLat;
    @SerializedName("customer_long")
    String customerLong;
    @SerializedName("store_lat")
    String storeLat;
    @SerializedName("store_long")
    String storeLong;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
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

    public String getDeliverytime() {
        return deliverytime;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerLat() {
        return customerLat;
    }

    public String getCustomerLong() {
        return customerLong;
    }

    public String getStoreLat() {
        return storeLat;
    }

    public String getStoreLong() {
        return storeLong;
    }
}
