/*
 * Runs the login screen. onCreate builds the presenter and its session helper, then sends an
 * already logged-in user straight to MainActivity. Otherwise it inflates the layout, prefills the
 * saved login id, and opens SetupActivity when no logo_url preference exists. It also reads
 * feature flags from stored Preference rows. onResume applies the theme colour, labels, language
 * list and user-type dropdowns from JSON settings. performLogin then picks one of three
 * authentication routes from those flags. navigateToWelcome records the timestamp and analytics on
 * success, and onDestroy schedules a background service.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.JobIntentService;

import butterknife.BindView;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.BackgroundService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.welcome.WelcomeActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CleanupErrorHandler;
import unnamed.CleanupPresenter;
import unnamed.DateHelper;
import unnamed.GenericTypeHolder;
import unnamed.GsonHelper;
import unnamed.LoginPresenter;
import unnamed.LoginSuccessListener;
import unnamed.LoginView;
import unnamed.LogInResolutionListener;
import unnamed.ReflectionHelper;
import unnamed.SignInResultListener;
import unnamed.StringHelper2;
import unnamed.UserTypeSelectListener;

/**
 * Implements the log-in page screen
 * Redirects to the main screen when a saved login is present
 * Performs authentication before allowing users to log in
 */
public class LogInPageActivity extends BaseActivity implements LoginView {
  @BindView(R.id.ll_username_password_login) public LinearLayout llUserNamePasswordLogin;
  @BindView(R.id.login) public RobotoTextView mLoginTextView;
  @BindView(R.id.message) public RobotoTextView mMessageTextView;
  @BindView(R.id.login_page_light_login_text) public EditText mLoginIDEditText;
  @BindView(R.id.login_page_light_login_password) public EditText mPasswordEditText;
  @BindView(R.id.label) public RobotoTextView mLabelTextView;
  @BindView(R.id.logo) public ImageView mLogoImageView;
  @BindView(R.id.domain) public EditText mDomainEditText;
  @BindView(R.id.save) public Button mSaveButton;
  @BindView(R.id.reset_button) public TextView mResetTextView;
  @BindView(R.id.forgotPasswordWebView) public TextView forgotPasswordWebView;
  @BindView(R.id.forgotPasswordWebViewLayout) public CardView forgotPasswordWebViewLayout;
  @BindView(R.id.input_layout_username) public TextInputLayout mLoginTextInputLayout;
  @BindView(R.id.input_layout_password) public TextInputLayout mPasswordTextInputLayout;
  @BindView(R.id.forgot_password) public RobotoTextView mForgotPasswordTextView;
  @BindView(R.id.userTypeDropdown) public MaterialSpinner userTypeDropdown;
  @BindView(R.id.userTypeDropdownLayout) public LinearLayout userTypeLayout;
  @BindView(R.id.backLayout) public LinearLayout backLayout;
  @BindView(R.id.languagesLayout) public LinearLayout languagesLayout;
  @BindView(R.id.languageDropdown) public MaterialSpinner languageDropdown;
  /**
   * Created in onCreate. performLogin casts its view back to this activity to show progress text.
   */
  public LoginPresenter presenter;
  /**
   * Also assigned to presenter.session, so both names refer to the same helper.
   */
  public CleanupPresenter loginHelper;
  public static final String TAG5 = LogInPageActivity.class.getName();
  /**
   * savedLoginId comes from the session's loginID preference. savedPassword is set to null in
   * onCreate, and both are reused when the permission result triggers authentication.
   */
  public String savedLoginId,savedPassword;
  /**
   * Starts as "Internal User". In the login_custom_data branch it becomes the dropdown choice,
   * which performLogin sends as the additional_data value.
   */
  public String userType;
  public String selectedLanguage;
  public List<String> languages;
  /**
   * All four flags are computed once in onCreate from Preference rows and read later in onResume
   * and performLogin.
   */
  public boolean multilingualEnabled,hasCustomLoginData,loginOverride,hasCustomLoginDataTwo;
  /**
   * One-based: the dropdown listener stores index + 1, so the first item gives 1.
   */
  public int selectedIndex = 1;
  /**
   * Filled from the "field" key of the custom login JSON and sent as the "field" entry of
   * additional_data.
   */
  public String fieldName;
  /**
   * Holds the "user" SharedPreferences itself, not an editor. editor is its editor, used to write
   * LAST_TIMESTAMP.
   */
  public SharedPreferences preferencesEditor;
  public SharedPreferences.Editor editor;
  public AppUpdateManager appUpdateManager;
  public FirebaseAnalytics firebaseAnalytics;
  // alarm
  public AlarmManager alarmManager;
  public PendingIntent pendingIntent;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Initialize presenter
    presenter = new LoginPresenter(this);
    loginHelper = new CleanupPresenter(this, presenter);
    // presenter.session is read during the redirect check below, so it must be assigned before
    // that check.
    presenter.session = loginHelper;
    // The token is read from the "user" preferences, while loginID and isLoggedIn are read from
    // the session helper's preferences.
    preferencesEditor = getSharedPreferences("user", MODE_PRIVATE);
    editor = preferencesEditor.edit();
    presenter.clearLoginState();
    // Redirect the user if login state is retained
    if (preferencesEditor.getString("token", null) != null
        && presenter.session.preferences.getString("loginID", null) != null
        && presenter.session.preferences.getBoolean("isLoggedIn", false)) {
      // All three values must be present and isLoggedIn true. The activity finishes so Back does
      // not return to it, but the flag and update-check code after this if/else still runs.
      startActivity(new Intent(this, MainActivity.class));
      finish();
    } else {
      setContentView(R.layout.activity_login_page_light);
      // Looked up again after setContentView so the field refers to the view in the inflated
      // layout.
      languageDropdown = findViewById(R.id.languageDropdown);
      // Show the stored label
      List<Preference> labels = SugarRecord.find(Preference.class, "variable=?", "label");
      // Uses the first Preference row whose variable is "label". With no row the label is set to
      // null.
      mLabelTextView.setText(!labels.isEmpty() ? labels.get(0).value : null);

      // Default user type and index until a dropdown selection replaces them.
      userType = "Internal User";
      selectedIndex = 1;
      savedLoginId = presenter.session.preferences.getString("loginID", null);
      mLoginIDEditText.setText(savedLoginId);
      // The password is never prefilled; only the login id is restored.
      savedPassword = null;
      mPasswordEditText.setText(savedPassword);
      mDomainEditText.setVisibility(View.GONE);
      mSaveButton.setVisibility(View.GONE);

      // Fail safe in case of brand image not present
      List<Preference> logoUrlRows = SugarRecord.find(Preference.class, "variable=?", "logo_url");
      // With no logo_url row, the stored session and user data are cleared and SetupActivity opens
      // with a "Logged Out.." message. The catch block repeats the clearing without the fragment
      // preference.
      if (logoUrlRows.isEmpty()) {
        LMP app = LMP.instance;
        try {
          app.setBooleanPreference("isLoggedIn", false);
          app.setIntPreference("fragment", -9999);
          app.clearSessionData();
          LMP.instance.clearAllUserData();
        } catch (Exception e) {
          app.setBooleanPreference("isLoggedIn", false);
          app.clearSessionData();
          LMP.instance.clearAllUserData();
        }
        Intent setupIntent = new Intent(this, SetupActivity.class);
        setupIntent.putExtra("KEY_TOKEN_EXPIRED_MESSAGE", "Logged Out..");
        startActivity(setupIntent);

      } else {
        // The logo is shown only when Download/LMSAPP/logo.png exists on external storage and the
        // stored logo URL is a valid URL. Otherwise the layout's default image stays.
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/Download/LMSAPP/";
        File brandLogo = new File(dirPath + "logo.png");
        if (brandLogo.isFile() && URLUtil.isValidUrl(logoUrlRows.get(0).value)) {

          Bitmap myBitmap = BitmapFactory.decodeFile(brandLogo.getAbsolutePath());
          mLogoImageView.setImageBitmap(myBitmap);
          mLogoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
      }
    }

    List<Preference> setLan = SugarRecord.find(Preference.class, "variable=?",
        "multilingual_enabled");
    if (setLan.size() != 0) {
      String multiLang = setLan.get(0).value;
      // Enabled only when the first row's value is "1". Any other value, or no row, disables the
      // language picker.
      multilingualEnabled = setLan.get(0).value.equalsIgnoreCase("1");
    } else {
      multilingualEnabled = false;
    }

    List<Preference> listCustomData = SugarRecord.find(Preference.class, "variable=?",
        "login_custom_data");
    // Only the presence of a row counts here; its value is parsed later in onResume.
    hasCustomLoginData = listCustomData.size() != 0;
    List<Preference> isLoginOverride = SugarRecord.find(Preference.class, "variable=?",
        "is_login_override");
    // True only when the row exists and its value is "true", ignoring case.
    loginOverride = isLoginOverride.size() != 0 && isLoginOverride.get(0).value.equalsIgnoreCase(
        "true");
    List<Preference> listCustomData2 = SugarRecord.find(Preference.class, "variable=?",
        "login_custom_data2");
    hasCustomLoginDataTwo = listCustomData2.size() != 0;
    // Requests app update info. LogInResolutionListener receives the result on the main thread,
    // and onResume makes a second request with SignInResultListener.
    appUpdateManager = ReflectionHelper.getManager(getApplicationContext());
    Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LogInResolutionListener(this));
    firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 500:
        if (resultCode != RESULT_OK) {
          String.valueOf(resultCode);
        }
        break;
    }
  }

  /**
   * Processes the request permission result
   * based on the permission approval status
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      // Request code 2: authenticate with the saved credentials and device id "1234" when granted.
      // An empty grantResults array, as on a cancelled request, counts as a refusal and just
      // re-enables the login button.
      case 2:
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Permission granted, proceed with login
          presenter.authenticate("1234", savedLoginId, savedPassword);
        } else {
          // Permission refused
          mLoginTextView.setEnabled(true);
        }
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();

    Intent intent = getIntent();
    // With no intent the whole method returns early, including the theme setup and the update
    // check at the end.
    if (intent == null) {
      return;
    }

    List<Preference> settings = SugarRecord.find(Preference.class, "variable=?",
        "FORGOT_PASSWORD");
    // Shown if any FORGOT_PASSWORD row equals "true" exactly (case-sensitive). For rows "false"
    // and "true" the link stays visible; with no rows it is hidden.
    boolean isForgetPassword = false;
    if (!settings.isEmpty()) {
      for (Preference preference : settings) {
        if (preference.value.equals("true")) {
          isForgetPassword = true;
          break;
        }
      }
    }
    if(!isForgetPassword){
      mForgotPasswordTextView.setVisibility(View.GONE);
    }

    // The theme value goes through Color.parseColor, for example "#1565C0". A string it cannot
    // parse throws IllegalArgumentException, which is not caught here.
    if (presenter.getPreference("COLOR_THEME") != null) {
      forgotPasswordWebView.setTextColor(Color.parseColor(presenter.getPreference("COLOR_THEME")));
      mResetTextView.setTextColor(Color.parseColor(presenter.getPreference("COLOR_THEME")));
      mLoginTextView.setBackgroundColor(
          Color.parseColor(presenter.getPreference("COLOR_THEME")));
      backLayout.setBackgroundColor(
          Color.parseColor(presenter.getPreference("COLOR_THEME")));
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(
          Color.parseColor(presenter.getPreference("COLOR_THEME")));
    }
    try {
      // The forgot-password card is shown for any value except "0", including a missing
      // preference. Any exception while doing this hides the card.
      if (!"0".equals(presenter.getPreference("is_forgot_View"))) {
        forgotPasswordWebViewLayout.setVisibility(View.VISIBLE);
        if (presenter.getPreference("forgot_button_text") != null) {
          forgotPasswordWebView.setText(presenter.getPreference("forgot_button_text"));
        }
      } else {
        forgotPasswordWebViewLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      forgotPasswordWebViewLayout.setVisibility(View.GONE);
    }
    // Server-supplied labels replace the layout's hints only when present.
    if (presenter.getPreference("company_username_label") != null) {
      mLoginTextInputLayout.setHint(presenter.getPreference("company_username_label"));
    }
    if (presenter.getPreference("company_password_label") != null) {
      mPasswordTextInputLayout.setHint(presenter.getPreference("company_password_label"));
    }
    // These extras overwrite the fields on every resume. A missing extra yields null, which
    // empties the field.
    mLoginIDEditText.setText(intent.getStringExtra("loginIDEdit"));
    mPasswordEditText.setText(intent.getStringExtra("passwordEdit"));

    if (multilingualEnabled) {
      List<String> languageList = new ArrayList<>();
      List<Preference> languagePreferences = SugarRecord.find(Preference.class, "variable=?",
          "languages");
      if (languagePreferences.size() != 0) {
        // The stored value must be a JSON array of strings. For ["English","Hindi"], the dropdown
        // lists both and selectedLanguage starts as "English".
        languageList = (ArrayList<String>) new GsonHelper().fromJson(
            languagePreferences.get(0).value, new GenericTypeHolder<List<String>>() {
            }.type);
      }
      languages = languageList;
      // The first entry, if any, is the default selection until the user picks another.
      selectedLanguage = languageList.isEmpty() ? null : languageList.get(0);
      languageDropdown.setItems(languages);
      languageDropdown.setOnItemSelectedListener(
          new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, String name) {
              selectedLanguage = name;
            }
          });
    } else {
      languagesLayout.setVisibility(View.GONE);
    }

    // The login_custom_data2 setup takes precedence when login override is on. Otherwise
    // login_custom_data is used, and with neither the user-type dropdown is hidden.
    if (loginOverride && hasCustomLoginDataTwo) {
      String loginFieldLabel, customCategoryLabel, fieldMandatory;
      JSONArray userTypeArray = new JSONArray();
      List<Preference> customDataTwo = SugarRecord.find(Preference.class, "variable=?",
          "login_custom_data2");
      if (customDataTwo.size() != 0) {
        try {
          userTypeArray = new JSONArray(customDataTwo.get(0).value);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Credentials stay invisible (still taking space) until a user type is known.
      llUserNamePasswordLogin.setVisibility(View.INVISIBLE);
      try {
        // Expects exactly three objects: user type, login field and password field. Any other
        // length skips configuration and leaves the credentials hidden.
        if (userTypeArray.length() == 3) {
          JSONObject jsonCreateUserJsonObject = userTypeArray.getJSONObject(0);
          JSONObject jsonCreateLoginJsonObject = userTypeArray.getJSONObject(1);
          JSONObject jsonCreatePasswordJsonObject = userTypeArray.getJSONObject(2);
          customCategoryLabel = jsonCreateUserJsonObject.getString("label");
          fieldName = jsonCreateUserJsonObject.getString("field");
          fieldMandatory = jsonCreateUserJsonObject.getString("mandatory_error");
          final JSONArray customCategoryArray =
              jsonCreateUserJsonObject.getJSONArray("data");
          final List<String> customCategoryList = (ArrayList<String>) new GsonHelper().fromJson(
              customCategoryArray.toString(), new GenericTypeHolder<List<String>>() {
              }.type);
          loginFieldLabel = jsonCreateLoginJsonObject.getString("default_label");
          userTypeLayout.setVisibility(View.VISIBLE);
          if (loginFieldLabel != null) {
            mLoginTextInputLayout.setHint(loginFieldLabel);
          }
          try {
            if (userTypeDropdown != null) {
              // Items are set only while the dropdown shows no text, so a selection made earlier
              // survives later resumes.
              String userText = userTypeDropdown.getText().toString();
              if (userText.length() == 0) {
                userTypeDropdown.setItems(customCategoryList);
              }
            }
          } catch (Exception error) {
            userTypeDropdown.setItems(customCategoryList);
            error.getMessage();
          }
          // The listener receives the login and password definitions so it can configure the
          // fields for each selection.
          userTypeDropdown.setOnItemSelectedListener(
              new UserTypeSelectListener(this, jsonCreateLoginJsonObject,
                  jsonCreatePasswordJsonObject));
          String valueString = userTypeDropdown.getText().toString();
          // When a type is already selected, the credentials are shown again and configured for
          // that type.
          if (!valueString.equalsIgnoreCase("")) {
            llUserNamePasswordLogin.setVisibility(View.VISIBLE);
            configureLoginFields(jsonCreateLoginJsonObject, jsonCreatePasswordJsonObject,
                userTypeDropdown.getText().toString());
          }
        }
      } catch (Exception jsonError) {
        // Any parse or lookup failure in this block is logged and leaves the screen as set so far.
        StringHelper2.logError(jsonError,
            StringHelper2.newBuilder(" Error on mDataPopulateLoginCustomDataTwo : "), TAG5);
      }
    } else if (hasCustomLoginData) {
      String loginCategoryLabel;
      JSONObject jsonObject = new JSONObject();
      List<Preference> customData = SugarRecord.find(Preference.class, "variable=?",
          "login_custom_data");
      if (customData.size() != 0) {
        try {
          // Only the first object of the stored array is used.
          jsonObject = new JSONArray(customData.get(0).value).getJSONObject(0);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      try {
        loginCategoryLabel = jsonObject.getString("label");
        fieldName = jsonObject.getString("field");

        final JSONArray customCategoryArray = jsonObject.getJSONArray("data");
        final List<String> customCategoryList =
            (ArrayList<String>) new GsonHelper().fromJson(customCategoryArray.toString(),
                new GenericTypeHolder<List<String>>() {
                }.type);
        // Unlike the override branch, the credential fields stay visible here.
        userTypeLayout.setVisibility(View.VISIBLE);
        userTypeDropdown.setItems(customCategoryList);
        userTypeDropdown.setOnItemSelectedListener(
            new MaterialSpinner.OnItemSelectedListener<String>() {
              @Override public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, String name) {
                // Changing the type clears both credential fields and resets the prompt, so
                // credentials typed for one type are not sent with another.
                userType = name;
                selectedIndex = i + 1;

                mLoginIDEditText.setText("");
                mPasswordEditText.setText("");
                mLoginIDEditText.clearFocus();
                mPasswordEditText.clearFocus();

                mMessageTextView.setText(LMP.translate(
                    "Please provide your login credentials to start accessing LMS on your phone"));
              }
            });
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      userTypeLayout.setVisibility(View.GONE);
    }

    // Runs on every resume that has an intent, in addition to the check made in onCreate.
    Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SignInResultListener(this));
  }

  public final void performLogin(final String mUserName, String mPassword, String language) {
    // Custom login data is checked first, so it wins even when multilingual is also on.
    // additional_data holds the array as a string, for example
    // "[{\"field\":\"category\",\"value\":\"Internal User\"}]", not as a nested array.
    if (hasCustomLoginData) {
      JSONArray array = new JSONArray();
      JSONObject object = new JSONObject();
      JSONObject credentialObject = new JSONObject();
      try {
        object.put("field", fieldName);
        object.put("value", userType);
        array.put(object);
        String string = array.toString();

        credentialObject.put("username", mUserName);
        credentialObject.put("password", mPassword);
        credentialObject.put("additional_data", array.toString());
        credentialObject.put("deviceId", "1234");
        // The language is sent and saved only when multilingual login is enabled.
        if (multilingualEnabled) {
          credentialObject.put("language", language);
          LMP.instance.savePreference("userSelectedLanguage", language);
        }
        presenter.authenticateWithJson(credentialObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (multilingualEnabled) {
      // Multilingual login without custom data builds the request here instead of through
      // presenter.authenticate.
      LMP.instance.savePreference("userSelectedLanguage", language);
      LoginPresenter loginPresenter = presenter;
      ((LogInPageActivity) loginPresenter.view).showMessage("Authenticating....", -1);
      CleanupPresenter helper = loginPresenter.session;
      // The Firebase registration id is sent as regId. It is null when none is stored under
      // "ah_firebase".
      String regId = helper.context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
          .getString("regId", null);
      JSONObject requestObject = new JSONObject();
      try {
        requestObject.put("username", mUserName);
        requestObject.put("password", mPassword);
        requestObject.put("language", language);
        requestObject.put("deviceId", "1234");
        requestObject.put("regId", regId);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The length is the byte count of the JSON text in the platform's default charset.
        headers.put("Content-Length",
            Integer.toString(requestObject.toString().getBytes().length));
        headers.put("Content-Language", "en-US");
        requestObject.toString();
        // Posts to the session's baseUrl plus endpoint 2. The success and error callbacks both
        // receive the session helper, and the success callback also receives the credentials.
        LMP.instance.postJsonRequest(Request.Method.POST, helper.baseUrl + LMP.instance.getEndpointUrl(2), requestObject,
            headers, new LoginSuccessListener(helper, mUserName, mPassword),
            new CleanupErrorHandler(helper));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // Call for authentication
      presenter.authenticate("1234", mUserName, mPassword);
    }
  }

  /**
   * Looks up label_config[selectedText] in the login definition to set the login hint and input
   * type. It also sets the password hint from the password definition.
   */
  public final void configureLoginFields(JSONObject loginJsonObject, JSONObject passwordJsonObject,
      String selectedText) {
    try {
      String label, type;
      String passwordLabel, passwordType;
      boolean enablePassword = false;
      if (loginJsonObject.has("label_config")) {
        JSONObject labelConfig = loginJsonObject.getJSONObject("label_config");
        // getJSONObject throws when the selected text has no entry. The outer catch then leaves
        // the fields unchanged.
        JSONObject customLabelConfig = labelConfig.getJSONObject(selectedText);

        if (customLabelConfig.has("label") && customLabelConfig.has("type")) {
          label = customLabelConfig.getString("label");
          type = customLabelConfig.getString("type");
          mLoginTextInputLayout.setHint(label);
          // "alphanum" gives a text keyboard, "mobile" a phone keypad, and "email" an email text
          // field. Any other type keeps the current input type.
          switch (type) {
            case "alphanum":
              mLoginIDEditText.setInputType(InputType.TYPE_CLASS_TEXT);
              break;
            case "mobile":
              mLoginIDEditText.setInputType(InputType.TYPE_CLASS_PHONE);
              break;
            case "email":
              mLoginIDEditText.setInputType(
                  InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
              break;
          }
          // The password hint is changed only when the password definition has both default_label
          // and type.
          if (passwordJsonObject.has("default_label") && passwordJsonObject.has("type")) {
            passwordLabel = passwordJsonObject.getString("default_label");
            passwordType = passwordJsonObject.getString("type");
            mPasswordTextInputLayout.setHint(passwordLabel);
            enablePassword =
                passwordType.equalsIgnoreCase("password");
          }
        }
      }
    } catch (Exception ex) {
      ex.getMessage();
    }
  }

  /**
   * Method for displaying message
   * Either from the string or from the string resource ID
   */
  public void showMessage(String message, int res) {
    // For example, showMessage("Authenticating....", -1) shows the text as given, while any other
    // res is loaded as a string resource.
    mMessageTextView.setText(res == -1 ? message : getResources().getString(res));
  }

  /**
   * Navigate the user to the welcome screen
   */
  public void navigateToWelcome() {
    // LAST_TIMESTAMP is stored only when INACTIVITY_CHECK_ENABLED equals "1". commit() writes it
    // synchronously before the screen changes.
    if (LMP.instance.getPreferenceValue(
        "INACTIVITY_CHECK_ENABLED") != null && LMP.instance.getPreferenceValue(
        "INACTIVITY_CHECK_ENABLED").equals(String.valueOf(1))) {
      editor.putString("LAST_TIMESTAMP", DateHelper.currentTimestamp());
      editor.commit();
    }
    Bundle params = new Bundle();
    // The stored label is used as the event name, the parameter key and value, and the user
    // property. It is skipped when no label is stored.
    String label = LMP.instance.getPreferenceValue("label");
    if(label != null){
      params.putString(label, label);
      firebaseAnalytics.logEvent(label, params);
      firebaseAnalytics.setUserProperty(label, label);
    }
    // Go to welcome screen
    Intent intent = new Intent(this, WelcomeActivity.class);
    startActivity(intent);
    // finish() removes the login screen so Back from WelcomeActivity does not return here.
    finish();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    try {
      // Starts the background service once now through JobIntentService with job id 1003. It then
      // schedules it to repeat through the alarm below.
      alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
      Intent intentAlarm = new Intent(this, BackgroundService.class);
      JobIntentService.enqueueWork(this, BackgroundService.class, 1003, intentAlarm);
      pendingIntent = PendingIntent.getService(this, 0, intentAlarm, 0);
      // The first trigger is 30 * 60000 = 1,800,000 ms after now on the elapsed-realtime clock.
      // The interval 24 * 60 * 60000 = 86,400,000 ms is one day, inexact.
      alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
          SystemClock.elapsedRealtime() + 30 * 60000,
          24 * 60 * 60000,
          pendingIntent);
    } catch (Exception error) {
      // Any failure while scheduling is logged and does not interrupt destruction.
      StringHelper2.logError(error, StringHelper2.newBuilder("onDestroy() method error: "), TAG5);
    }
  }
}
