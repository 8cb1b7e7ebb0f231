/*
 * Lists the store's completed orders and fetches them from the server on each resume and after
 * each filter change. The picked day lives in the day field and is sent as the request's date. The
 * refresh, calendar and reset views are static on BaseHomeScreen, and this fragment sets their
 * listeners when its view is created. onSuccess refills the list that the adapter was built on.
 */
package com.ralneria.historytab;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.ralneria.R;
import com.ralneria.base.BaseHomeScreen;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.model.CompleteOrders;
import com.ralneria.service.RequestID;
import com.ralneria.service.ServerListener;
import com.ralneria.service.ServerRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * History tab: the store's completed orders, all of them or those of the day picked with the
 * toolbar's calendar; reset shows all again.
 */
public class HistoryManageScreen extends Fragment implements ServerListener {

    /**
     * The adapter reads this exact list, so replies refill it in place and never replace it.
     */
    ArrayList<CompleteOrders> completeOrders = new ArrayList<>();
    DayFilterOrderAdapter dayFilterOrderAdapter;
    /**
     * The picked day as yyyy-MM-dd, or empty for all days.
     */
    String day = "";
    LoginSession loginSession;
    ServerRequest serverRequest;
    Utility utility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_manage_screen, container, false);
        loginSession = LoginSession.getInstance(getActivity());
        serverRequest = ServerRequest.getInstance(getActivity());
        utility = Utility.getInstance(getActivity());

        ListView historyListView = (ListView) view.findViewById(R.id.historyListView);
        dayFilterOrderAdapter = new DayFilterOrderAdapter(getActivity(), completeOrders);
        historyListView.setAdapter(dayFilterOrderAdapter);
        historyListView.setEmptyView(view.findViewById(R.id.emptyTextView));

        // These static views are shared with other tabs, and OrderManageScreen also sets a refresh
        // listener; the fragment that created its view last receives the clicks.
        BaseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
        BaseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDay();
            }
        });
        BaseHomeScreen.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the day and hiding reset makes the next load ask for every day again.
                day = "";
                BaseHomeScreen.resetButton.setVisibility(View.GONE);
                loadOrders();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means coming back from another screen shows the server's
        // current list when online.
        loadOrders();
    }

    void pickDay() {
        // The picker opens on today's year, month and day.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so month 0 with day 7 becomes the fields 01 and
                // 07, and %04d pads the year to four digits.
                day = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                BaseHomeScreen.resetButton.setVisibility(View.VISIBLE);
                loadOrders();
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    void loadOrders() {
        // When offline only the alert appears, and the list keeps whatever it last showed.
        if (!utility.CheckInternet()) {
            utility.noInternetAlertDialog();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "completedOrders");
        params.put("store_id", loginSession.getuserid());
        params.put("date", day);
        serverRequest.createRequest(this, params, RequestID.REQ_COMPLETED_ORDER_LIST);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, RequestID reqType) {
        // The cast matches what ServerRequest.result builds for REQ_COMPLETED_ORDER_LIST; clearing
        // first makes a reply replace the rows instead of adding to them.
        completeOrders.clear();
        completeOrders.addAll((List<CompleteOrders>) response);
        dayFilterOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String response, RequestID reqType) {
        // Shows either the server's message or the network error text.
        utility.toast(response);
    }
}
