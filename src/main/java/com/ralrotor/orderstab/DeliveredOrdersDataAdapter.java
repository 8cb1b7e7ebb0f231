/*
 * Binds a list of DeliveryOrderDetails to list rows built from fragment_deliveredorder, reusing
 * recycled views when given one. Each row shows the customer, order number, phone, type, time and
 * an HTML amount with a paid or unpaid flag. A delivery order shows the driver name and any other
 * order shows "Picked Up". Tapping a row starts OrderDetailsScreen for a result once the internet
 * check passes. The view fields are reassigned on every getView call and are shared across rows.
 */
package com.ralrotor.orderstab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.ralrotor.model.DeliveryOrderDetails;

import java.util.List;

public class DeliveredOrdersDataAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, and getCount, getItem, getView and the row listener
     * all index into it.
     */
    List<DeliveryOrderDetails> deliveryOrderDetailses;
    Activity activity;

    Utility utility;
    LoginSession loginSession;

    TextView customerNameTextView, orderNoTextView, customerMobileTextView;
    LinearLayout  newOrderBackground;
    TextView orderDetailsTextView, orderTypeTextView, timeTextView;
    TextView assignDriverButton;


    public DeliveredOrdersDataAdapter(Activity activity, List<DeliveryOrderDetails> deliveryOrderDetailses) {
        this.activity = activity;
        this.deliveryOrderDetailses = deliveryOrderDetailses;
        this.utility = Utility.getInstance(activity);

        loginSession = LoginSession.getInstance(activity);
    }

    @Override
    public int getCount() {
        return deliveryOrderDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return deliveryOrderDetailses.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();


        // A recycled row keeps its old text, so each field below is set again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_deliveredorder, null);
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
        assignDriverButton = (TextView) convertView.findViewById(R.id.assignDriverButton);

        customerNameTextView.setText(deliveryOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(deliveryOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(deliveryOrderDetailses.get(position).getPhone());
        orderTypeTextView.setText(deliveryOrderDetailses.get(position).getOrderType());

        String currency = "<b> " + loginSession.getCurrencyCode() + " " + deliveryOrderDetailses.get(position).getTotalAmount() + " </b> ";
        String flag = "";
        // The "Delivered" status is checked first and forces the PAID label whatever the payment
        // type, so status "Delivered" with payment "NP" still shows PAID. The payment type is read
        // only when the status is anything else, and no flag is added when it matches neither "NP"
        // nor "P".
        if (deliveryOrderDetailses.get(position).getStatus().equalsIgnoreCase("Delivered")) {
            flag = "<font color='#55DC71'> - PAID </font>";

        } else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
            flag = "<font color='#d25951'> - UNPAID </font>";

        } else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")) {
            flag = "<font color='#55DC71'> - PAID </font>";
        }


        orderDetailsTextView.setText(Html.fromHtml(currency + flag));
        timeTextView.setText(deliveryOrderDetailses.get(position).getDeliverytime());

        // Delivery orders show the driver's name
        if (deliveryOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
            // The driver name comes from getDeriverName and appears on the same view that shows
            // "Picked Up" for other order types.
            assignDriverButton.setText(deliveryOrderDetailses.get(position).getDeriverName());

        } else {
            assignDriverButton.setText("Picked Up");
        }


        // The row listener reads the list again at click time using the captured position. An
        // exception is caught, printed and shown as a toast.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (utility.CheckInternet()) {

                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid",deliveryOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno",deliveryOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen","deliveryOrder");
                        // The "screen" and "status" extras both carry "deliveryOrder", so
                        // OrderDetailsScreen gets no status that depends on the order type here.
                        intent.putExtra("status","deliveryOrder");

                        // Request code 1 lets the hosting activity's onActivityResult recognise
                        // the result from this details screen.
                        activity.startActivityForResult(intent,1);

                    } else {
                        utility.noInternetAlertDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }
            }

        });


        return convertView;
    }
}
