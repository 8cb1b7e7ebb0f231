/*
 * Signs a store user in. The typed email and password are checked on the device, then sent as a
 * "StoreLogin" request through ServerRequest, with the Firebase token as the device id. A
 * forgot-password dialog sends a separate "forgotmail" request over the same channel, and both
 * replies come back through the ServerListener callbacks keyed by RequestID. Each request shows a
 * progress dialog that both callbacks hide. A successful login stores the user id, restaurant name
 * and currency code, then opens BaseHomeScreen and closes this screen. onResume fetches a
 * push-messaging id when none is saved, and closes the screen when the session is already logged
 * in.
 */
package com.ralrotor.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrotor.R;
import com.ralrotor.common.LoginSession;
import com.ralrotor.common.Utility;
import com.ralrotor.model.LoginDetails;
import com.ralrotor.service.RequestID;
import com.ralrotor.service.ServerListener;
import com.ralrotor.service.ServerRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;

import java.util.HashMap;
import java.util.Map;

public class LoginScreen extends BaseActivity implements ServerListener {

    EditText emailEditText,passwordEditText;
    Button loginButton;
    TextView forgotPasswordButton;
    ServerRequest serverRequest;
    /**
     * The forgot-password dialog, rebuilt on each tap of the link; onSuccess cancels whichever one
     * was built last.
     */
    Dialog dialog;
    /**
     * Holds the Firebase token read on the last login attempt; it stays empty until then.
     */
    String token ="";
    Utility utility;
    LoginSession loginSession;
    UpdateChecker updateChecker; //variable to check the update avalilable or not.

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_screen);
        hideActionBar();
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        forgotPasswordButton = (TextView)findViewById(R.id.forgotButton);
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);


        // Checking the update available or not.
        updateChecker = new UpdateChecker(this);
        updateChecker.setStore(Store.GOOGLE_PLAY);
        updateChecker.setNotice(Notice.DIALOG);
        updateChecker.setSuccessfulChecksRequired(1);
        updateChecker.start();


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so a password of only spaces becomes "" and gets the
                // "Please enter your password" message.
                String getEmail = emailEditText.getText().toString().trim();
                String getPassword = passwordEditText.getText().toString().trim();
                loginSession.getFcmId();
                // The checks run in order and the first failure shows its message and stops, so
                // connectivity is checked only after the input passes.
                if (getEmail.isEmpty()) {
                    toast("Please enter your email");
                } else if (!validEmail(getEmail)) {
                    toast("Please enter valid email");
                } else if (getPassword.equals("")) {
                    toast("Please enter your password");
                } else if (!checkInternet()) {
                    showAlertDialog("No Internet Connection!!!");
                } else {
                    token = FirebaseInstanceId.getInstance().getToken();
                    // A null or empty token means no device id can be sent, so no request is made
                    // and the user is pointed to Google Play services instead.
                    if (token != null && !token.isEmpty()) {
                        // REQ_LOGIN tags this request, so its reply reaches the REQ_LOGIN branch
                        // of onSuccess, or onFailure.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "StoreLogin");
                        params.put("username", getEmail);
                        params.put("password", getPassword);
                        params.put("device_id", token);
                        params.put("device_name", "android");
                        // The progress dialog shown here is hidden in both onSuccess and
                        // onFailure.
                        showProgressDialog();
                        serverRequest.createRequest(LoginScreen.this, params, RequestID.REQ_LOGIN);
                    } else{
                        AlertDialog.Builder alert = new AlertDialog.Builder(LoginScreen.this);
                        alert.setTitle("Please update your google play service!!!");
                        alert.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                // The market: URI opens the Play Store listing for Google Play
                                // services.
                                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.android.gms"));
                                startActivity(i);
                            }}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alert.show();
                    }
                }
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap, replacing the field's earlier one.
                dialog = new Dialog(LoginScreen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.forgot_password);
                final EditText forgotmail = (EditText) dialog.findViewById(R.id.forgotmail);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                Button submitButton = (Button) dialog.findViewById(R.id.submit);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is taken as typed, without the trim used on the login email.
                        String getForgotMail = forgotmail.getText().toString();
                        Log.e("forgot mail is :", getForgotMail);
                        if (getForgotMail.isEmpty()) {
                            toast("Please enter your email");
                        } else if (!validEmail(getForgotMail)) {
                            toast("Please enter valid email");
                        } else if (!checkInternet()) {
                            noInternetAlertDialog();
                        } else {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("action", "forgotmail");
                            params.put("forgetemail", getForgotMail);
                            showProgressDialog();
                            // The reply comes back in the REQ_FORGOT_PASSWORD branch of onSuccess,
                            // or in onFailure.
                            serverRequest.createRequest(LoginScreen.this, params, RequestID.REQ_FORGOT_PASSWORD);
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
                dialog.setCancelable(true);
            }
        });


    }


    @Override
    public void onSuccess(Object response, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case REQ_LOGIN:
                // The cast relies on ServerRequest delivering a LoginDetails for REQ_LOGIN; any
                // other type would throw ClassCastException.
                LoginDetails loginDetails = (LoginDetails) response;
                //Toast message for response.
                toast(loginDetails.getMessage());
                //Save the user Id and Restaurant Name.
                loginSession.Save_userid(loginDetails.getUserid(),loginDetails.getResName());
                loginSession.setCurrencyCode(loginDetails.getCurrencyCode());
                Intent intent = new Intent(LoginScreen.this,BaseHomeScreen.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so pressing back on the
                // home screen does not return here.
                finish();
                break;
            case REQ_FORGOT_PASSWORD:
                toast(response.toString());
                // The dialog closes only on success; after a failure it stays open so the user can
                // try again.
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onFailure(String errorResponse, RequestID requestID) {
        // The same handler serves both requests and only hides the progress dialog and shows the
        // error text.
        hideProgressDialog();
        toast(errorResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        String regid= loginSession.getFcmId();
        // An id is fetched only when none is saved and the device is online. When offline, an
        // alert is shown and the saved id stays empty, so the next resume tries again.
        if (regid.isEmpty()){
            if (!utility.CheckInternet()){
                utility.noInternetAlertDialog();
            } else {
                //Firebase code for Push Notification
                String fcmId = FirebaseInstanceId.getInstance().getToken();
                loginSession.SaveFcmId(fcmId);
            }
        }
        //If already logged in, close the login screen.
        if(loginSession.isLoggedin()){
            // This runs on every resume, so a session saved while the screen was hidden closes it
            // on return. It only finishes the screen and starts no other one.
            finish();
        }
    }
}
