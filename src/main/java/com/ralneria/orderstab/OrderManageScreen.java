/*
 * Keeps three lists of the store's orders (new, in progress and delivered), each behind its own
 * adapter and list view. loadOrders sends three independent requests with the store id. onSuccess
 * tells the replies apart by RequestID, so they may arrive in any order and each one refills only
 * its own list. The refresh icon on the shared home toolbar and the new-orders adapter, through
 * stausChangeToRefresh, both lead to loadOrders.
 */
package com.ralneria.orderstab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralneria.R;
import com.ralneria.base.BaseHomeScreen;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.model.DeliveryOrderDetails;
import com.ralneria.model.NewOrderDetails;
import com.ralneria.model.ProcessingOrderDetails;
import com.ralneria.service.RequestID;
import com.ralneria.service.ServerListener;
import com.ralneria.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders tab: the store's new, in-progress and delivered orders, loaded from the server whenever
 * the tab comes to the front, on refresh and after a status change.
 */
public class OrderManageScreen extends Fragment implements ServerListener {

    /**
     * Created once with the fragment and never replaced; the adapters built in onCreateView read
     * these lists directly.
     */
    List<NewOrderDetails> newOrderDetailses = new ArrayList<>();
    List<ProcessingOrderDetails> processingOrderDetailses = new ArrayList<>();
    List<DeliveryOrderDetails> deliveryOrderDetailses = new ArrayList<>();
    BaseAdapter newOrdersAdapter, acceptOrdersAdapter, deliveredOrdersAdapter;
    LoginSession loginSession;
    ServerRequest serverRequest;
    Utility utility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_manage_screen, container, false);
        loginSession = LoginSession.getInstance(getActivity());
        serverRequest = ServerRequest.getInstance(getActivity());
        utility = Utility.getInstance(getActivity());

        // Only the new-orders adapter is given this fragment, so only it can trigger a reload
        // after a status change.
        newOrdersAdapter = new NewOrdersDataAdapter(getActivity(), newOrderDetailses, this);
        acceptOrdersAdapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailses);
        deliveredOrdersAdapter = new DeliveredOrdersDataAdapter(getActivity(), deliveryOrderDetailses);
        ((ListView) view.findViewById(R.id.newOrdersListView)).setAdapter(newOrdersAdapter);
        ((ListView) view.findViewById(R.id.acceptOrdersListView)).setAdapter(acceptOrdersAdapter);
        ((ListView) view.findViewById(R.id.deliveredOrdersListView)).setAdapter(deliveredOrdersAdapter);

        // The refresh view is static on BaseHomeScreen, so this listener replaces any listener set
        // earlier by another tab, such as the history tab.
        BaseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads all three lists when a connection is available.
        loadOrders();
    }

    /**
     * Called by NewOrdersDataAdapter once the server has changed an order's status.
     */
    public void stausChangeToRefresh() {
        loadOrders();
    }

    void loadOrders() {
        // When offline no request is sent, and the lists keep their previous contents.
        if (!utility.CheckInternet()) {
            utility.noInternetAlertDialog();
            return;
        }
        // The requests do not depend on one another, so if one fails the other two lists still
        // update.
        request("newOrders", RequestID.REQ_NEW_ORDERS);
        request("processingOrders", RequestID.REQ_PROCESSING_ORDERS);
        request("deliveredOrders", RequestID.REQ_DELIVERED_ORDERS);
    }

    void request(String action, RequestID requestID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("store_id", loginSession.getuserid());
        serverRequest.createRequest(this, params, requestID);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, RequestID reqType) {
        // Each case casts to the list type that ServerRequest.result builds for that RequestID;
        // any other RequestID is ignored.
        switch (reqType) {
            case REQ_NEW_ORDERS:
                refill(newOrderDetailses, (List<NewOrderDetails>) response, newOrdersAdapter);
                break;
            case REQ_PROCESSING_ORDERS:
                refill(processingOrderDetailses, (List<ProcessingOrderDetails>) response, acceptOrdersAdapter);
                break;
            case REQ_DELIVERED_ORDERS:
                refill(deliveryOrderDetailses, (List<DeliveryOrderDetails>) response, deliveredOrdersAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * The adapters hold the lists by reference, so the lists are refilled in place.
     */
    <T> void refill(List<T> list, List<T> orders, BaseAdapter adapter) {
        list.clear();
        list.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String response, RequestID reqType) {
        // Each failed request shows its own toast, so one network error during loadOrders can
        // produce up to three toasts.
        utility.toast(response);
    }
}
