package com.ralneria.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's whole reply to a login: its message and the store that logged in.
 */
public class LoginDetails {

    String message;
    Store data;

    static class Store {
        String userid;
        @SerializedName("res_name")
        String resName;
        @SerializedName("currency_code")
        String currencyCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return data.userid;
    }

    public String getResName() {
        return data.resName;
    }

    public String getCurrencyCode() {
        return data.currencyCode;
    }
}
