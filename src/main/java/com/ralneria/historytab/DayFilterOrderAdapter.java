/*
 * Shows completed orders in a list adapter, with one completed_order_custom row for each
 * CompleteOrders item in the list given to the constructor. Each row shows the order number, the
 * grand total prefixed with the currency code saved in LoginSession, the order type and a paid or
 * unpaid label. Tapping a row opens OrderDetailsScreen with the order's id and number plus fixed
 * "history" and "completed" extras.
 */
package com.ralneria.historytab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.common.LoginSession;
import com.ralneria.model.CompleteOrders;
import com.ralneria.orderstab.OrderDetailsScreen;

import java.util.ArrayList;

public class DayFilterOrderAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<CompleteOrders> completeOrders;
    LoginSession loginSession;

    public DayFilterOrderAdapter(Activity activity, ArrayList<CompleteOrders> completedList) {
        this.activity = activity;
        this.completeOrders = completedList;
    }

    @Override
    public int getCount() {
        return completeOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return completeOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled row is reused as is. Every text field is set again below and the click
        // listener is replaced, so nothing from an earlier position stays visible.
        if (view == null) {
            view = inflater.inflate(R.layout.completed_order_custom, null);
        }

        loginSession = LoginSession.getInstance(activity);
        TextView orderId = (TextView) view.findViewById(R.id.orderid);
        TextView orderPrice = (TextView) view.findViewById(R.id.order_price);
        TextView orderType = (TextView) view.findViewById(R.id.orderType);
        TextView paymentType = (TextView) view.findViewById(R.id.paymentType);

        orderId.setText(completeOrders.get(position).getOrderNo());
        // With currency code "USD" and grand total 12.50 the text reads "USD 12.50". If no code
        // has been saved, the text keeps a leading space, " 12.50".
        orderPrice.setText(loginSession.getCurrencyCode()+" "+ completeOrders.get(position).getGrandTotal());
        orderType.setText(completeOrders.get(position).getOrderType());

        // "P" and "NP" set the label; any other code clears it, and a null payment type throws.
        if (completeOrders.get(position).getPaymentType().equalsIgnoreCase("P")) {
            paymentType.setText("PAID");
        } else if (completeOrders.get(position).getPaymentType().equalsIgnoreCase("NP")) {
            paymentType.setText("UNPAID");
        } else {
            paymentType.setText("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position is looked up again at tap time, so the extras come from
                // whichever item then sits at that index in the list.
                Intent i = new Intent(activity, OrderDetailsScreen.class);
                i.putExtra("orderid", completeOrders.get(position).getOrderID());
                i.putExtra("orderno", completeOrders.get(position).getOrderNo());
                i.putExtra("screen", "history");
                i.putExtra("status", "completed");
                activity.startActivity(i);
            }
        });

        return view;
    }
}
