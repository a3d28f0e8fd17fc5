/*
 * Handles the setup server's reply for the setup screen. As the SetupTask callback,
 * onSetupResponse re-enables the send button and shows an error for a null reply, for an error
 * reply that has a system message, or for JSON that is missing expected keys. Otherwise it unwraps
 * the nested data object and saves the instance URL, web view flag, logo URL, label, account
 * recovery settings and optional branding and login values through setupTask. It then starts a
 * background logo download and opens either the web view or the login screen. downloadLogo reads
 * the saved logo_url and writes the image to a fixed file under external storage.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.NativeWebViewActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupPresenter implements SetupTask.Callback {
    public SetupView view;
    public SetupTask setupTask;

    public SetupPresenter(SetupView view) {
        this.view = view;
        // The task receives this presenter as its callback; view must be a SetupActivity or this
        // cast throws.
        setupTask = new SetupTask((SetupActivity) view, this);
    }

    public final void downloadLogo() {

        InputStream inputStream = null;
        // Reads logo_url back from storage, so it depends on onSetupResponse having saved it; only
        // the first matching row is used.
        List<Preference> preference = SugarRecord.find(com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference.class, "variable = ?", new String[]{"logo_url"});

        try {
            // A malformed URL leaves through the MalformedURLException catch below, which prints
            // the stack trace.
            URL url = new URL(preference.get(0).value);
            String msg = "Logo url: " + url;

            String path = Environment.getExternalStorageDirectory().getPath() + "/Download/LMSAPP/";
            File f = new File(path);
            if (!f.isDirectory()) {
                // mkdir creates only the last folder of the path; if that fails, the method
                // returns without downloading.
                if (!(f.mkdir())) {
                    return;
                }
            }
            File logoFile = new File(path + "logo.png");

            long startTime = System.currentTimeMillis();

            msg = "logo url:" + url;
            msg = "downloaded file:" + logoFile;

            // openConnection does not connect yet; the connection is made by getInputStream below.
            URLConnection ucon = url.openConnection();

            try {
                // Allow the download on the calling thread, the thread onSetupResponse starts.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // This policy stays set on that thread after the method returns.
                StrictMode.setThreadPolicy(policy);
                inputStream = ucon.getInputStream();
            } catch (Exception e) {
                msg = "Exception found: " + e;
            }

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Bytes are copied in reads of at most 50 into memory, so the whole image is held
            // before the file is written; for example, a 120-byte image may take reads of 50, 50
            // and 20.
            byte[] data = new byte[50];
            int current = 0;

            while ((current = bufferedInputStream.read(data, 0, data.length)) != -1) {
                outputStream.write(data, 0, current);
            }
            {

                FileOutputStream fos = null;
                try {
                    // The file is opened, written in one call and closed; a write error is caught
                    // here and does not reach the caller.
                    fos = new FileOutputStream(logoFile);
                    fos.write(outputStream.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    msg = "Error: " + e;
                }
            }

            long endTime = System.currentTimeMillis();
            long diffTime = (endTime - startTime) / 1000;

        } catch (FileNotFoundException | MalformedURLException e) {
            // Missing files and bad URLs print a stack trace; other I/O errors, such as a failed
            // read, are caught below and not rethrown.
            e.printStackTrace();
        } catch (IOException e) {
            String msg = "Error: " + e;
        }
    }


    @Override
    public void onSetupResponse(String response) {

        // A null response re-enables the send button and shows the server_error string, so the
        // user can send again.
        if (response == null) {
            ((SetupActivity) view).mSendTextView.setEnabled(true);

            ((SetupActivity) view).showMessage(null, R.string.server_error, Toast.LENGTH_LONG);
        } else {

            try {
                JSONObject setUpResponse = new JSONObject(response);
                JSONObject setUpResponseData = new JSONObject();

                // Only error == 1 with a msg.system text stops here. Other error values fall
                // through to normal parsing, and a non-numeric error value throws into the catch
                // below.
                if (setUpResponse.has("error")) {
                    if (setUpResponse.getInt("error") == 1) {
                        if (setUpResponse.has("msg")) {
                            JSONObject msgObject = setUpResponse.getJSONObject("msg");
                            if (msgObject.has("system")) {
                                ((SetupActivity) view).mSendTextView.setEnabled(true);
                                ((SetupActivity) view).showMessage(msgObject.getString("system"), -1, Toast.LENGTH_LONG);
                                ((SetupActivity) view).showToast(msgObject.getString("system"), -1);
                                return;
                            }
                        }
                    }
                }

                // The payload is wrapped twice: the outer data holds the inner object, and that
                // object's own data holds the setup values. Each level may be a JSON object or its
                // text, since getString returns text in both cases and the text is parsed again.
                JSONObject setupJsonObject = new JSONObject(setUpResponse.getString("data"));

                setUpResponseData = new JSONObject(setupJsonObject.getString("data"));
                String strD = "" + setUpResponseData;
                // Each save happens at once, so a key missing later on leaves the earlier values
                // stored while the catch shows the error.
                setupTask.savePreference("instance_url", setUpResponseData.getString("instance_url"));

                Uri.parse(setUpResponseData.getString("instance_url"));
                String url = setUpResponseData.getString("instance_url");
                // The flag is "1" when the instance URL contains ?r=, for example one ending in
                // index.php?r=site, and "0" otherwise.
                String webView = url.contains("?r=") ? String.valueOf(1) : String.valueOf(0);
                setupTask.savePreference("webView_enable", webView);

                // logo_url and company_label are required; if either is missing, getString throws
                // and the catch shows server_error. The label is stored under the key label.
                setupTask.savePreference("logo_url", setUpResponseData.getString("logo_url"));
                setupTask.savePreference("label", setUpResponseData.getString("company_label"));

                // is_forgot_View becomes "1" when account_recovery lacks isView and "0" when
                // account_recovery is absent. Once the object is present, button_text and
                // account_recovery_url are required.
                if (setUpResponseData.has("account_recovery")) {
                    JSONObject account_recovery = setUpResponseData.getJSONObject("account_recovery");
                    if (account_recovery.has("isView")) {
                        setupTask.savePreference("is_forgot_View", account_recovery.getString("isView"));
                    } else {
                        setupTask.savePreference("is_forgot_View", "1");
                    }
                    setupTask.savePreference("forgot_button_text", account_recovery.getString("button_text"));
                    setupTask.savePreference("forgot_web_url", account_recovery.getString("account_recovery_url"));

                } else {
                    setupTask.savePreference("is_forgot_View", "0");
                }


                // The remaining keys are optional and saved only when present; the two colour
                // values are stored as COLOR_THEME and COLOR_TEXT.
                if (setUpResponseData.has("company_color_theme")) {
                    setupTask.savePreference("COLOR_THEME", setUpResponseData.getString("company_color_theme"));
                }

                if (setUpResponseData.has("company_color_text")) {
                    setupTask.savePreference("COLOR_TEXT", setUpResponseData.getString("company_color_text"));
                }

                if (setUpResponseData.has("company_username_label")) {
                    String username_label = setUpResponseData.getString("company_username_label");
                    setupTask.savePreference("company_username_label", setUpResponseData.getString("company_username_label"));
                }
                if (setUpResponseData.has("company_password_label")) {
                    String password_label = setUpResponseData.getString("company_password_label");
                    setupTask.savePreference("company_password_label", setUpResponseData.getString("company_password_label"));
                }
                if (setUpResponseData.has("languages")) {
                    String languages = setUpResponseData.getString("languages");
                    setupTask.savePreference("languages", setUpResponseData.getString("languages"));
                }
                if (setUpResponseData.has("multilingual_enabled")) {
                    String multilingual_enabled = setUpResponseData.getString("multilingual_enabled");
                    setupTask.savePreference("multilingual_enabled", setUpResponseData.getString("multilingual_enabled"));
                }

                if (setUpResponseData.has("login_custom_data")) {
                    String data1 = setUpResponseData.getString("login_custom_data");
                    setupTask.savePreference("login_custom_data", setUpResponseData.getString("login_custom_data"));
                }

                if (setUpResponseData.has("login_custom_data2")) {
                    String data2 = setUpResponseData.getString("login_custom_data2");
                    setupTask.savePreference("login_custom_data2", setUpResponseData.getString("login_custom_data2"));
                }

                if (setUpResponseData.has("is_login_override")) {
                    // getBoolean also accepts the strings true and false and throws for other
                    // values; the result is stored as the text true or false.
                    boolean data2 = setUpResponseData.getBoolean("is_login_override");
                    setupTask.savePreference("is_login_override", setUpResponseData.getBoolean("is_login_override") + "");
                }
                // The download runs on its own thread, after logo_url has been saved.
                if ((!setUpResponseData.getString("logo_url").isEmpty())) {
                    // The thread is not joined, so the next screen opens while the logo may still
                    // be downloading.
                    new Thread(this::downloadLogo).start();
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
                // A reply without the expected data re-enables the send button, shows the
                // server_error message and stays on this screen, as a null response does.
                ((SetupActivity) view).mSendTextView.setEnabled(true);
                ((SetupActivity) view).showMessage(null, R.string.server_error, Toast.LENGTH_LONG);
                return;
            }

            Activity activity = (SetupActivity) view;
            // view must be a SetupActivity for this cast; requireNonNull throws at once if view is
            // null.
            Objects.requireNonNull(activity);
            // The flag is read back through LMP rather than from the local value, so this relies
            // on savePreference having stored webView_enable by now.
            if ("1".equals(LMP.instance.getPreferenceValue("webView_enable"))) {
                activity.startActivity(new Intent(activity, NativeWebViewActivity.class));
            } else {
                activity.startActivity(new Intent(activity, LogInPageActivity.class));
            }
            // finish closes the setup screen, so Back from the next screen does not return to it.
            activity.finish();
        }
    }
}
