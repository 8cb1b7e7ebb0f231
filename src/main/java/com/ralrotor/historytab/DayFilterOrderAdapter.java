/*
 * Fills a list with completed orders, one row per order. Each row shows the order number, the
 * grand total prefixed by the stored currency code, the order type and a paid label. Recycled
 * views are reused, so every field is set again on each bind. Tapping a row opens
 * OrderDetailsScreen with the order's id and number, marking it as a completed order coming from
 * the history screen.
 */
package com.ralrotor.historytab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrotor.R;
import com.ralrotor.common.LoginSession;
import com.ralrotor.model.CompleteOrders;
import com.ralrotor.orderstab.OrderDetailsScreen;

import java.util.ArrayList;

public class DayFilterOrderAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<CompleteOrders> completeOrderses;
    LoginSession loginSession;

    public DayFilterOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrderses) {
        this.activity = activity;
        this.completeOrderses = completeOrderses;
    }


    @Override
    public int getCount() {
        return completeOrderses.size();
    }

    @Override
    public Object getItem(int i) {
        return completeOrderses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers cannot tell items apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.completed_order_custom, null);
        }

        // getInstance returns the shared session and creates one only when none exists yet.
        loginSession = LoginSession.getInstance(activity);

        TextView orderno = (TextView) convertView.findViewById(R.id.orderid);
        TextView order_price = (TextView) convertView.findViewById(R.id.order_price);
        TextView orderType = (TextView) convertView.findViewById(R.id.orderType);
        TextView paymentType = (TextView) convertView.findViewById(R.id.paymentType);

        orderno.setText(completeOrderses.get(position).getOrderNo());
        // With no stored currency code the text starts with a space: an empty code and a total of
        // 12.50 show " 12.50".
        order_price.setText(loginSession.getCurrencyCode() + " " + completeOrderses.get(position).getGrandTotal());
        orderType.setText(completeOrderses.get(position).getOrderType());

        // Matching ignores case. "P" shows PAID and "NP" shows UNPAID. Any other value clears the
        // text.
        if (completeOrderses.get(position).getPaymentType().equalsIgnoreCase("P"))
            paymentType.setText("PAID");
        else if (completeOrderses.get(position).getPaymentType().equalsIgnoreCase("NP"))
            paymentType.setText("UNPAID");
        else
            paymentType.setText("");


        // A new listener is set on each bind and replaces the one from the row's previous
        // position. A recycled view therefore opens the order it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderdetails = new Intent(activity, OrderDetailsScreen.class);
                orderdetails.putExtra("orderid", completeOrderses.get(position).getOrderID());
                orderdetails.putExtra("orderno", completeOrderses.get(position).getOrderNo());
                orderdetails.putExtra("screen", "history");
                orderdetails.putExtra("status", "completed");
                activity.startActivity(orderdetails);
            }
        });

        return convertView;
    }
}
