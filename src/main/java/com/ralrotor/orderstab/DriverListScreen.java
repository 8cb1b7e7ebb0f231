/*
 * Activity that loads the store's drivers and assigns the tapped one to an order. onCreate reads
 * the order id from the intent, binds a list of names and, when online, posts driverList with the
 * store id. onSuccess splits on the request id: for the list reply it fills the parallel id and
 * name lists, and for the assignment reply it toasts the server's message and closes. Each request
 * shows a progress dialog, which both callbacks hide.
 */
package com.ralrotor.orderstab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralrotor.R;
import com.ralrotor.base.BaseActivity;
import com.ralrotor.common.LoginSession;
import com.ralrotor.service.RequestID;
import com.ralrotor.service.ServerListener;
import com.ralrotor.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's drivers; tapping one assigns it to the order of the "orderid" extra.
 */
public class DriverListScreen extends BaseActivity implements ServerListener {

    /**
     * Parallel to driverNames: index i in one matches index i in the other, which is how a tapped
     * row maps to its driver id.
     */
    List<String> driverIds = new ArrayList<>();
    List<String> driverNames = new ArrayList<>();
    ArrayAdapter<String> driverAdapter;
    ServerRequest serverRequest;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_list_screen);
        orderId = getIntent().getStringExtra("orderid");
        setTitle("Driver for " + getIntent().getStringExtra("order_no"));
        serverRequest = ServerRequest.getInstance(this);

        ListView driverListView = (ListView) findViewById(R.id.driverListView);
        driverAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, driverNames);
        driverListView.setAdapter(driverAdapter);
        driverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "assignDriver");
                params.put("order_id", orderId);
                // The position comes from the adapter over driverNames, so it indexes driverIds
                // directly.
                params.put("driver_id", driverIds.get(position));
                showProgressDialog();
                serverRequest.createRequest(DriverListScreen.this, params, RequestID.REQUEST_DRIVER_ASSIGN);
            }
        });

        if (!checkInternet()) {
            // Offline: the list stays empty, and this screen makes no retry.
            noInternetAlertDialog();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "driverList");
            params.put("store_id", LoginSession.getInstance(this).getuserid());
            showProgressDialog();
            serverRequest.createRequest(this, params, RequestID.REQUEST_DRIVER_LIST);
        }
    }

    @Override
    public void onSuccess(Object response, RequestID reqType) {
        hideProgressDialog();
        if (reqType == RequestID.REQUEST_DRIVER_LIST) {
            // ServerRequest passes this data array through unparsed; each element has to carry
            // driver_id and driver_name. Rows are appended, not replaced, and this screen sends
            // only one list request.
            for (JsonElement driver : (JsonArray) response) {
                driverIds.add(driver.getAsJsonObject().get("driver_id").getAsString());
                driverNames.add(driver.getAsJsonObject().get("driver_name").getAsString());
            }
            driverAdapter.notifyDataSetChanged();
        } else {
            // Any other reply here is the assignment, for which ServerRequest returns the server's
            // message string.
            toast(response.toString());
            finish();
        }
    }

    @Override
    public void onFailure(String response, RequestID reqType) {
        hideProgressDialog();
        // After a failed assignment the screen stays open, so another driver can be tapped.
        toast(response);
    }
}
