/*
 * Lets a user ask for a password reset by email. A reset click checks the address, disables the
 * button and posts the stored session token and the email as JSON to an endpoint built from the
 * instance URL. The reply goes to success and error listeners that share the interactor.
 * showResetFailure turns a failure's error name into a message and turns the button back on.
 * onCreate must run before any click, because it wires the presenter, the interactor and the
 * application object and loads the token.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.forgotpassword;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForgotPasswordErrorListener;
import unnamed.ForgotPasswordInteractor;
import unnamed.ForgotPasswordPresenter;
import unnamed.ForgotPasswordSuccessListener;
import unnamed.ForgotPasswordView;
import unnamed.StringHelper2;
import unnamed.UserSession;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {

    @BindView(R.id.email_address)
    public EditText mEmailAddressEditText;
    @BindView(R.id.reset)
    public RobotoTextView mResetTextView;
    @BindView(R.id.message)
    public RobotoTextView mMessageTextView;

    public UserSession preferenceStore;
    public String token;
    public Context appContext;

    public class PasswordResetReceiver extends ResultReceiver {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            super.onReceiveResult(resultCode, resultData);

            String logString = "Response received for resultcode: " + resultCode + " : " + resultData;

            if (resultCode == -9999) {
                throw null;
            }

            resultData.getString("response");
        }

        /**
         * A null Handler makes ResultReceiver call onReceiveResult directly on the thread that
         * sends the result instead of posting it to a looper.
         */
        protected PasswordResetReceiver() {
            super((Handler) null);
        }
    }

    public ForgotPasswordPresenter presenter;

    /**
     * The reset button is turned back on first so the user can retry. The message is then picked
     * by exact string match on the error text: full class names for the network errors, the bare
     * name for FileNotFoundException, and generic text for anything else. For example,
     * "java.net.UnknownHostException" shows the unknown-host string, but "UnknownHostException"
     * without its package gets the generic text. errorText must not be null.
     */
    public void showResetFailure(final String errorText) {
        this.mResetTextView.setEnabled(true);
        if (errorText.equals("java.net.ConnectException")) {
            this.mMessageTextView.setText(LMP.translate("Internet connection could not be established. Please try later."));
        } else if (errorText.equals("java.net.SocketTimeoutException")) {
            this.mMessageTextView.setText(R.string.socket_timeout_exception);
        } else if (errorText.equals("java.net.UnknownHostException")) {
            this.mMessageTextView.setText(R.string.unknown_host_exception);
        } else if (errorText.equals("FileNotFoundException")) {
            this.mMessageTextView.setText(R.string.file_not_found_exception);
        } else if (errorText.equals("java.net.SocketException")) {
            this.mMessageTextView.setText(R.string.socket_exception);
            this.mMessageTextView
                    .setText(LMP.translate("Connection was reset\u2026Please try later."));
        } else if (errorText.equals("com.android.volley.TimeoutError")) {
            this.mMessageTextView.setText(R.string.socket_timeout_exception);
        } else {
            this.mMessageTextView.setText("A problem occurred... Please try again later.");
        }
    }

    @OnClick(R.id.reset)
    public void onClick(View view) {
        String email = this.mEmailAddressEditText.getText().toString().trim();
        // Because the text is trimmed, an email of only spaces also counts as blank. It is shown
        // in opaque red (-65536 is 0xFFFF0000) and nothing is sent.
        if (email.equals("")) {
            this.mMessageTextView.setText(R.string.error_reg_email);
            this.mMessageTextView.setTextColor(-65536);
        } else if (this.mResetTextView.isEnabled()) {
            this.mResetTextView.setEnabled(false);
            this.mMessageTextView.setTextColor(-16777216);
            this.mMessageTextView.setText(R.string.wait);
            String token = this.token;
            ForgotPasswordInteractor interactor = this.presenter.interactor;
            // The URL is the application object's instance URL at click time, with an endpoint
            // appended by StringHelper2.
            StringBuilder builder = StringHelper2.newBuilder(interactor.app.getInstanceUrl());
            String url = StringHelper2.appendEndpoint(LMP.instance, 7, builder);
            JSONObject payload = new JSONObject();
            try {
                // org.json drops a key whose value is null, so without a stored token the payload
                // carries only the email.
                payload.put("token", token);
                payload.put("email", email);
                String logString = "Forgot password payload: " + payload;
                interactor.app.postJsonAsync(url, payload, new ForgotPasswordSuccessListener(interactor),
                        new ForgotPasswordErrorListener(interactor));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // onClick reads presenter.interactor.app, so the presenter, its interactor and the app
        // singleton must all be set here before the first click.
        this.presenter = new ForgotPasswordPresenter(this);
        this.presenter.interactor = new ForgotPasswordInteractor(this, this.presenter);
        this.presenter.interactor.app = LMP.instance;
        appContext = getApplicationContext();
        this.preferenceStore = new UserSession(this.appContext);
        this.token = this.preferenceStore.getToken();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
