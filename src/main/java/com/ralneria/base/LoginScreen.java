/*
 * Signs a store user in. It checks the email and password, gets the Firebase token, and sends a
 * "StoreLogin" request through ServerRequest with this activity as the ServerListener. A second
 * path opens a forgot-password dialog that sends a "forgotmail" request. onSuccess branches on the
 * RequestID: a login stores the user id, restaurant name and currency code in LoginSession and
 * opens BaseHomeScreen, while a forgot-password reply shows the server text and closes the dialog.
 * onResume stores a Firebase token when none is saved, and it closes this screen when the session
 * is already logged in.
 */
package com.ralneria.base;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.notice.Notice;
import com.rampo.updatechecker.store.Store;
import com.ralneria.R;
import com.ralneria.common.LoginSession;
import com.ralneria.common.Utility;
import com.ralneria.model.LoginDetails;
import com.ralneria.service.RequestID;
import com.ralneria.service.ServerListener;
import com.ralneria.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginScreen extends BaseActivity implements ServerListener {
    Button loginButton;
    EditText emailEditText, passwordEditText;
    LoginSession loginSession;
    ServerRequest serverRequest;
    TextView forgotPasswordButton;
    Dialog dialog;
    Utility utility;
    /**
     * Replaced by the Firebase token on each login tap whose inputs pass every check; the
     * replacement can be null.
     */
    String token = "";
    UpdateChecker updateChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.login_screen);
        hideActionBar();
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        forgotPasswordButton = (TextView) findViewById(R.id.forgotButton);
        loginSession = LoginSession.getInstance(this);
        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);

        // The update checker is set to the Google Play store with a dialog notice, and configured
        // before start() runs it.
        updateChecker = new UpdateChecker(this);
        updateChecker.setStore(Store.GOOGLE_PLAY);
        updateChecker.setNotice(Notice.DIALOG);
        updateChecker.setSuccessfulChecksRequired(1);
        updateChecker.start();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String getEmail = emailEditText.getText().toString().trim();
                String getPassword = passwordEditText.getText().toString().trim();
                loginSession.getFcmId();

                // The checks run in order and only the first one that fails shows its message; the
                // connection is checked only after both inputs pass.
                if (getEmail.isEmpty())
                {
                    toast("Please enter your email");
                } else if (!validEmail(getEmail)) {
                    toast("Please enter valid email");
                } else if (getPassword.equals("")) {
                    toast("Please enter your password");
                } else if (!checkInternet()) {
                    showAlertDialog("No Internet Connection!!!");
                } else {

                    // getToken() can return null. A null or empty token leads to the Play services
                    // dialog below, and no request is sent.
                    token = FirebaseInstanceId.getInstance().getToken();
                    if (token != null && !token.isEmpty()) {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("action", "StoreLogin");
                        params.put("username", getEmail);
                        params.put("password", getPassword);
                        params.put("device_id", token);
                        params.put("device_name", "android");
                        // The progress dialog shown here is hidden again in both onSuccess and
                        // onFailure.
                        showProgressDialog();
                        // LoginScreen.this is the listener, so the reply comes back to onSuccess
                        // or onFailure tagged REQ_LOGIN.
                        serverRequest.createRequest(LoginScreen.this, params, RequestID.REQ_LOGIN);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(LoginScreen.this);

                        alert.setTitle("Please update your google play service!!!");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The market: URI opens the store page of Google Play services.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.google.android.gms"));
                                startActivity(intent);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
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
            public void onClick(View v) {

                // A new Dialog is built on every tap and kept in a field so that onSuccess can
                // cancel it after REQ_FORGOT_PASSWORD.
                dialog = new Dialog(LoginScreen.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.forgot_password);

                final EditText forgotmail = (EditText) dialog
                        .findViewById(R.id.forgotmail);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                Button submitButton = (Button) dialog.findViewById(R.id.submit);

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This value is not trimmed, unlike the login email, so any surrounding
                        // spaces reach validEmail unchanged.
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
                // A cancelable dialog can be closed with the back key as well as with the cancel
                // button.
                dialog.setCancelable(true);
            }
        });
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        hideProgressDialog();
        switch (requestID) {
            case REQ_LOGIN:

                LoginDetails loginDetails = (LoginDetails) result;
                toast(loginDetails.getMessage());
                // The session is filled before BaseHomeScreen starts, because its onCreate reads
                // Get_Resname from LoginSession for the toolbar title.
                loginSession.Save_userid(loginDetails.getUserid(), loginDetails.getResName());
                loginSession.setCurrencyCode(loginDetails.getCurrencyCode());
                Intent intent = new Intent(LoginScreen.this, BaseHomeScreen.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so pressing back on the
                // home screen does not return here.
                finish();
                break;

            case REQ_FORGOT_PASSWORD:
                toast(result.toString());
                dialog.cancel();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        hideProgressDialog();
        toast(error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, but a token is stored only when the saved id is empty; when
        // offline, an alert is shown instead.
        String regid = loginSession.getFcmId();
        if (regid.isEmpty()) {
            if (!utility.CheckInternet()) {
                utility.noInternetAlertDialog();
            } else {
                String fcmId = FirebaseInstanceId.getInstance().getToken();
                loginSession.SaveFcmId(fcmId);
            }
        }
        // A session that is already logged in just closes this screen; no other screen is started
        // here.
        if (loginSession.isLoggedin()) {
            finish();
        }
    }
}
