package com.drametro.mobile.mobius_enterprise.app_lms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test support: the stand-in server of stubs/ on 127.0.0.1, and the app started as Android starts it. */
public final class StandIn {
    private static String baseUrl;
    private static Process process;
    private static Application serverOwner;

    private StandIn() {
    }

    /** Starts stubs/lms_server.py, afresh for each test (each has an Application of its own), and returns its
     *  address, ending in "/". */
    public static synchronized String server() throws Exception {
        if (serverOwner != RuntimeEnvironment.getApplication()) {
            if (process != null) process.destroy();
            serverOwner = RuntimeEnvironment.getApplication();
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File stubs = new File(System.getProperty("stubs.dir", "stubs"));
            process = new ProcessBuilder("python3", new File(stubs, "lms_server.py").getPath(), "--port", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "lms_server.log")).start();
            Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            for (int i = 0; ; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (i > 100 || !process.isAlive()) throw new IllegalStateException("stand-in server did not start", e);
                    Thread.sleep(100);
                }
            }
            baseUrl = "http://127.0.0.1:" + port + "/";
        }
        return baseUrl;
    }

    /** Points the app's setup URL setting at the stand-in server. */
    public static void pointSetupAtServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("setup_url", server() + "index.php?r=lmx/webService/jxListener").commit();
    }

    /** Starts the launcher activity that the manifest names, as Android does, with the permissions the user grants. */
    public static Activity launch() throws Exception {
        // A test that ends right after a ButterKnife click leaves its static click gate shut (the post that opens it
        // again goes with that test's looper), and the next tests' clicks would do nothing: open it.
        Field gate = DebouncingOnClickListener.class.getDeclaredField("enabled");
        gate.setAccessible(true);
        gate.setBoolean(null, true);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = start(type, intent);
        idle();
        return activity;
    }

    /** Starts the app and sets the organisation up through the stand-in; returns the login screen. */
    public static LogInPageActivity setUp() throws Exception {
        pointSetupAtServer();
        Activity setup = launch();
        ((EditText) setup.findViewById(R.id.organization_name)).setText("Acme Learning");
        ((EditText) setup.findViewById(R.id.organization_code)).setText("ACME2024");
        setup.findViewById(R.id.send).performClick();
        return (LogInPageActivity) next(setup);
    }

    /** Types a user's login id and password on the login screen and presses login. */
    public static void logIn(Activity login, String loginId, String password) {
        ((EditText) login.findViewById(R.id.login_page_light_login_text)).setText(loginId);
        ((EditText) login.findViewById(R.id.login_page_light_login_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Sets up, logs in, waits for the welcome sync and presses "Get Started": the main screen. */
    public static MainActivity signIn(String loginId, String password) throws Exception {
        LogInPageActivity login = setUp();
        logIn(login, loginId, password);
        Activity welcome = next(login);
        View getStarted = welcome.findViewById(R.id.getStarted);
        waitFor(getStarted::isShown);
        getStarted.performClick();
        return (MainActivity) next(welcome);
    }

    /** Taps the main screen's drawer row whose label starts with the given text. */
    public static void openDrawer(MainActivity main, String label) {
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (main.menuItems.get(i).title.startsWith(label)) {
                main.mDrawerListView.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }

    /** Waits for the activity to start another one, and starts it as Android would. */
    public static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = start(type, intent);
        idle();
        return next;
    }

    /** Creates the activity and, as Android does unless it finished in onCreate, starts and resumes it. */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) return controller.get();
        return controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
    }

    /** Runs a JobIntentService's work on a worker thread, as the job scheduler would, and waits for it; returns the
     *  thread. */
    public static Thread runWork(Class<? extends Service> service, Intent work) throws Exception {
        Service created = Robolectric.buildService(service).create().get();
        Method handle = service.getMethod("onHandleWork", Intent.class);
        Thread thread = new Thread(() -> {
            try {
                handle.invoke(created, work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        waitFor(() -> !thread.isAlive());
        return thread;
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (network replies
     *  arrive on it), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text of a view tree, one text a line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append('[').append(((TextView) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(visibleText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
