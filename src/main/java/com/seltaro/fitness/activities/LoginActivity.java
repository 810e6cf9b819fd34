/*
 * Chooses at launch between skipping the login form and showing it, based on the stored
 * formSubmitted flag. doLogin builds a Login SOAP request from the fields and starts a SoapData
 * thread with request code 19001. The answer arrives on that thread in onSoapResponse, which
 * stores it in soapResponse and signals the main-thread handler with the code. The handler reads
 * the first row of the diffgram and, when IsError is NO, stores the login and member fields, sets
 * formSubmitted and moves on to MainActivity.
 */
package com.seltaro.fitness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * The launcher. A member already logged in goes straight on to MainActivity; otherwise the server
 * address, user id and password are sent with a Login request, and a good answer stores the member.
 */
public class LoginActivity extends AppCompatActivity implements SoapListener {

    EditText et_url, et_user_id, et_password;
    Button btn_login;
    SoapObject soapResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the flag is set, the form is skipped; finish removes this activity from the back
        // stack, and return avoids inflating a layout that is no longer needed.
        if (UtilsNew.getPreferenceBoolean(this, "formSubmitted", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        et_url = findViewById(R.id.et_url);
        et_user_id = findViewById(R.id.et_user_id);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        // Prefills the fields from the last successful login; before any login the defaults leave
        // them blank.
        et_url.setText(UtilsNew.getPreferenceString(this, "url", ""));
        et_user_id.setText(UtilsNew.getPreferenceString(this, "UserId", ""));
        et_password.setText(UtilsNew.getPreferenceString(this, "password", ""));
        btn_login.setOnClickListener(v -> doLogin());
    }

    private void doLogin() {
        // The typed server address gets Constants.BASE_URL appended, so the field holds the
        // address without the service path.
        String url = et_url.getText().toString().trim() + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://ws.gymsuite.example/", "Login");
        request.addProperty("UserId", et_user_id.getText().toString().trim());
        // Only the password is left untrimmed, so any spaces in it are sent exactly as typed.
        request.addProperty("password", et_password.getText().toString());
        // 19001 comes back as the request code, and it is the only code the handler acts on.
        new SoapData("http://ws.gymsuite.example/Login", "Login", "http://ws.gymsuite.example/", url, request, this, 19001).start();
    }

    @Override
    public void onSoapResponse(SoapObject response, int requestCode) {
        Log.e("SoapResponse", "SoapResponse" + response);
        // Runs on the SoapData thread; the response is stored before the message is sent, so the
        // handler finds it when it runs.
        soapResponse = response;
        handler.sendEmptyMessage(requestCode);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        handler.post(() -> {
            // The "No data found" message from SoapData shows as a short toast, and any other
            // failure text shows as a dialog.
            if (error.equals("No data found")) {
                Utils.show_Toast(this, "" + error);
            } else {
                Utils.getAlertDialog(this, "" + error, new Handler()).show();
            }
        });
    }

    /**
     * Created with the activity on the main thread, so its messages and posts from the SoapData
     * thread run there, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 19001) {
                try {
                    // Expects the diffgram, then DocumentElement, whose first child is the result
                    // row; a missing level throws and is caught below.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    SoapObject row = (SoapObject) ((SoapObject) diffgram.getProperty("DocumentElement")).getProperty(0);
                    // The login values are written only here, after the server accepts them, so a
                    // failed attempt leaves the previously stored login as it was.
                    if (row.getPropertyAsString("IsError").equalsIgnoreCase("NO")) {
                        UtilsNew.addPreferenceString(LoginActivity.this, "url", et_url.getText().toString().trim());
                        UtilsNew.addPreferenceString(LoginActivity.this, "UserId", et_user_id.getText().toString().trim());
                        UtilsNew.addPreferenceString(LoginActivity.this, "password", et_password.getText().toString());
                        // Each member field is stored under a preference key with the same name as
                        // its server property.
                        for (String key : new String[]{"FirstName", "LastName", "BarCodeImageURL", "AccessCode"}) {
                            UtilsNew.addPreferenceString(LoginActivity.this, key, row.getPropertyAsString(key));
                        }
                        // Set last, after all the other values, so the startup skip only happens
                        // once a member has been stored.
                        UtilsNew.addPreferenceBoolean(LoginActivity.this, "formSubmitted", true);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Utils.show_Toast(LoginActivity.this, row.getPropertyAsString("Error"));
                    }
                } catch (Exception e) {
                    // A response that lacks any expected level or key ends here: the stack trace
                    // is printed and the form stays as it is.
                    e.printStackTrace();
                }
            }
        }
    };
}
