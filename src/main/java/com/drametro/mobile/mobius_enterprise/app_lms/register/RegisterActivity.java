/*
 * Registration screen. It reads a base URL from the local database, validates five form fields in
 * order and sends them as JSON through HttpIntentService. A ResultReceiver gets the outcome back
 * on the main thread. Code -9999 maps the exception name to a message. Code 6 parses the server
 * reply, shows its message and, on success, opens the login screen prefilled with email and
 * password. The button is disabled while a request is pending and enabled again by the receiver.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.register;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.FloatLabeledEditText;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HttpIntentService;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DatabaseHelper;
import unnamed.AssessmentRepository;

public class RegisterActivity extends BaseActivity {

    public FloatLabeledEditText fullNameField;
    public FloatLabeledEditText emailField;
    public FloatLabeledEditText mobileNoField;
    public FloatLabeledEditText passwordField;
    public FloatLabeledEditText confirmPasswordField;

    public RobotoTextView messageView;
    public RobotoTextView registerButton;

    /**
     * Prefix for the registration endpoint, read from the database in onCreate.
     */
    public String baseUrl= null;

    public static final int defaultResult = 0;

    public DatabaseHelper databaseHelper;
    public SQLiteDatabase db;
    public AssessmentRepository session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        databaseHelper = new DatabaseHelper(this);
        // The database handle is reopened in onResume and closed with the helper in onDestroy.
        db = databaseHelper.getReadableDatabase();
        session = new AssessmentRepository(databaseHelper);
        baseUrl = session.getBaseUrl();
        // Without a stored base URL the method returns before any view is found. The layout stays
        // visible, but the register button has no listener and the fields stay null.
        if(baseUrl == null)
            return;

        fullNameField = (FloatLabeledEditText) findViewById(R.id.fullName);
        emailField = (FloatLabeledEditText) findViewById(R.id.email);
        mobileNoField = (FloatLabeledEditText) findViewById(R.id.mobileno);
        passwordField = (FloatLabeledEditText) findViewById(R.id.password);
        confirmPasswordField = (FloatLabeledEditText) findViewById(R.id.confirmpassword);

        messageView = (RobotoTextView) findViewById(R.id.message);

        registerButton = (RobotoTextView) findViewById(R.id.register);
        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final JSONObject params = new JSONObject();
                try {
                    // Fields are checked in on-screen order and the first empty one stops the
                    // submit. For example, with both name and email blank, only the full-name
                    // toast appears. Trimming makes whitespace-only input count as empty.
                    String fullName = fullNameField.getTextString().trim();
                    if (fullName.equals("")) {
                        Toast.makeText(RegisterActivity.this, R.string.error_input_fullname, Toast.LENGTH_LONG).show();
                        return;
                    }
                    params.put("fullName", fullName);

                    String email = emailField.getTextString().trim();
                    if (email.equals("")) {
                        Toast.makeText(RegisterActivity.this, R.string.error_input_email_address, Toast.LENGTH_LONG).show();
                        return;
                    }
                    params.put("email", email);

                    String mobileNo = mobileNoField.getTextString().trim();
                    if (mobileNo.equals("")) {
                        Toast.makeText(RegisterActivity.this, R.string.error_input_phone_number, Toast.LENGTH_LONG).show();
                        return;
                    }
                    params.put("mobileNo", mobileNo);

                    String password = passwordField.getTextString().trim();
                    if (password.equals("")) {
                        Toast.makeText(RegisterActivity.this, R.string.error_input_password, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The trimmed password is what gets sent, so leading or trailing spaces are
                    // dropped.
                    params.put("password",password);

                    String confirmPassword = (confirmPasswordField.getTextString().trim());
                    if(confirmPassword.equals("")){
                        Toast.makeText(RegisterActivity.this, R.string.error_input_reenter_password, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The confirmation is included in the payload as well as being checked
                    // locally.
                    params.put("confirmPassword", confirmPassword);

                    // Both values are already trimmed, so "abc " and "abc" count as a match.
                    if(!(password.equals(confirmPassword))){
                        Toast.makeText(RegisterActivity.this, R.string.error_password_mismatch, Toast.LENGTH_LONG).show();
                        return ;
                    }

                    // Disabling the button before starting the service blocks a second submit
                    // until the receiver enables it again.
                    if(registerButton.isEnabled()) {
                        registerButton.setEnabled(false);
                        startRegistrationService(params);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the helper closes the database it opened; db is also closed directly when set.
        databaseHelper.close();
        if(db != null)
            db.close();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens a readable database again on each resume, replacing the reference kept in db.
        db = databaseHelper.getReadableDatabase();
    }

    /**
     * Builds the service request: the target link is baseUrl followed by the endpoint LMP returns
     * for 17. result_code 6 is the code the receiver then handles as a response.
     */
    public final void startRegistrationService(JSONObject params) {
        Intent intent = new Intent(RegisterActivity.this, HttpIntentService.class);
        intent.putExtra("link", baseUrl+ LMP.instance.getEndpointUrl(17));
        // Handler() binds to the calling thread's looper. This runs from a click on the main
        // thread, so onReceiveResult can touch views safely.
        intent.putExtra("result_receiver", new RegisterReceiver(new Handler()));
        intent.putExtra("result_code", 6);
        intent.putExtra("payload", params.toString());
        startService(intent);
    }

    public class RegisterReceiver extends ResultReceiver {

        public RegisterReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // -9999 marks a failed request. The button is enabled again and the "error" name is
            // compared exactly; an unlisted name leaves messageView unchanged. The
            // FileNotFoundException check uses the bare class name.
            if(resultCode == -9999) {
                registerButton.setEnabled(true);
                String exceptionName = resultData.getString("error");
                if(exceptionName.equals("java.net.ConnectException")) {
                    messageView.setText(LMP.translate("Internet connection could not be established. Please try later."));
                }
                else if(exceptionName.equals("java.net.SocketTimeoutException")) {
                    messageView.setText(R.string.socket_timeout_exception);
                }
                else if(exceptionName.equals("java.net.UnknownHostException")) {
                    messageView.setText(R.string.unknown_host_exception);
                }
                else if(exceptionName.equals("FileNotFoundException")) {
                    messageView.setText(R.string.file_not_found_exception);
                }
                else if(exceptionName.equals("java.net.SocketException")) {
                    messageView.setText(LMP.translate("Connection was reset\u2026Please try later."));
                }
            }
            String response = resultData.getString("response");
            // Only code 6 is parsed. Any other code besides -9999 only reads the response string
            // and does nothing more.
            if (resultCode == 6) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    Toast.makeText(RegisterActivity.this, responseObject.getString("message"), Toast.LENGTH_LONG).show();
                    // On success == 1 the login screen opens and this activity finishes. Any other
                    // value keeps the user on the form with the server's message shown.
                    if (responseObject.getInt("success") == 1) {
                        Intent intent = new Intent(RegisterActivity.this, LogInPageActivity.class);
                        // These read the fields' raw text without trimming, unlike the values that
                        // were sent.
                        intent.putExtra("loginIDEdit" , emailField.getText().toString());
                        intent.putExtra("passwordEdit" , passwordField.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                    registerButton.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    registerButton.setEnabled(true);
                    messageView.setText(LMP.translate("Registration failed. Please try later."));
                }
            }
        }
    }

}
