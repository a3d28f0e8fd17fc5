/*
 * Binds the login screen's views from an inflated layout onto fields of a LogInPageActivity and
 * attaches click handlers for login, the native and web forgot-password screens, a full reset, a
 * hidden logo-tap counter and saving an instance URL. The constructor looks up every view with
 * findRequiredView, so it must run against an already inflated layout. The handlers read the
 * activity's fields only when clicked, so views bound later in the constructor, such as
 * mMessageTextView and mDomainEditText, are in place before any click can arrive. unbind()
 * reverses the work by nulling the activity's view fields and detaching the six listeners.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.forgotpassword.ForgotPasswordActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

import unnamed.CleanupPresenter;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import androidx.core.app.ActivityCompat;
import unnamed.StringHelper2;
import unnamed.Drawables;

/**
 * Butter Knife style binder: one instance per bound activity, alive from the constructor until
 * unbind().
 */
public class LogInPageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind(), which is how a second
   * unbind() call is detected.
   */
  public LogInPageActivity target;

  /**
   * The six clickable views are kept so unbind() can remove their listeners after the activity's
   * own references are cleared.
   */
  public View loginView;
  public View forgotPasswordView;
  public View resetView;
  public View forgotPasswordLinkView;
  public View logoView;
  public View saveView;

  public LogInPageActivity_ViewBinding(final LogInPageActivity target, View source) {
    this.target = target;

    // Each findRequiredView/castView pair looks up an id and checks its type; the quoted
    // description only feeds the error message if the view is missing or of the wrong class.
    target.mLoginIDEditText = Utils.castView(Utils.findRequiredView(source, R.id.login_page_light_login_text, "field 'mLoginIDEditText'"), R.id.login_page_light_login_text, "field 'mLoginIDEditText'", EditText.class);
    target.mPasswordEditText = Utils.castView(Utils.findRequiredView(source, R.id.login_page_light_login_password, "field 'mPasswordEditText'"), R.id.login_page_light_login_password, "field 'mPasswordEditText'", EditText.class);
    target.mLoginTextInputLayout = Utils.castView(Utils.findRequiredView(source, R.id.input_layout_username, "field 'mLoginTextInputLayout'"), R.id.input_layout_username, "field 'mLoginTextInputLayout'", TextInputLayout.class);
    target.mPasswordTextInputLayout = Utils.castView(Utils.findRequiredView(source, R.id.input_layout_password, "field 'mPasswordTextInputLayout'"), R.id.input_layout_password, "field 'mPasswordTextInputLayout'", TextInputLayout.class);

    // The local view is reused for every clickable view below, so each one is copied into its own
    // field before being reassigned.
    View view = Utils.findRequiredView(source, R.id.login, "field 'mLoginTextView' and method 'login'");
    target.mLoginTextView = Utils.castView(view, R.id.login, "field 'mLoginTextView'", RobotoTextView.class);
    loginView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both inputs are trimmed, so an entry of only spaces counts as empty in the checks below.
        target.savedLoginId = target.mLoginIDEditText.getText().toString().trim();
        target.savedPassword = target.mPasswordEditText.getText().toString().trim();
        // Without a network only a toast is shown; no validation runs and the login button keeps
        // its state.
        if (!RobotoTextView.connectivity.isNetworkAvailable()) {
          Toast.makeText(target, "Please Check Your Internet Connectivity", Toast.LENGTH_LONG).show();
        } else {
          // invalid starts true and is cleared only when both fields are non-empty; the login ID
          // is checked first, so with both empty only the login ID message appears.
          boolean invalid = true;
          if (target.savedLoginId.equals("")) {
            try {
              // If the layout has no hint, getHint() returns null and the default login ID
              // message is shown.
              CharSequence hintText = target.mLoginTextInputLayout.getHint();
              String hint = hintText == null ? null : hintText.toString();
              if (hint != null && hint.length() > 0) {
                // A hint of "Username" gives LMP.translate("Enter Username") as the message.
                target.mMessageTextView.setText(LMP.translate("Enter " + hint));
              } else {
                target.mMessageTextView.setText(R.string.error_input_login_id);
              }
            } catch (Exception e) {
              // A failure while building the message is logged; invalid stays true, so no login
              // starts.
              StringHelper2.logError(e, StringHelper2.newBuilder("IsInputValid() method error : "), LogInPageActivity.TAG5);
            }
          } else if (target.savedPassword.equals("")) {
            target.mMessageTextView.setText(R.string.error_input_password);
          } else {
            invalid = false;
          }
          // Disabling the button before starting login blocks a second submission; nothing in this
          // class enables it again.
          if (!invalid && target.mLoginTextView.isEnabled()) {
            target.mLoginTextView.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 23) {
              if (Drawables.checkSelfPermission(target, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // On API 23 and above, without READ_PHONE_STATE the permission is requested with
                // request code 2 and login is not started in this branch, leaving the button
                // disabled.
                ActivityCompat.requestPermissions(target, new String[]{"android.permission.READ_PHONE_STATE"}, 2);
              } else {
                target.performLogin(target.savedLoginId, target.savedPassword, target.selectedLanguage);
              }
            } else {
              // Below API 23 there is no runtime permission check, so login starts at once.
              target.performLogin(target.savedLoginId, target.savedPassword, target.selectedLanguage);
            }
          }
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'mForgotPasswordTextView' and method 'forgetPassword'");
    target.mForgotPasswordTextView = Utils.castView(view, R.id.forgot_password, "field 'mForgotPasswordTextView'", RobotoTextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opens the native forgot-password screen; nothing else on this screen changes.
        target.startActivity(new Intent(target, ForgotPasswordActivity.class));
      }
    });

    target.mMessageTextView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageTextView'"), R.id.message, "field 'mMessageTextView'", RobotoTextView.class);
    target.mLabelTextView = Utils.castView(Utils.findRequiredView(source, R.id.label, "field 'mLabelTextView'"), R.id.label, "field 'mLabelTextView'", RobotoTextView.class);

    view = Utils.findRequiredView(source, R.id.reset_button, "field 'mResetTextView' and method 'reset'");
    target.mResetTextView = Utils.castView(view, R.id.reset_button, "field 'mResetTextView'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        LMP.instance.clearAllUserData();
        Intent intent = new Intent(target, SetupActivity.class);
        // finishAffinity() closes this activity and the ones below it in the task before
        // SetupActivity starts, so back cannot return to the old login state after the user data
        // is cleared.
        target.finishAffinity();
        target.startActivity(intent);
      }
    });

    view = Utils.findRequiredView(source, R.id.forgotPasswordWebView, "field 'forgotPasswordWebView' and method 'forgotPasswordWebView'");
    target.forgotPasswordWebView = Utils.castView(view, R.id.forgotPasswordWebView, "field 'forgotPasswordWebView'", TextView.class);
    forgotPasswordLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The web link is built from two stored preferences, the instance URL followed by the
        // forgot-password path.
        String forgotUrl = target.presenter.getPreference("forgot_web_url");
        // If forgot_web_url is not stored, WebTestActivity is still started, with an empty url
        // extra.
        String url = "";
        if (forgotUrl != null) {
          if (target.userTypeLayout.getVisibility() == View.VISIBLE) {
            // The type goes on as "&type=<n>" right after the stored forgot URL. selectedIndex is
            // then set back to 1 for the next use.
            url = target.presenter.getPreference("instance_url") + forgotUrl + "&type=" + target.selectedIndex;
            target.selectedIndex = 1;
          } else {
            // With the user-type dropdown hidden no type is appended and selectedIndex is left
            // unchanged.
            url = target.presenter.getPreference("instance_url") + forgotUrl;
          }
        }
        Intent intent = new Intent(target, WebTestActivity.class);
        intent.putExtra("url", url);
        target.startActivity(intent);
      }
    });

    view = Utils.findRequiredView(source, R.id.logo, "field 'mLogoImageView' and method 'clickLogoImage'");
    target.mLogoImageView = Utils.castView(view, R.id.logo, "field 'mLogoImageView'", ImageView.class);
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Repeated taps on the logo reveal the instance URL editor.
        CleanupPresenter storage = target.presenter.session;
        SharedPreferences.Editor editor = storage.preferences.edit();
        // A missing count reads as -1, so the first tap stores 0 and the editor opens on the fifth
        // tap; later taps push the count past 4 and do not open it again.
        editor.putInt("clicks", storage.preferences.getInt("clicks", -1) + 1);
        editor.apply();
        // apply() updates the in-memory preferences at once, so this read already sees the new
        // count even though the disk write is asynchronous.
        if (storage.preferences.getInt("clicks", -1) == 4) {
          String instanceUrl = LMP.instance.getInstanceUrl();
          // When no instance URL is set, the editor is filled with the text "no url".
          String domain = instanceUrl == null ? "no url" : instanceUrl;
          target.mDomainEditText.setVisibility(View.VISIBLE);
          target.mDomainEditText.setText(domain);
          target.mSaveButton.setVisibility(View.VISIBLE);
          target.presenter.clearLoginState();
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveButton' and method 'save'");
    target.mSaveButton = Utils.castView(view, R.id.save, "field 'mSaveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Login state is cleared even when the entered domain is empty; in that case the stored
        // URL stays unchanged, but the editor is still hidden and the alarm still cancelled.
        target.presenter.clearLoginState();
        String domain = target.mDomainEditText.getText().toString().trim();
        if (!domain.equals("")) {
          // Sugar ORM query for every Preference row whose variable column is instance_url.
          List<Preference> list = SugarRecord.find(Preference.class, "variable=?", "instance_url");
          if (list.isEmpty()) {
            // With no existing row, one is inserted with a timestamp in seconds (milliseconds
            // divided by 1000).
            new Preference("instance_url", domain, System.currentTimeMillis() / 1000L).save();
          } else {
            // Every matching row is overwritten, so duplicate instance_url rows all receive the
            // same value.
            for (Preference preference : list) {
              if (preference.variable.equals("instance_url")) {
                preference.value = domain;
                preference.save();
              }
            }
          }
        }
        target.mDomainEditText.setVisibility(View.GONE);
        target.mSaveButton.setVisibility(View.GONE);
        // The pending alarm is cancelled only when the activity holds both an AlarmManager and the
        // PendingIntent.
        AlarmManager manager = target.alarmManager;
        if (manager != null) {
          PendingIntent pendingIntent = target.pendingIntent;
          if (pendingIntent != null) {
            manager.cancel(pendingIntent);
          }
        }
      }
    });

    // These fields are bound after the listeners that use them; that order is harmless because the
    // handlers read them only when clicked.
    target.mDomainEditText = Utils.castView(Utils.findRequiredView(source, R.id.domain, "field 'mDomainEditText'"), R.id.domain, "field 'mDomainEditText'", EditText.class);
    target.languageDropdown = Utils.castView(Utils.findRequiredView(source, R.id.languageDropdown, "field 'languageDropdown'"), R.id.languageDropdown, "field 'languageDropdown'", MaterialSpinner.class);
    target.languagesLayout = Utils.castView(Utils.findRequiredView(source, R.id.languagesLayout, "field 'languagesLayout'"), R.id.languagesLayout, "field 'languagesLayout'", LinearLayout.class);
    target.userTypeLayout = Utils.castView(Utils.findRequiredView(source, R.id.userTypeDropdownLayout, "field 'userTypeLayout'"), R.id.userTypeDropdownLayout, "field 'userTypeLayout'", LinearLayout.class);
    target.userTypeDropdown = Utils.castView(Utils.findRequiredView(source, R.id.userTypeDropdown, "field 'userTypeDropdown'"), R.id.userTypeDropdown, "field 'userTypeDropdown'", MaterialSpinner.class);
    target.backLayout = Utils.castView(Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout'"), R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    target.forgotPasswordWebViewLayout = Utils.castView(Utils.findRequiredView(source, R.id.forgotPasswordWebViewLayout, "field 'forgotPasswordWebViewLayout'"), R.id.forgotPasswordWebViewLayout, "field 'forgotPasswordWebViewLayout'", CardView.class);
    // The header label is looked up and type-checked but not stored, so the layout must still
    // contain it with the right type.
    Utils.castView(Utils.findRequiredView(source, R.id.tv_user_type_header_label, "field 'tvUserTypeHeaderLabel'"), R.id.tv_user_type_header_label, "field 'tvUserTypeHeaderLabel'", RobotoTextView.class);
    target.llUserNamePasswordLogin = Utils.castView(Utils.findRequiredView(source, R.id.ll_username_password_login, "field 'llUserNamePasswordLogin'"), R.id.ll_username_password_login, "field 'llUserNamePasswordLogin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogInPageActivity target = this.target;
    // A second unbind() fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view references lets the views be collected while the activity
    // object is still alive.
    target.mLoginIDEditText = null;
    target.mPasswordEditText = null;
    target.mLoginTextInputLayout = null;
    target.mPasswordTextInputLayout = null;
    target.mLoginTextView = null;
    target.mForgotPasswordTextView = null;
    target.mMessageTextView = null;
    target.mLabelTextView = null;
    target.mResetTextView = null;
    target.forgotPasswordWebView = null;
    target.mLogoImageView = null;
    target.mSaveButton = null;
    target.mDomainEditText = null;
    target.languageDropdown = null;
    target.languagesLayout = null;
    target.userTypeLayout = null;
    target.userTypeDropdown = null;
    target.backLayout = null;
    target.forgotPasswordWebViewLayout = null;
    target.llUserNamePasswordLogin = null;

    // Listeners are removed because each anonymous handler holds the activity; without this, a
    // view kept elsewhere would keep the activity alive too.
    loginView.setOnClickListener(null);
    loginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    forgotPasswordLinkView.setOnClickListener(null);
    forgotPasswordLinkView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
