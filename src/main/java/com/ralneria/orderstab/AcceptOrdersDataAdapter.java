/*
 * Binds each accepted order in a list to a row of the accept-orders screen, showing customer,
 * order number, phone, type, amount with a payment tag and delivery time. getView fills a recycled
 * or newly inflated row from the list entry at its position. It then sets the row border, the
 * driver button's label and enabled state, and whether tracking shows, all from the order type and
 * status. Click handlers on the call, driver and tracking buttons and on the row read the list
 * again at click time. They start a phone call, the driver list, the tracking screen or the order
 * details.
 */
package com.ralneria.orderstab;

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

import com.ralneria.R;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.model.ProcessingOrderDetails;
import com.ralneria.service.ServerRequest;

import java.util.List;

public class AcceptOrdersDataAdapter extends BaseAdapter  {
    /**
     * These view fields are reassigned on every getView call, so they hold only the views of the
     * row bound last; the click handlers read the list instead of these fields.
     */
    TextView customerNameTextView;
    TextView orderNoTextView;
    TextView customerMobileTextView;
    TextView orderDetailsTextView;
    TextView timeTextView;
    TextView callButton;
    TextView assignDriverButton,orderTypeTextView;
    TextView trackOrderButton;
    /**
     * The constructor keeps the list it is given rather than a copy. Its size is the row count and
     * a position indexes it directly, so changes to it show only after notifyDataSetChanged.
     */
    List<ProcessingOrderDetails> processingOrderDetailses;
    Activity activity;
    ServerRequest createRequest;
    Utility utility;
    LoginSession loginSession;
    LinearLayout newOrderBackground;


   public AcceptOrdersDataAdapter(Activity context, List<ProcessingOrderDetails> objects) {
        this.activity = context;
        this.processingOrderDetailses = objects;
        utility = Utility.getInstance(context);
        loginSession = LoginSession.getInstance(activity);
    }

    @Override
    public int getCount() {
        return processingOrderDetailses.size();
    }

    @Override
    public Object getItem(int location) {
        return processingOrderDetailses.get(location);
    }

    /**
     * Every row reports id 0, so rows cannot be told apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled convertView keeps the background, text, enabled state and visibility the
        // previous row left, so each status branch below sets all four again.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.fragment_acceptorder, null);
        // Each call finds the views again with findViewById rather than caching them on the row.
        newOrderBackground=(LinearLayout)convertView.findViewById(R.id.newOrderBackground);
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
        // The total is shown in bold after the session's currency code. The payment tag below is
        // appended, and the pair is rendered through Html.fromHtml.
        String orderDetailsStr = "<b> "+loginSession.getCurrencyCode()+" "+processingOrderDetailses.get(position).getTotalAmount()+" </b> ";
        String orderDetailsStatus="";
        // Payment type is compared ignoring case: "NP" or "np" adds a red UNPAID tag, "P" a green
        // PAID tag, and any other value leaves only the amount. A null payment type throws here.
        if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP"))
            orderDetailsStatus="<font color='#d25951'> - UNPAID </font>";
        else if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P"))
            orderDetailsStatus="<font color='#55DC71'> - PAID </font>";
        orderDetailsTextView.setText(Html.fromHtml(orderDetailsStr+orderDetailsStatus));
        timeTextView.setText(processingOrderDetailses.get(position).getDeliverytime());
        // The phone number is read from the list when the button is pressed. ACTION_CALL dials at
        // once, so the click does nothing unless CALL_PHONE is already granted; no permission is
        // requested here.
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+processingOrderDetailses.get(position).getPhone()));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
                activity.startActivity(intent);
            }
        });

       // Type and status are compared ignoring case. Delivery with Accepted gives an enabled
       // Assign Driver on a white border, and Driver Accepted or Waiting gives a disabled label on
       // a yellow border. Everything else, including Delivery orders with another status, gives a
       // disabled Picked Up on a white border. Only Driver Accepted shows tracking.
       if(processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Assign Driver");
            assignDriverButton.setEnabled(true);
            trackOrderButton.setVisibility(View.GONE);
        }
        else if(processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted"))
        {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            trackOrderButton.setText("Tracking");
            // The driver has accepted, so the order can be tracked.
            assignDriverButton.setText("Driver Accepted");
            assignDriverButton.setEnabled(false);
            trackOrderButton.setVisibility(View.VISIBLE);
        }
        else if(processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")){
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setText("Waiting");
            assignDriverButton.setEnabled(false);
            trackOrderButton.setVisibility(View.GONE);
        }
        else{
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Picked Up");
            trackOrderButton.setVisibility(View.GONE);
            assignDriverButton.setEnabled(false);
        }

        // Every row gets this listener, but a disabled view delivers no clicks, so only Accepted
        // delivery rows reach the driver list, with the order id and number.
        assignDriverButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent driverListIntent=new Intent(activity,DriverListScreen.class);
                driverListIntent.putExtra("orderid",processingOrderDetailses.get(position).getOrderId());
                driverListIntent.putExtra("order_no",processingOrderDetailses.get(position).getOrderNumber());
                activity.startActivity(driverListIntent);
            }
        });
        // Only Driver Accepted rows show this button. It passes the order id, number and status
        // plus customer and store coordinates.
        trackOrderButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent ti = new Intent(activity, OrderTracking.class);
                ti.putExtra("orderId",processingOrderDetailses.get(position).getOrderId());
                ti.putExtra("ref_number",processingOrderDetailses.get(position).getOrderNumber());
                ti.putExtra("status",processingOrderDetailses.get(position).getStatus());
                ti.putExtra("customer_latitude",processingOrderDetailses.get(position).getCustomerLat());
                ti.putExtra("customer_longitude",processingOrderDetailses.get(position).getCustomerLong());
                ti.putExtra("Store_latitude",processingOrderDetailses.get(position).getStoreLat());
                ti.putExtra("Store_longitude",processingOrderDetailses.get(position).getStoreLong());

                activity.startActivity(ti);
            }
        });
        // A row tap opens order details only when utility reports a connection, and shows the
        // no-internet dialog otherwise. Any exception while building or starting the intent is
        // caught and reported with a toast.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (utility.CheckInternet()) {
                        Intent orderDetails = new Intent(activity, OrderDetailsScreen.class);
                        orderDetails.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                        orderDetails.putExtra("orderno", processingOrderDetailses.get(position).getOrderNumber());
                        orderDetails.putExtra("screen", "acceptOrder");
                        // The status extra is a screen mode: Accepted deliveries get AssignDriver,
                        // every other Delivery order gets Driver, and non-Delivery orders get
                        // PickedUp. A Delivery order with an unlisted status therefore shows
                        // Picked Up on its row but opens with Driver.
                        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted"))
                            orderDetails.putExtra("status", "AssignDriver");
                        else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted"))
                            orderDetails.putExtra("status", "Driver");
                        else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting"))
                            orderDetails.putExtra("status", "Driver");
                        else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery"))
                            orderDetails.putExtra("status", "Driver");
                        else
                            orderDetails.putExtra("status", "PickedUp");

                        activity.startActivity(orderDetails);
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
