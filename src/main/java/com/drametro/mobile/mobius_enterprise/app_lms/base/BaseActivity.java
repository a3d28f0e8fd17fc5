/*
 * Gives every subclassed screen three shared behaviours: it binds views, logs the user out after a
 * period without interaction, and reacts to a broadcast about training-object validation.
 * onUserInteraction compares the stored LAST_TIMESTAMP with a configurable window. When the window
 * has passed, syncAndLogout uploads pending course and paper data and then logs out; failures go
 * through a confirmation dialog instead. The "user" SharedPreferences and its editor are opened in
 * onCreate and shared by all these paths, so onCreate must run before any of them. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateHelper;
import unnamed.NoClickListener;

/**
 * Base activity that syncs and logs out after inactivity and
 * reacts to training object validation responses.
 */
public abstract class BaseActivity extends AppCompatActivity {

  public static final String TAG = BaseActivity.class.getName();

  public long userId;

  public SharedPreferences preferences;

  public SharedPreferences.Editor editor;

  public String token;

  public Unbinder unbinder;

  /**
   * Used when the INACTIVITY_CHECK_WINDOW preference is absent, and compared with
   * DateHelper.elapsedSince, so both must use the same unit.
   */
  public int inactivityWindow = 24;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSharedPreferences("user",MODE_PRIVATE).edit().apply();
    preferences = getSharedPreferences("user", MODE_PRIVATE);
    editor = preferences.edit();
    editor.apply();
    // Registered as not exported, so only broadcasts sent from within this app reach the receiver;
    // onDestroy removes it.
    registerReceiver(validationReceiver, new IntentFilter("ACTION_ACTIVITY_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED"), Context.RECEIVER_NOT_EXPORTED);
  }

  @Override
  public void setContentView(int layoutResID) {
    getDelegate().setContentView(layoutResID);
    // Bound after the layout is set, so every subclass that calls setContentView(int) gets its
    // annotated views filled from the decor view.
    unbinder = ButterKnife.bind(this,getWindow().getDecorView());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(validationReceiver);
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    try {
      // The check runs only when the preference is exactly "1". Each interaction refreshes
      // LAST_TIMESTAMP, after syncing and logging out when the window has passed, so the window
      // measures the gap between interactions.
      if (LMP.instance.getPreferenceValue("INACTIVITY_CHECK_ENABLED")!=null&&LMP.instance.getPreferenceValue("INACTIVITY_CHECK_ENABLED").equals(String.valueOf(1))){
        String lastTimeStamp = preferences.getString("LAST_TIMESTAMP", null);
        if (LMP.instance.getPreferenceValue("INACTIVITY_CHECK_WINDOW")!=null){
          // A non-numeric value throws here, and the outer catch swallows it, so that interaction
          // skips the check entirely.
          inactivityWindow = Integer.parseInt(LMP.instance.getPreferenceValue("INACTIVITY_CHECK_WINDOW"));
        }
        // For example, with a window of 24 and an elapsed value of 30, the branch refreshes the
        // timestamp and then syncs and logs out. An elapsed value of 5 only refreshes the
        // timestamp.
        if (DateHelper.elapsedSince(lastTimeStamp)>=inactivityWindow){
          // The timestamp is written before syncing so that further interactions during the sync
          // do not start a second logout.
          editor.putString("LAST_TIMESTAMP",DateHelper.currentTimestamp());
          editor.commit();
          syncAndLogout();
        }else {
          String currentTimeStamp = DateHelper.currentTimestamp();
          editor.putString("LAST_TIMESTAMP",currentTimeStamp);
          editor.commit();
        }
      }
    }catch (Exception e){
      e.getMessage();
    }
  }

  private void showLogoutConfirmation(){
    // Showing a dialog on a finishing activity can fail, so no confirmation appears once the
    // screen is closing.
    if(!isFinishing()){
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(LMP.translate("Sync failed. Your progress since last sync may get lost.Proceed to logout?"));
      builder.setPositiveButton(LMP.translate("YES"), (dialogInterface, which) -> logout());
      builder.setNegativeButton(LMP.translate("NO"), NoClickListener.INSTANCE);
      builder.create().show();
    }
  }

  public void syncAndLogout(){
    // The login and setup screens have no session to sync, so inactivity there does nothing.
    switch (getComponentName().getClassName()) {

      case "com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity":
        break;

      case "com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity":
        break;

      default:

        token = preferences.getString("token", null);
        userId = preferences.getInt("id", -1);
        Toast.makeText(getApplicationContext(), LMP.translate("Syncing your progress and logging out. Please wait!"), Toast.LENGTH_LONG).show();

        JSONArray publicScormattempts = RobotoTextView.utils.getCourseSyncData(userId,token);
        JSONArray paperAttempts = RobotoTextView.utils.getPaperSyncData(userId);

        // With nothing to upload on either side, the user logs out at once without a network call.
        if (publicScormattempts==null&&paperAttempts==null){
          logout();
        }else{
          JSONObject object = new JSONObject();
          try {
            object.put("token",token);
            object.put("courseData",publicScormattempts);
            object.put("paperData",paperAttempts);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          object.toString();

          LMP.instance.postJsonAsync(LMP.instance.getInstanceUrl() + LMP.instance.getEndpointUrl(8), object, response -> {
            String responseMessage = "UploadSync response: "+response;
            if (response.has("data"))
            {
              try
              {
                // A missing data.error.course key throws JSONException, and the catch below still
                // passes the response to handleSyncResponse. A non-empty course error asks the
                // user first.
                String course =  response.getJSONObject("data").getJSONObject("error").getString("course");
                if(!course.equals(""))
                {
                  response.toString();
                  showLogoutConfirmation();
                  return;
                }
                handleSyncResponse(response);
              }
              catch (JSONException je)
              {
                je.printStackTrace();
                handleSyncResponse(response);
              }
            }
            else
            {
              handleSyncResponse(response);
            }

          }, error -> {
            String errorMessage = "UploadSync Error: "+error;
            error.toString();
            showLogoutConfirmation();
          });

        }
        break;
    }
  }

  /**
   * Logs out only when data.success.course and data.success.paper are both true. If either is
   * false, nothing happens and the user stays logged in. A missing key shows the logout
   * confirmation.
   */
  public final void handleSyncResponse(JSONObject response){
    try
    {
      JSONObject data = response.getJSONObject("data");
      JSONObject successStatus = data.getJSONObject("success");
      boolean courseSuccess =  successStatus.getBoolean("course");
      boolean paperSuccess =  successStatus.getBoolean("paper");
      if(courseSuccess && paperSuccess)
      {
        logout();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      showLogoutConfirmation();
    }
  }

  private void logout(){
    try {
      String currentTimeStamp;
      try {
        // If setting the fragment preference throws, the catch repeats the logged-out flag and the
        // session clearing without it, so logout still completes.
        LMP.instance.setBooleanPreference("isLoggedIn",false);
        LMP.instance.setIntPreference("fragment",-9999);
        LMP.instance.clearSessionData();
      }catch (Exception e){
        LMP.instance.setBooleanPreference("isLoggedIn",false);
        LMP.instance.clearSessionData();
      }
      // Resetting the timestamp here keeps the next login from tripping the inactivity check at
      // once with the old value.
      currentTimeStamp = DateHelper.currentTimestamp();
      editor.putString("LAST_TIMESTAMP",currentTimeStamp);
      editor.commit();
      startActivity(new Intent(getApplicationContext(), LogInPageActivity.class));
      finish();
    }catch (Exception e){
      e.getMessage();
    }
  }

  public BroadcastReceiver validationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action == null) {
        return;
      }
      if (action.equalsIgnoreCase("ACTION_ACTIVITY_TRAINING_OBJECT_VALIDATION_RESPONSE_RECEIVED")) {
        String msg = intent.getStringExtra("msg");
        if (msg != null && (BaseActivity.this != null && !BaseActivity.this.isFinishing())) {
          Toast.makeText(BaseActivity.this,msg,Toast.LENGTH_SHORT).show();
        }
        LMP.instance.startAutoSyncService(BaseActivity.this);
        // Auto-sync has already started for every screen. After that, AssessmentActivity and any
        // unlisted screen close, while MainActivity, LogInPageActivity and SetupActivity stay
        // open.
        switch (BaseActivity.this.getComponentName().getClassName()) {
          case "com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity":
            try{
              if (msg != null && BaseActivity.this.isFinishing()) {
                Toast.makeText(BaseActivity.this,msg,Toast.LENGTH_SHORT).show();
              }
              BaseActivity.this.finish();
            }catch (Exception e){
              e.printStackTrace();
            }
            break;
          case "com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity":
            break;
          case "com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity":
            break;
          case "com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity":
            break;
          default:
            BaseActivity.this.finish();
            break;
        }
      }

    }
  };
}
