/*
 * Runs the same user journeys as the other store build, under Robolectric, for store "2" with
 * prices in EUR, while StoreServer answers every network request. Each test starts with the cached
 * LoginSession dropped and the server started, and tearDown stops the server afterwards, so no
 * test inherits a session object or server from another. Because replies are handled
 * asynchronously, tests wait with StoreServer.waitFor for a count, toast or finishing flag before
 * asserting. loggedIn and home set up the common state of a saved session and a home screen with
 * the seeded orders loaded, and the tests then drive login, the orders and history tabs, logout
 * and the local open-status table.
 */
package com.ralrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StoreServer.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotor.base.BaseHomeScreen;
import com.ralrotor.base.LaunchScreen;
import com.ralrotor.base.LoginScreen;
import com.ralrotor.common.LoginSession;
import com.ralrotor.database.DBHandle;
import com.ralrotor.model.ProcessingOrderDetails;
import com.ralrotor.orderstab.DriverListScreen;
import com.ralrotor.orderstab.OrderDetailsScreen;
import com.ralrotor.orderstab.OrderTracking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StoreServer;

/**
 * The jobs of the ralrotor app, driven as a user would against the store server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static session field, so each test reaches its session through getInstance
        // instead of one left by an earlier test.
        LoginSession.loginSession = null;
        // Started per test and stopped in tearDown; the forgot-password test stops and restarts it
        // to make one request fail.
        StoreServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StoreServer.stop();
    }

    // ---- helpers

    static Intent next(Activity activity) {
        // Pops the oldest unread started intent, so repeated calls return successive intents and
        // null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets text in an EditText inside a dialog, such as the reset email or the reject reason.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String toast() {
        // Latest toast text in this test, or null before any toast; hence the null check before
        // startsWith in the forgot-password test.
        return ShadowToast.getTextOfLatestToast();
    }

    static LoginSession loggedIn() {
        // The unstarted Activity exists only to give getInstance a Context.
        LoginSession session = LoginSession.getInstance(Robolectric.buildActivity(Activity.class).get());
        // The store name saved here is expected as the home title and on the account tab.
        session.Save_userid("2", "Ralrotor Harbour");
        // Every checked price carries this code in front, as in "EUR 24.50".
        session.setCurrencyCode("EUR");
        return session;
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static View row(ListView listView, int position) {
        // With a null convertView the adapter inflates a new row for the item now at that
        // position, so the result reflects current data and its buttons carry the listeners the
        // adapter set, though the row is not attached to the list.
        return listView.getAdapter().getView(position, null, listView);
    }

    static String rowText(ListView listView, int position, int id) {
        // Reads one TextView of a freshly built row, such as order number or price.
        return ((TextView) row(listView, position).findViewById(id)).getText().toString();
    }

    /**
     * The home screen once the orders tab shows the seeded 2 new and 3 in-progress orders.
     */
    static ActivityController<BaseHomeScreen> home() throws Exception {
        // setup() runs create, start and resume, starting the loads; the lists may still be empty
        // on return.
        final ActivityController<BaseHomeScreen> home = Robolectric.buildActivity(BaseHomeScreen.class).setup();
        final ListView news = list(home.get(), R.id.newOrdersListView);
        // Waiting on both counts together keeps a test from starting when only one list has
        // loaded.
        waitFor(() -> news.getCount() == 2 && count(home.get()) == 3);
        return home;
    }

    static int count(Activity activity) {
        // In-progress row count; it shows that accepting adds a row and rejecting does not.
        return list(activity, R.id.acceptOrdersListView).getCount();
    }

    // ---- start and log in

    @Test
    public void launcherRoutesByLoginAndLoginChecksInputs() {
        // With no session, the launcher starts LoginScreen and finishes itself.
        Activity launcher = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        Intent intent = next(launcher);
        assertEquals(LoginScreen.class.getName(), intent.getComponent().getClassName());
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
        assertTrue(launcher.isFinishing());

        EditText email = (EditText) login.findViewById(R.id.emailEditText);
        View button = login.findViewById(R.id.loginButton);
        // Checks run in order and each click reports the first that fails: empty email, malformed
        // "manager@", then empty password.
        button.performClick();
        assertEquals("Please enter your email", toast());
        email.setText("manager@");
        button.performClick();
        assertEquals("Please enter valid email", toast());
        email.setText("manager@ralrotor.example");
        button.performClick();
        assertEquals("Please enter your password", toast());

        ((EditText) login.findViewById(R.id.passwordEditText)).setText("secret2");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Without an active network the click raises the no-connection alert even though both
        // inputs are valid.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals("No Internet Connection!!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once a session is saved, a new launcher starts BaseHomeScreen instead.
        loggedIn();
        Activity again = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        assertEquals(BaseHomeScreen.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensHome() throws Exception {
        // Uses the real login request, so the stored id and currency below come from the server
        // reply.
        final LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.emailEditText)).setText("manager@ralrotor.example");
        EditText password = (EditText) login.findViewById(R.id.passwordEditText);
        password.setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        // A wrong password gives an error toast and keeps the screen open.
        waitFor(() -> "Invalid email or password".equals(toast()));
        assertFalse(login.isFinishing());

        password.setText("secret2");
        login.findViewById(R.id.loginButton).performClick();
        // Success finishes the screen; waiting on isFinishing covers the asynchronous reply before
        // the toast and session are read.
        waitFor(login::isFinishing);
        assertEquals("Login successful", toast());
        LoginSession session = LoginSession.getInstance(login);
        assertEquals("2", session.getuserid());
        assertEquals("EUR", session.getCurrencyCode());
        Intent intent = next(login);
        assertEquals(BaseHomeScreen.class.getName(), intent.getComponent().getClassName());
        BaseHomeScreen home = Robolectric.buildActivity(BaseHomeScreen.class, intent).setup().get();
        // The store name from the login reply becomes the action bar title.
        assertEquals("Ralrotor Harbour", text(home, R.id.actionBarTitleTextview));
    }

    @Test
    public void forgotPasswordKeepsDialogOnFailureAndClosesOnSuccess() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.forgotButton).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Stopping the server makes the request fail to connect; the toast begins with Volley's
        // error class name and the dialog stays open.
        StoreServer.stop();
        type(dialog, R.id.forgotmail, "manager@example.com");
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> toast() != null && toast().startsWith("com.android.volley.NoConnectionError"));
        assertTrue(dialog.isShowing());

        // With the server running again, an unknown email gets its own refusal and the dialog
        // still stays open.
        StoreServer.start();
        type(dialog, R.id.forgotmail, "nobody@ralrotor.example");
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> "No store account uses this email".equals(toast()));
        assertTrue(dialog.isShowing());

        type(dialog, R.id.forgotmail, "manager@ralrotor.example");
        dialog.findViewById(R.id.submit).performClick();
        // Only a known address closes the dialog, and the toast repeats it.
        waitFor(() -> !dialog.isShowing());
        assertEquals("A password reset link has been sent to manager@ralrotor.example", toast());
    }

    // ---- orders tab

    @Test
    public void ordersTabListsTheStoresOrdersAndCallsTheCustomer() throws Exception {
        // Checks new and delivered rows, then that the call button dials the customer.
        loggedIn();
        BaseHomeScreen home = home().get();
        ListView news = list(home, R.id.newOrdersListView);
        assertEquals("RR-201", rowText(news, 0, R.id.orderNoTextView));
        // Whitespace is allowed around the text and before the dash, so only "EUR 24.50 - PAID"
        // and "EUR 11.00 - UNPAID" in substance are pinned.
        assertTrue(rowText(news, 0, R.id.orderDetailsTextView).matches("\\s*EUR 24.50\\s+- PAID\\s*"));
        assertTrue(rowText(news, 1, R.id.orderDetailsTextView).matches("\\s*EUR 11.00\\s+- UNPAID\\s*"));
        ListView delivered = list(home, R.id.deliveredOrdersListView);
        assertEquals(1, delivered.getCount());
        // In a delivered row the assignDriverButton view shows the driver's name.
        assertEquals("Mara Stein", rowText(delivered, 0, R.id.assignDriverButton));

        // With CALL_PHONE granted the button starts ACTION_CALL directly; the expected tel: URI
        // keeps the spaces of the number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(news, 0).findViewById(R.id.callButton).performClick();
        Intent call = next(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+49 40 5550 0301", call.getDataString());
    }

    @Test
    public void acceptingANewOrderMovesItInProgress() throws Exception {
        loggedIn();
        final BaseHomeScreen home = home().get();
        final ListView news = list(home, R.id.newOrdersListView);
        // Keeps the accept button of RR-201's row, then builds row 1 before clicking it, so the
        // click must still act on RR-201 and not on whichever row was bound last.
        View accept = row(news, 0).findViewById(R.id.acceptOrderButton);
        row(news, 1);
        accept.performClick();
        // The button is disabled as soon as it is clicked, before the server replies.
        assertFalse(accept.isEnabled());
        // After the reply, new orders drop from 2 to 1 and in-progress grows from 3 to 4.
        waitFor(() -> news.getCount() == 1 && count(home) == 4);
        assertEquals("Status changed successfully!!!", toast());
        // The accepted order is expected first in the in-progress list.
        assertEquals("RR-201", rowText(list(home, R.id.acceptOrdersListView), 0, R.id.orderNoTextView));
    }

    @Test
    public void rejectingNeedsAReasonThenRemovesTheOrder() throws Exception {
        loggedIn();
        final BaseHomeScreen home = home().get();
        final ListView news = list(home, R.id.newOrdersListView);
        // Rejects the second order, so RR-201 remaining at row 0 shows the right one went.
        row(news, 1).findViewById(R.id.rejectOrderButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty reason is refused with a toast and the dialog stays open.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter your cancel reason", toast());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.reason, "Out of dough");
        dialog.findViewById(R.id.submit).performClick();
        // The dialog closes at submit, before the reply, so the list change is awaited separately.
        assertFalse(dialog.isShowing());
        waitFor(() -> news.getCount() == 1);
        assertEquals("RR-201", rowText(news, 0, R.id.orderNoTextView));
        // Rejection does not move the order into progress; that list stays at 3.
        assertEquals(3, count(home));
    }

    // ---- order screens

    @Test
    public void rowOpensDetailsOfThatOrder() throws Exception {
        loggedIn();
        BaseHomeScreen home = home().get();
        // Clicking the row body starts OrderDetailsScreen for that order.
        row(list(home, R.id.newOrdersListView), 0).performClick();
        final OrderDetailsScreen details = Robolectric.buildActivity(OrderDetailsScreen.class, next(home)).setup().get();
        // Items arrive after the screen opens, so the wait is on the items text filling.
        waitFor(() -> !text(details, R.id.itemsTextView).isEmpty());
        assertEquals("Order RR-201", text(details, R.id.orderNoTextView));
        assertEquals("Total: EUR 24.50", text(details, R.id.order_price));
        // Lines read "quantity x name", two spaces, price; taken as unit prices they give the
        // total, 2 x 9.00 + 1 x 6.50 = 24.50.
        assertEquals("2 x Margherita  9.00\n1 x Garlic Bread  6.50", text(details, R.id.itemsTextView));

        // An id the server does not know leads to the "Order not found" toast.
        Intent unknown = new Intent().putExtra("orderid", "999").putExtra("orderno", "RR-999");
        Robolectric.buildActivity(OrderDetailsScreen.class, unknown).setup();
        waitFor(() -> "Order not found".equals(toast()));
    }

    @Test
    public void assigningADriverMakesTheOrderWait() throws Exception {
        loggedIn();
        ActivityController<BaseHomeScreen> controller = home();
        final BaseHomeScreen home = controller.get();
        // The first in-progress order has no driver, so its assign button is enabled.
        View accepted = row(list(home, R.id.acceptOrdersListView), 0);
        assertTrue(accepted.findViewById(R.id.assignDriverButton).isEnabled());
        accepted.findViewById(R.id.assignDriverButton).performClick();

        // The driver list loads after opening; picking the first of its 2 drivers toasts the name
        // and closes the screen.
        final DriverListScreen drivers = Robolectric.buildActivity(DriverListScreen.class, next(home)).setup().get();
        final ListView driverList = (ListView) drivers.findViewById(R.id.driverListView);
        waitFor(() -> driverList.getCount() == 2);
        shadowOf(driverList).performItemClick(0);
        waitFor(drivers::isFinishing);
        assertEquals("Driver Jonas Weber assigned", toast());

        // Pause and resume should make home reload its orders; the status is then read from the
        // adapter item itself.
        controller.pause().resume();
        final ListView progress = list(home, R.id.acceptOrdersListView);
        waitFor(() -> "Waiting".equals(((ProcessingOrderDetails) progress.getAdapter().getItem(0)).getStatus()));
        // Binding position 0 into a view built for position 1 checks that each bind sets the
        // button state: a waiting order shows a disabled "Waiting" and hides tracking.
        View waiting = progress.getAdapter().getView(0, row(progress, 1), progress);
        assertFalse(waiting.findViewById(R.id.assignDriverButton).isEnabled());
        assertEquals("Waiting", ((TextView) waiting.findViewById(R.id.assignDriverButton)).getText().toString());
        assertEquals(View.GONE, waiting.findViewById(R.id.trackOrderButton).getVisibility());
    }

    @Test
    public void trackButtonShowsOnceTheDriverAccepted() throws Exception {
        loggedIn();
        BaseHomeScreen home = home().get();
        ListView progress = list(home, R.id.acceptOrdersListView);
        // Row 0 has no accepted driver, so tracking is hidden.
        assertEquals(View.GONE, row(progress, 0).findViewById(R.id.trackOrderButton).getVisibility());
        // Position 1, rebound into a view from position 2, has "Driver Accepted" and shows the
        // track button.
        View driverAccepted = progress.getAdapter().getView(1, row(progress, 2), progress);
        assertEquals("Driver Accepted", ((TextView) driverAccepted.findViewById(R.id.assignDriverButton)).getText().toString());
        View track = driverAccepted.findViewById(R.id.trackOrderButton);
        assertEquals(View.VISIBLE, track.getVisibility());
        track.performClick();

        // Tracking shows the status and both positions as latitude, longitude with four decimals.
        OrderTracking tracking = Robolectric.buildActivity(OrderTracking.class, next(home)).setup().get();
        assertEquals("Order RR-204", text(tracking, R.id.orderNoTextView));
        assertEquals("Status: Driver Accepted", text(tracking, R.id.statusTextView));
        assertEquals("Store: 53.5461, 9.9661", text(tracking, R.id.storePositionTextView));
        assertEquals("Customer: 53.5502, 10.0010", text(tracking, R.id.customerPositionTextView));
    }

    // ---- history tab

    static ListView history(BaseHomeScreen home, int count) throws Exception {
        // The tab switch leaves posted work on the main looper; idle() runs it so the history list
        // exists.
        home.findViewById(R.id.navigation_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView history = list(home, R.id.historyListView);
        // History loads asynchronously; callers pass the expected count, 3 for the seeded orders.
        waitFor(() -> history.getCount() == count);
        return history;
    }

    @Test
    public void historyListsCompletedOrdersAndOpensOne() throws Exception {
        loggedIn();
        ActivityController<BaseHomeScreen> controller = home();
        BaseHomeScreen home = controller.get();
        ListView history = history(home, 3);
        // Row 0 is RR-207, a paid delivery at EUR 19.00, and row 1 is unpaid.
        assertEquals("RR-207", rowText(history, 0, R.id.orderid));
        assertEquals("EUR 19.00", rowText(history, 0, R.id.order_price));
        assertEquals("Delivery", rowText(history, 0, R.id.orderType));
        assertEquals("PAID", rowText(history, 0, R.id.paymentType));
        assertEquals("UNPAID", rowText(history, 1, R.id.paymentType));
        row(history, 0).performClick();
        Intent details = next(home);
        assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
        // The extra holds the numeric id "207", not the display number "RR-207".
        assertEquals("207", details.getStringExtra("orderid"));

        // After recreation, as on a configuration change, the history tab must still be selected
        // with its list and calendar button.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BaseHomeScreen again = controller.get();
        assertEquals(R.id.navigation_history, ((BottomNavigationView) again.findViewById(R.id.navigation)).getSelectedItemId());
        assertNotNull(again.findViewById(R.id.historyListView));
        assertEquals(View.VISIBLE, again.findViewById(R.id.calendarImageView).getVisibility());
    }

    static void pickDay(BaseHomeScreen home, int year, int month, int day) {
        // Month is zero-based as in DatePicker, so 11 picks the twelfth month.
        home.findViewById(R.id.calendarImageView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button passes the date to the screen, which filters history to that day.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void calendarFiltersHistoryByDayAndResetShowsAll() throws Exception {
        loggedIn();
        final BaseHomeScreen home = home().get();
        final ListView history = history(home, 3);
        View reset = home.findViewById(R.id.resetButton);
        // Reset is hidden while no day filter is set.
        assertEquals(View.GONE, reset.getVisibility());

        // This day holds 2 of the 3 completed orders, and filtering shows reset.
        pickDay(home, 2026, 11, 14);
        waitFor(() -> history.getCount() == 2);
        assertEquals(View.VISIBLE, reset.getVisibility());

        // A day without orders empties the list and shows the empty-state text.
        pickDay(home, 2026, 11, 1);
        waitFor(() -> history.getCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyTextView).getVisibility());
        assertEquals("No completed orders", text(home, R.id.emptyTextView));

        // Reset removes the filter, restores all 3 and hides itself.
        reset.performClick();
        waitFor(() -> history.getCount() == 3);
        assertEquals(View.GONE, reset.getVisibility());
    }

    // ---- my account and the local database

    @Test
    public void logoutReturnsToLoginAndStaysLoggedOut() throws Exception {
        LoginSession session = loggedIn();
        BaseHomeScreen home = home().get();
        // Opens the account tab; idle() completes the switch before its views are read.
        home.findViewById(R.id.navigation_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My Account", text(home, R.id.actionBarTitleTextview));
        assertEquals("Ralrotor Harbour", text(home, R.id.storeNameTextView));

        // Logout starts LoginScreen, finishes home and marks the session logged out, so a fresh
        // launcher goes to login.
        home.findViewById(R.id.logoutButton).performClick();
        assertEquals(LoginScreen.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(session.isLoggedin());
        Activity launcher = Robolectric.buildActivity(LaunchScreen.class).setup().get();
        assertEquals(LoginScreen.class.getName(), next(launcher).getComponent().getClassName());
    }

    @Test
    public void dbHandleRemembersWhichOrdersWereOpened() {
        // Stores a "No" or "Yes" open flag per order id.
        DBHandle dbHandle = new DBHandle(RuntimeEnvironment.getApplication());
        dbHandle.Insert("101", "No");
        assertEquals("No", dbHandle.Get_openstatus("101"));
        // Change_status turns "No" into "Yes"; an id never inserted gives null.
        dbHandle.Change_status("101");
        assertEquals("Yes", dbHandle.Get_openstatus("101"));
        assertNull(dbHandle.Get_openstatus("999"));
        dbHandle.Insert("102", "No");
        // Count goes 2 after two inserts, 1 after Delete by id, 0 after ClearTable.
        assertEquals(2, dbHandle.GetCount());
        dbHandle.Delete("101");
        assertEquals(1, dbHandle.GetCount());
        dbHandle.ClearTable();
        assertEquals(0, dbHandle.GetCount());
    }
}
