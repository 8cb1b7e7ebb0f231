/*
 * Binds each delivered order in a list to a row of the delivered-orders screen, showing customer,
 * order number, phone, order type, amount with a payment tag, delivery time and who handled it.
 * getView fills a recycled or newly inflated row from the list entry at its position. A tap on the
 * row opens the order details screen for a result when a connection is available.
 */
package com.ralneria.orderstab;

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

import com.ralneria.R;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.model.DeliveryOrderDetails;

import java.util.List;

public class DeliveredOrdersDataAdapter extends BaseAdapter {

    /**
     * These view fields are reassigned on every getView call and hold only the views of the row
     * bound last.
     */
    TextView customerNameTextView;
    TextView orderNoTextView;
    TextView customerMobileTextView;
    TextView orderDetailsTextView;
    TextView timeTextView;
    TextView assignDriverButton,orderTypeTextView;
    /**
     * The constructor keeps the list it is given; its size is the row count and positions index it
     * directly.
     */
    List<DeliveryOrderDetails> deliveryOrderDetailses;
    Activity activity;
    Utility utility;
    LoginSession loginSession;
    LinearLayout newOrderBackground;


   public DeliveredOrdersDataAdapter(Activity context, List<DeliveryOrderDetails> objects) {
        this.activity = context;
        this.deliveryOrderDetailses = objects;
       utility = Utility.getInstance(context);
       loginSession = LoginSession.getInstance(activity);
    }

    @Override
    public int getCount() {
        return deliveryOrderDetailses.size();
    }

    @Override
    public Object getItem(int location) {
        return deliveryOrderDetailses.get(location);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null)
            convertView = inflater.inflate(R.layout.fragment_deliveredorder, null);
        newOrderBackground=(LinearLayout)convertView.findViewById(R.id.newOrderBackground);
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
        String orderDetailsStr = "<b> "+loginSession.getCurrencyCode()+" "+deliveryOrderDetailses.get(position).getTotalAmount()+" </b> ";
        String orderDetailsStatus="";
        // A status of Delivered, ignoring case, shows the green PAID tag whatever the payment
        // type; an order with type NP but status Delivered still reads PAID. Otherwise NP gives
        // red UNPAID, P gives green PAID, and any other type leaves no tag.
        if(deliveryOrderDetailses.get(position).getStatus().equalsIgnoreCase("Delivered"))
            orderDetailsStatus="<font color='#55DC71'> - PAID </font>";
        else {
            if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP"))
            orderDetailsStatus = "<font color='#d25951'> - UNPAID </font>";
            else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P"))
            orderDetailsStatus = "<font color='#55DC71'> - PAID </font>";
        }
        orderDetailsTextView.setText(Html.fromHtml(orderDetailsStr+orderDetailsStatus));
        timeTextView.setText(deliveryOrderDetailses.get(position).getDeliverytime());
       // For Delivery orders the button serves as a label holding the driver's name; every other
       // type shows Picked Up. Both branches set the text, so a recycled row never keeps the
       // previous label.
       if(deliveryOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")){
           assignDriverButton.setText(deliveryOrderDetailses.get(position).getDeriverName());
       }
       else
       {
           assignDriverButton.setText("Picked Up");
       }



        // The row opens order details with screen and status both set to deliveryOrder. It uses
        // startActivityForResult with request code 1, so the result returns to the hosting
        // activity. Offline taps show the no-internet dialog, and exceptions end in a toast.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                    if(utility.CheckInternet()){
                        Intent orderDetails=new Intent(activity,OrderDetailsScreen.class);
                        orderDetails.putExtra("orderid",deliveryOrderDetailses.get(position).getOrderId());
                        orderDetails.putExtra("orderno",deliveryOrderDetailses.get(position).getOrderNumber());
                        orderDetails.putExtra("screen","deliveryOrder");
                        orderDetails.putExtra("status","deliveryOrder");
                        activity.startActivityForResult(orderDetails,1);
                    }else{
                        utility.noInternetAlertDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }

            }
        });
        return convertView;
    }
}
