/*
 * Sends every server call as a form POST through one shared Volley queue and turns each JSON reply
 * into what the calling screen expects. getInstance creates the queue once and returns a new
 * ServerRequest on every call, so only the queue is shared between callers. On a reply, the
 * success flag decides between onSuccess with result's object and onFailure with the message.
 */
package com.ralneria.service;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralneria.common.Constants;
import com.ralneria.model.CompleteOrders;
import com.ralneria.model.DeliveryOrderDetails;
import com.ralneria.model.LoginDetails;
import com.ralneria.model.NewOrderDetails;
import com.ralneria.model.ProcessingOrderDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * POSTs form params to Constants.SERVER_URL. The server answers
 * {"success": .., "message": .., "data": ..}; the listener hears on the main thread, onSuccess
 * with the model for the RequestID, onFailure with the server's message or the network error.
 */
public class ServerRequest {

    /**
     * Static so every screen uses one queue; it is built from the application context, so it does
     * not keep any activity alive.
     */
    static RequestQueue requestQueue;
    Gson gson = new Gson();

    public static ServerRequest getInstance(Activity activity) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return new ServerRequest();
    }

    public void createRequest(final ServerListener listener, final Map<String, String> params,
                              final RequestID requestID) {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.SERVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Requires the reply to be a JSON object with both message and success
                        // keys, since a missing key makes get return null before it is read.
                        JsonObject reply = JsonParser.parseString(response).getAsJsonObject();
                        String message = reply.get("message").getAsString();
                        if (reply.get("success").getAsBoolean()) {
                            listener.onSuccess(result(response, reply.get("data"), message, requestID), requestID);
                        } else {
                            listener.onFailure(message, requestID);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFailure(error.toString(), requestID);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the body, so these entries are sent
                // form-encoded.
                return params;
            }
        };
        // Every request changes or reads live data: no reply is taken from a cache.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * The model that the listener of each request casts the reply to.
     */
    Object result(String response, JsonElement data, String message, RequestID requestID) {
        switch (requestID) {
            case REQ_LOGIN:
                // Login parses the whole reply instead of data, because LoginDetails maps both
                // message and data itself.
                return gson.fromJson(response, LoginDetails.class);
            case REQ_NEW_ORDERS:
                // Wrapping the array in an ArrayList gives a resizable list, and an empty data
                // array gives an empty list.
                return new ArrayList<>(Arrays.asList(gson.fromJson(data, NewOrderDetails[].class)));
            case REQ_PROCESSING_ORDERS:
                return new ArrayList<>(Arrays.asList(gson.fromJson(data, ProcessingOrderDetails[].class)));
            case REQ_DELIVERED_ORDERS:
                return new ArrayList<>(Arrays.asList(gson.fromJson(data, DeliveryOrderDetails[].class)));
            case REQ_COMPLETED_ORDER_LIST:
                return new ArrayList<>(Arrays.asList(gson.fromJson(data, CompleteOrders[].class)));
            case REQ_ORDER_DETAILS:
            case REQUEST_DRIVER_LIST:
                // Details and the driver list are passed on as raw JSON, and the screen reads them
                // by key.
                return data;
            default:
                // Any other request, such as assigning a driver, receives the server's message
                // string.
                return message;
        }
    }
}
