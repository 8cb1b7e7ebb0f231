/*
 * Shows an order's reference, status and the store's and customer's coordinates as plain text, all
 * read from the extras it was started with. It sends no request of its own.
 */
package com.ralneria.orderstab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.base.BaseActivity;

/**
 * Where an order is: its reference and status, and the store's and the customer's positions that
 * the in-progress row hands on.
 */
public class OrderTracking extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_tracking);
        Intent intent = getIntent();
        setTitle("Tracking");
        show(R.id.orderNoTextView, "Order " + intent.getStringExtra("ref_number"));
        show(R.id.statusTextView, "Status: " + intent.getStringExtra("status"));
        // Extra keys are case-sensitive: the store keys begin with a capital S and the customer
        // keys do not, so callers must match each one exactly; a missing extra shows as null.
        show(R.id.storePositionTextView, "Store: " + intent.getStringExtra("Store_latitude")
                + ", " + intent.getStringExtra("Store_longitude"));
        show(R.id.customerPositionTextView, "Customer: " + intent.getStringExtra("customer_latitude")
                + ", " + intent.getStringExtra("customer_longitude"));
    }

    void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
