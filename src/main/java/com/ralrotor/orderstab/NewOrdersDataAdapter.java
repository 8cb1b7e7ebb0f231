/*
 * Backs a list of new orders. Each row shows the customer, order number, phone, order type, amount
 * with a paid or unpaid tag, and time slot. Row buttons call the customer, accept the order, or
 * reject it with a reason. Accept and reject both send "orderStatusChange" through ServerRequest
 * with this adapter as the listener, using the statuses "Accept" and "failed". On success the
 * callbacks ask orderManageScreen to refresh through stausChangeToRefresh, and both callbacks
 * enable acceptOrderButton again. Tapping a row opens OrderDetailsScreen for that order. The view
 * fields, the status strings and the dialog are shared and overwritten by whichever row or action
 * came last.
 */
package com.ralrotor.orderstab;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrotor.R;
import com.ralrotor.common.LoginSession;
import com.ralrotor.common.Utility;
import com.ralrotor.model.NewOrderDetails;
import com.ralrotor.service.RequestID;
import com.ralrotor.service.ServerListener;
import com.ralrotor.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrdersDataAdapter extends BaseAdapter implements ServerListener
{
    Activity activity;
    /**
     * Assigned as given by the constructor; getCount and getView read it on every call.
     */
    List<NewOrderDetails> newOrderDetailses;
    ServerRequest createRequest;
    LoginSession loginSession;
    /**
     * Receives stausChangeToRefresh after each successful status change.
     */
    OrderManageScreen orderManageScreen;
    /**
     * These fields are reassigned on every getView call. They hold the views of the row bound
     * last; a tap on accept points acceptOrderButton at the tapped button for the server callbacks.
     */
    TextView customerNameTextView, orderNoTextView, customerMobileTextView, orderDetailsTextView,
            orderTypeTextView, timeTextView, callButton,acceptOrderButton,rejectOrderButton;
    /**
     * Set to "Accept" or "failed" just before the matching request is built.
     */
    String orderStatusChange = "";
    String cancelResaon = "";
    Utility utility;
    Dialog dialog;
    LinearLayout newOrderBackground;

    public NewOrdersDataAdapter(Activity activity, List<NewOrderDetails> newOrderDetailses,OrderManageScreen orderManageScreenn)
    {
        this.activity=activity;
        this.newOrderDetailses=newOrderDetailses;
        utility = Utility.getInstance(activity);
        createRequest = ServerRequest.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
        orderManageScreen=orderManageScreenn;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw; the exception is caught and 0 is returned, so the list
        // shows no rows.
        int size = 0;
        try {
            size = newOrderDetailses.size();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // On a bad index or a null list, the boxed Integer 0 is returned instead; for example, i =
        // 5 on a 3-item list gives 0.
        Object object = 0;
        try {
            object = newOrderDetailses.get(i);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Any exception while binding is caught below and the row is returned as far as it was
        // filled. For example, a null customer name makes trim() throw, and the later views keep
        // the values of the row that was recycled.
        try {
            // A recycled convertView is reused, but the view lookups below run again on every
            // call.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.fragment_neworder, null);
            }
            newOrderBackground=(LinearLayout) convertView.findViewById(R.id.newOrderBackground);
            customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
            orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
            customerMobileTextView = (TextView) convertView.findViewById(R.id.customerMobileTextView);
            orderDetailsTextView = (TextView) convertView.findViewById(R.id.orderDetailsTextView);
            orderTypeTextView = (TextView) convertView.findViewById(R.id.orderTypeTextView);
            timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            callButton = (TextView) convertView.findViewById(R.id.callButton);
            acceptOrderButton=(TextView) convertView.findViewById(R.id.acceptOrderButton);
            rejectOrderButton=(TextView) convertView.findViewById(R.id.rejectOrderButton);

            customerNameTextView.setText(newOrderDetailses.get(position).getCusName().trim());
            orderNoTextView.setText(newOrderDetailses.get(position).getOrderNumber());
            customerMobileTextView.setText(newOrderDetailses.get(position).getCusMoblie());
            orderTypeTextView.setText(newOrderDetailses.get(position).getOrderType());
            // Enabled on every bind because a recycled row may still carry the disabled state from
            // an earlier accept tap.
            acceptOrderButton.setEnabled(true);

            // With currency "USD", total "12.50" and payment type "p", the text is the bold "USD
            // 12.50" followed by the colored " - PAID" tag. The payment type is matched without
            // regard to case, and any type other than NP or P adds no tag.
            String orderDetailsString="<b> "+loginSession.getCurrencyCode()+" "+newOrderDetailses.get(position).getTotalAmount()+" </b> ";
            String paymentType="";
            if(newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP"))
            {
                paymentType="<font color='#d25951'> - UNPAID </font>";
            }
            else if(newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P"))
            {
                paymentType="<font color='#55DC71'> - PAID </font>";
            }
            orderDetailsTextView.setText(Html.fromHtml(orderDetailsString+paymentType));

            String[] dateSplit= newOrderDetailses.get(position).getOrderDate().split("\\s");
            // The time slot is shown in the time field.
            timeTextView.setText(newOrderDetailses.get(position).getTimeSolt());


            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_CALL needs CALL_PHONE. When that permission is not granted, the tap
                    // does nothing and no permission is requested.
                    Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+newOrderDetailses.get(position).getCusMoblie()));
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                        activity.startActivity(in);

                    }


                }
            });

            acceptOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped button, which the server callbacks enable again.
                    acceptOrderButton = (TextView) v;
                    // When online, the button is disabled until a callback arrives, and the
                    // request carries an empty cancel_reason. When offline, the button stays
                    // enabled and an alert is shown.
                    if (utility.CheckInternet()) {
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
                    }
                    else{
                        acceptOrderButton.setEnabled(true);
                        utility.noInternetAlertDialog();
                    }
                }
            });

            rejectOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own position, so the dialog receives that
                    // row's order id.
                    ShowCancelDialog(newOrderDetailses.get(position).getOrderID());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen opens only when online; it receives the order id and
                    // number, with screen "newOrder" and status "new".
                    try {
                        if (utility.CheckInternet()) {
                            Intent intent = new Intent(activity, OrderDetailsScreen.class);
                            intent.putExtra("orderid", newOrderDetailses.get(position).getOrderID());
                            intent.putExtra("orderno", newOrderDetailses.get(position).getOrderNumber());
                            intent.putExtra("screen", "newOrder");
                            intent.putExtra("status", "new");
                            activity.startActivity(intent);
                        }else
                        {
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Builds a new dialog on each call and keeps it in the shared field. The dialog is shown
     * before its buttons are looked up, which works because setContentView has already run.
     */
    public void ShowCancelDialog(final String ID)
    {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        final EditText reason = (EditText) dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                orderStatusChange = "failed";

                cancelResaon = reason.getText().toString().trim();

                // A reason of "   " trims to "" and only shows a toast; the dialog stays open.
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else {
                    // When offline, the dialog stays open with the typed reason, so the user can
                    // submit again.
                    if (!utility.CheckInternet()) {
                        utility.noInternetAlertDialog();
                    } else {
                        dialog.cancel();
                        orderStatusChange = "failed";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "orderStatusChange");
                        params.put("order_id",ID);
                        params.put("status", orderStatusChange);
                        params.put("cancel_reason", cancelResaon);

                        utility.showProgressDialog();

                        // The reply comes back to onSuccess or onFailure tagged
                        // REQ_ORDER_STATUS_CHANGE, the same tag an accept uses.
                        createRequest.createRequest(NewOrdersDataAdapter.this, params, RequestID.REQ_ORDER_STATUS_CHANGE);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        orderManageScreen.stausChangeToRefresh();
        acceptOrderButton.setEnabled(true);
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        utility.hideProgressDialog();
        utility.toast(error);
        acceptOrderButton.setEnabled(true);
    }
}
