/*
 * Binds a list of ProcessingOrderDetails to list rows, inflating fragment_acceptorder only when no
 * recycled view is passed in. getView fills the row's text, builds an HTML amount line with a paid
 * or unpaid flag, and sets the row background and button states from the order type and status. It
 * also attaches click listeners that start a phone call, DriverListScreen, OrderTracking or
 * OrderDetailsScreen. Each listener captures the final position and reads the list again when
 * clicked, so that index must still be valid in the list at click time. The view fields are shared
 * by all rows and hold whichever row getView bound last.
 */
package com.ralrotor.orderstab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotor.R;
import com.ralrotor.common.LoginSession;
import com.ralrotor.common.Utility;
import com.ralrotor.model.ProcessingOrderDetails;
import com.ralrotor.service.ServerRequest;

import java.util.List;

public class AcceptOrdersDataAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, since the constructor only assigns it. getCount,
     * getItem and every listener index into this same list.
     */
    List<ProcessingOrderDetails> processingOrderDetailses;
    Activity activity;

    LoginSession loginSession;
    Utility utility;


    /**
     * These are reassigned on each getView call, so they carry no per-row state between calls.
     * Each click listener captures position, not these fields.
     */
    TextView customerNameTextView, orderNoTextView, customerMobileTextView;
    LinearLayout  newOrderBackground;
    TextView orderDetailsTextView, orderTypeTextView, timeTextView, callButton, trackOrderButton;
    TextView assignDriverButton;
    ServerRequest createRequest;


    /**
     * Gets the Utility and LoginSession instances from the activity once, so every row reuses them
     * for the currency code, the internet check and toasts.
     */
    public AcceptOrdersDataAdapter(Activity activity, List<ProcessingOrderDetails> processingOrderDetailses) {
        this.activity = activity;
        this.processingOrderDetailses = processingOrderDetailses;
        this.utility = Utility.getInstance(activity);

        loginSession = LoginSession.getInstance(activity);

    }

    @Override
    public int getCount() {
        return processingOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return processingOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so row ids do not tell items apart.
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();


        // A recycled row keeps its previous text, background, visibility, enabled state and
        // listeners. Every property is therefore set again below on each call, and each status
        // branch must set all of them or values from an earlier order would remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_acceptorder, null);
        }


        //Reference the Views

        newOrderBackground = (LinearLayout) convertView.findViewById(R.id.newOrderBackground);

        //Customer Name Textview
        customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
        customerMobileTextView = (TextView) convertView.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView = (TextView) convertView.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView = (TextView) convertView.findViewById(R.id.orderTypeTextView);
        timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
        callButton = (TextView) convertView.findViewById(R.id.callButton);
        assignDriverButton = (TextView) convertView.findViewById(R.id.assignDriverButton);
        trackOrderButton = (TextView) convertView.findViewById(R.id.trackOrderButton);

        customerNameTextView.setText(processingOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(processingOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(processingOrderDetailses.get(position).getPhone());
        orderTypeTextView.setText(processingOrderDetailses.get(position).getOrderType());

        // For example, currency code "USD" and total 12.50 give "<b> USD 12.50 </b> ", and the
        // payment flag is appended after it.
        String currency = "<b> " + loginSession.getCurrencyCode() + " " + processingOrderDetailses.get(position).getTotalAmount() + " </b> ";
        // The flag stays empty when the payment type matches neither "NP" nor "P" (compared
        // ignoring case), so only the amount is shown.
        String flag = "";
        if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
            flag = "<font color='#d25951'> - UNPAID </font>";

        } else if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")) {
            flag = "<font color='#55DC71'> - PAID </font>";
        }

        // Html.fromHtml turns the bold and font-colour tags into styled text for the TextView.
        orderDetailsTextView.setText(Html.fromHtml( currency + flag));
        timeTextView.setText(processingOrderDetailses.get(position).getDeliverytime());

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dials the phone number current in the list at click time. The call starts only
                // if CALL_PHONE is already granted, and otherwise the click has no effect because
                // no permission is requested here.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + processingOrderDetailses.get(position).getPhone()));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivity(callIntent);
                }
            }
        });


        // Delivery orders by status; anything else is shown as "Picked Up"
        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {

            // This is the only branch that enables the assign button, so the listener set on it
            // below can fire only for accepted delivery orders. Disabled views do not deliver
            // clicks.
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Assign Driver");
            assignDriverButton.setEnabled(true);
            trackOrderButton.setVisibility(View.GONE);


        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
            // The driver has accepted, so the order can be tracked.
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            // The tracking button is made visible only for delivery orders whose status is "Driver
            // Accepted". Every other branch hides it with GONE, so it takes no space in the
            // layout.
            trackOrderButton.setText("Tracking");
            assignDriverButton.setText("Driver Accepted");
            assignDriverButton.setEnabled(false);
            trackOrderButton.setVisibility(View.VISIBLE);

        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            // A waiting delivery shows "Waiting" on a disabled button, using the same yellow
            // border as the driver-accepted state.
            assignDriverButton.setText("Waiting");
            assignDriverButton.setEnabled(false);
            trackOrderButton.setVisibility(View.GONE);


        } else {
            // This branch catches pickup orders and also delivery orders whose status is none of
            // the three handled above. For example, a delivery with status "Cancelled" also shows
            // "Picked Up".
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Picked Up");
            trackOrderButton.setVisibility(View.GONE);
            assignDriverButton.setEnabled(false);
        }

        // The listener is attached on every row, but it only reacts while the button is enabled.
        // It passes the order id and number under the keys "orderid" and "order_no".
        assignDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, DriverListScreen.class);
                intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                intent.putExtra("order_no", processingOrderDetailses.get(position).getOrderNumber());
                activity.startActivity(intent);
            }
        });


        trackOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The key names here ("orderId", "ref_number") differ from those sent to the other
                // screens, so OrderTracking must read exactly these keys. The status and the
                // customer and store coordinates are passed as they come from the model.
                Intent intent = new Intent(activity, OrderTracking.class);
                intent.putExtra("orderId", processingOrderDetailses.get(position).getOrderId());
                intent.putExtra("ref_number", processingOrderDetailses.get(position).getOrderNumber());
                intent.putExtra("status", processingOrderDetailses.get(position).getStatus());
                intent.putExtra("customer_latitude", processingOrderDetailses.get(position).getCustomerLat());
                intent.putExtra("customer_longitude", processingOrderDetailses.get(position).getCustomerLong());
                intent.putExtra("Store_latitude", processingOrderDetailses.get(position).getStoreLat());
                intent.putExtra("Store_longitude", processingOrderDetailses.get(position).getStoreLong());
                activity.startActivity(intent);

            }
        });


        // Tapping anywhere on the row opens OrderDetailsScreen only when utility.CheckInternet()
        // returns true, and shows the no-internet dialog otherwise. Any exception, including a
        // stale position, is printed and reported with a toast instead of crashing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (utility.CheckInternet()) {

                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid",processingOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno",processingOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen","acceptOrder");


                        // The status extra is chosen as follows: "Accepted" delivery sends
                        // "AssignDriver"; "Driver Accepted", "Waiting" or any other delivery
                        // status sends "Driver"; a non-delivery order sends "PickedUp". So an
                        // unrecognised delivery status shows "Picked Up" on the row but is sent as
                        // "Driver".
                        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {

                            intent.putExtra("status","AssignDriver");

                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
                            intent.putExtra("status","Driver");


                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {

                            intent.putExtra("status","Driver");


                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {

                            intent.putExtra("status","Driver");


                        } else {

                            // pickup orders
                            intent.putExtra("status","PickedUp");
                        }


                        activity.startActivity(intent);

                    } else {
                        utility.noInternetAlertDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }
            }

        });

        // Returns the same view that was passed in when it was recycled, now rebound to this
        // position.
        return convertView;
    }
}
