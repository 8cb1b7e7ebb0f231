/*
 * Fetches one order's details with the orderid extra and fills the screen's text views from the
 * JSON object the server returns. The title uses the orderno extra instead. onSuccess reads each
 * field by key, adds its label, and shows the total with the session's currency code. The items
 * are joined into one line each.
 */
package com.ralneria.orderstab;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralneria.R;
import com.ralneria.base.BaseActivity;
import com.ralneria.common.LoginSession;
import com.ralneria.service.RequestID;
import com.ralneria.service.ServerListener;
import com.ralneria.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * One order as the server has it now, fetched by the "orderid" extra that every list sends.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_screen);
        setTitle("Order " + getIntent().getStringExtra("orderno"));

        if (!checkInternet()) {
            noInternetAlertDialog();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "orderDetails");
            params.put("order_id", getIntent().getStringExtra("orderid"));
            showProgressDialog();
            ServerRequest.getInstance(this).createRequest(this, params, RequestID.REQ_ORDER_DETAILS);
        }
    }

    @Override
    public void onSuccess(Object response, RequestID reqType) {
        hideProgressDialog();
        // The cast matches ServerRequest.result, which hands back the raw data element for
        // REQ_ORDER_DETAILS.
        JsonObject order = (JsonObject) response;
        show(R.id.orderNoTextView, "Order " + text(order, "order_no"));
        show(R.id.customerNameTextView, "Customer: " + text(order, "customer_name"));
        show(R.id.customerMobileTextView, "Phone: " + text(order, "customer_phone"));
        show(R.id.orderTypeTextView, "Type: " + text(order, "order_type"));
        // A payment type of P, in either case, shows PAID; any other value shows UNPAID.
        show(R.id.paymentType, text(order, "payment_type").equalsIgnoreCase("P") ? "PAID" : "UNPAID");
        show(R.id.order_price, "Total: " + LoginSession.getInstance(this).getCurrencyCode() + " "
                + text(order, "total"));
        show(R.id.statusTextView, "Status: " + text(order, "status"));

        // An item with qty 2, name Tea and price 3.00 adds the line "2 x Tea  3.00"; trim then
        // drops the final newline.
        StringBuilder items = new StringBuilder();
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            items.append(text(item, "qty")).append(" x ").append(text(item, "name"))
                    .append("  ").append(text(item, "price")).append('\n');
        }
        show(R.id.itemsTextView, items.toString().trim());
    }

    String text(JsonObject object, String key) {
        // Requires the key to be present, since JsonObject.get returns null for a missing key and
        // getAsString is then called on that null.
        return object.get(key).getAsString();
    }

    void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onFailure(String response, RequestID reqType) {
        hideProgressDialog();
        toast(response);
    }
}
