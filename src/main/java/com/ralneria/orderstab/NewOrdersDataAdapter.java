/*
 * Binds a list of new orders into rows showing customer, order number, mobile, order type, amount
 * with a paid or unpaid mark, and time slot, and wires each row's buttons. Call dials the customer
 * when the permission is granted. Accept sends status "Accept", and reject opens a dialog that
 * collects a reason and sends "failed". A tap on the row opens the details screen. Both status
 * requests go through the shared request object with this adapter as listener, so its callbacks
 * hide the progress dialog, show a toast and enable acceptOrderButton again; success also asks the
 * owning screen to refresh.
 */
package com.ralneria.orderstab;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.model.NewOrderDetails;
import com.ralneria.service.RequestID;
import com.ralneria.service.ServerListener;
import com.ralneria.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrdersDataAdapter extends BaseAdapter implements ServerListener {
    /**
     * Held by reference; rows and click handlers read it by position at click time, so later
     * changes to the list change what a click sends.
     */
    List<NewOrderDetails> newOrderDetailses;
    Activity activity;
    LinearLayout newOrderBackground;
    /**
     * These view fields are overwritten on every getView call, so they refer to the row bound most
     * recently, not to a fixed row. A tap on accept points acceptOrderButton at the tapped button.
     */
    TextView customerNameTextView,orderNoTextView,customerMobileTextView,orderDetailsTextView,
            timeTextView,callButton,acceptOrderButton,rejectOrderButton,orderTypeTextView;
    Utility utility;
    ServerRequest createRequest;
    LoginSession loginSession;
    /**
     * Status sent with the latest request: "Accept" from the accept button or "failed" from the
     * cancel dialog.
     */
    String orderStatusChange="";
    /**
     * Trimmed reason typed in the cancel dialog, sent only with "failed".
     */
    String  cancelResaon="";
    /**
     * Only the most recent cancel dialog is held here; its buttons close whatever dialog this
     * field holds when they are tapped.
     */
    Dialog dialog;
    /**
     * Owning screen, told to refresh once a status change succeeds.
     */
    OrderManageScreen orderManageScreen;

    /**
     * Gets the shared utility, request and session instances for the activity; no request is sent
     * until a button is tapped.
     */
    public NewOrdersDataAdapter(Activity activity, List<NewOrderDetails> newOrderDetailses,OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility =Utility.getInstance(activity);
        createRequest=ServerRequest.getInstance(activity);
        loginSession=LoginSession.getInstance(activity);
        this.orderManageScreen = orderManageScreen;
    }

    @Override
    public int getCount() {
        // Stays 0 if the list is null, because the exception from size() is caught and logged.
        int count = 0;
        try {
            count = newOrderDetailses.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // The Integer 0 fallback is returned when the index is out of range or the list is null.
        Object obj = 0;
        try {
            obj = newOrderDetailses.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Reuses a recycled row if given one, otherwise inflates a new one, then rebinds every
        // view and replaces all four listeners, so a recycled row never keeps handlers for an
        // earlier position.
        LayoutInflater inflater = activity.getLayoutInflater();
        try {

            if (view == null) {
                view = inflater.inflate(R.layout.fragment_neworder, null);
            }
            newOrderBackground = (LinearLayout) view.findViewById(R.id.newOrderBackground);
            customerNameTextView =(TextView) view.findViewById(R.id.customerNameTextView);
            orderNoTextView =(TextView) view.findViewById(R.id.orderNoTextView);
            customerMobileTextView =(TextView) view.findViewById(R.id.customerMobileTextView);
            orderDetailsTextView =(TextView) view.findViewById(R.id.orderDetailsTextView);
            orderTypeTextView =(TextView) view.findViewById(R.id.orderTypeTextView);
            timeTextView =(TextView) view.findViewById(R.id.timeTextView);
            callButton=(TextView) view.findViewById(R.id.callButton);
            acceptOrderButton=(TextView) view.findViewById(R.id.acceptOrderButton);
            rejectOrderButton=(TextView) view.findViewById(R.id.rejectOrderButton);
            customerNameTextView.setText(newOrderDetailses.get(position).getCusName().trim());
            orderNoTextView.setText(newOrderDetailses.get(position).getOrderNumber());
            customerMobileTextView.setText(newOrderDetailses.get(position).getCusMoblie());
            orderTypeTextView.setText(newOrderDetailses.get(position).getOrderType());
            // A recycled row may carry an accept button disabled by an earlier tap, so it is
            // enabled on each bind.
            acceptOrderButton.setEnabled(true);
            // Builds HTML such as "<b> X 25.00 </b> " from the session currency code and the order
            // total, with the payment label appended after it.
            String amountLabel = "<b> " + loginSession.getCurrencyCode() + " " + newOrderDetailses.get(position).getTotalAmount() + " </b> ";
            String paymentLabel = "";
            // Payment type "NP" gives a red UNPAID label and "P" a green PAID label, ignoring
            // case; any other value adds no label.
            if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
                paymentLabel = "<font color='#d25951'> - UNPAID </font>";

            } else if(newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")) {
                paymentLabel = "<font color='#55DC71'> - PAID </font>";

            }
            orderDetailsTextView.setText(Html.fromHtml(amountLabel + paymentLabel));

            newOrderDetailses.get(position).getOrderDate().split("\\s");
            timeTextView.setText(newOrderDetailses.get(position).getTimeSolt());



            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dial intent uses the customer mobile; it starts only if CALL_PHONE is
                    // already granted, otherwise the tap does nothing.
                    Intent intent_call = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + newOrderDetailses.get(position).getCusMoblie()));
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(intent_call);
                    }

                }
            });

            acceptOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped button, which the server callbacks enable again.
                    acceptOrderButton = (TextView) v;
                    // Online: shows progress, sends order_id with status "Accept" and an empty
                    // cancel_reason, then disables the button until a callback enables it.
                    // Offline: keeps the button enabled and shows the no-internet alert.
                    if(utility.CheckInternet()) {
                        utility.showProgressDialog();
                        orderStatusChange = "Accept";

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "orderStatusChange");
                        params.put("order_id", newOrderDetailses.get(position).getOrderID());
                        params.put("status", orderStatusChange);
                        params.put("cancel_reason", "");
                        Log.e("acceptOrderButton", params.toString());
                        createRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);
                        acceptOrderButton.setEnabled(false);
                    }else {
                        acceptOrderButton.setEnabled(true);
                        utility.noInternetAlertDialog();
                    }
                }
            });
            rejectOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order ID is read at tap time and captured by the dialog's submit
                    // handler.
                    ShowCancelDialog(newOrderDetailses.get(position).getOrderID());

                }
            });
            // A tap elsewhere on the row opens the details screen with the order id and number
            // plus the fixed markers "newOrder" and "new", but only when online.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(utility.CheckInternet()) {
                            Intent i = new Intent(activity, OrderDetailsScreen.class);
                            i.putExtra("orderid", newOrderDetailses.get(position).getOrderID());
                            i.putExtra("orderno", newOrderDetailses.get(position).getOrderNumber());
                            i.putExtra("screen", "newOrder");
                            i.putExtra("status", "new");

                            activity.startActivity(i);
                        }else {
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Shows a titleless cancel dialog whose submit sends status "failed" with the typed reason for
     * the given order ID, while cancel just closes it.
     */
    public void ShowCancelDialog(final String ID) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        final EditText reason = (EditText) dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderStatusChange = "failed";
                cancelResaon = reason.getText().toString().trim();
                // An empty reason shows a toast and an offline device shows the alert; in both
                // cases the dialog stays open so the user can retry.
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else if(!utility.CheckInternet()){

                    utility.noInternetAlertDialog();

                } else {
                    dialog.cancel();
                    orderStatusChange = "failed";

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "orderStatusChange");
                    params.put("order_id", ID);
                    params.put("status", orderStatusChange);
                    params.put("cancel_reason", cancelResaon);
                    utility.showProgressDialog();
                    createRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);

                }
            }
        });
    }
    @Override
    public void onSuccess(Object result, RequestID reqType) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        orderManageScreen.stausChangeToRefresh();
        acceptOrderButton.setEnabled(true);
    }

    @Override
    public void onFailure(String errorMsg, RequestID reqType) {
        utility.hideProgressDialog();
        utility.toast(errorMsg);
        acceptOrderButton.setEnabled(true);
    }
}
