/*
 * Hosts the signed-in shell of the app: a toolbar, a navigation drawer whose rows open content
 * fragments, and a banner that shows or hides with network state. onCreate builds the drawer rows,
 * selects the first one and starts an app update check. Each selection goes through createFragment
 * and then commitFragment, which tags back stack entries so popBackStackTo can unwind them later.
 * The drawer row index is written to the session's "fragment" preference, and onBackPressed reads
 * it back. The "forceReset" preference holds the user on the profile web page, and the toolbar
 * title is left unchanged while it is set.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.main;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.SbJobService;
import com.drametro.mobile.mobius_enterprise.app_lms.announcement.AnnouncementFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.AskExpertFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions.AssessmentSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.calendar.CalendarFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.course_sessions.CourseSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.discussion.DiscussionFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.reports.CourseOverviewReport;
import com.drametro.mobile.mobius_enterprise.app_lms.services.InternetCheckBackgroundService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Announcement;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Training;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTest;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugSettingsFragment;
import unnamed.DrawerMenuAdapter;
import unnamed.DrawerMenuItem;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LogoutErrorListener;
import unnamed.LogoutSuccessListener;
import unnamed.MainPresenter;
import unnamed.MainView;
import unnamed.MemoryCachePolicy;
import unnamed.NetworkCachePolicy;
import unnamed.ResolutionListener;
import unnamed.StringHelper2;
import unnamed.UpdateInfoListener;
import unnamed.UserSession;
import unnamed.UserSession2;

/**
 * Implements MainView so the presenter it creates in onCreate can call back into it; the logout
 * path in createFragment reaches logout() through that presenter's view.
 */
public class MainActivity extends BaseActivity implements MainView {
    /**
     * Value passed to SyncFragment.setEmptyListMessages when logging out.
     */
    public static final int NONE = 0;
    @BindView(R.id.tv_check_internet_connection)
    public TextView tv_check_internet_connection;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.list_view)
    public ListView mDrawerListView;
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.leftDrawerLayout)
    public LinearLayout leftDrawerLayout;
    public DrawerMenuAdapter menuAdapter;
    public List<DrawerMenuItem> menuItems;
    /**
     * Presenter built in onCreate. Its session store holds the login preferences and the selected
     * drawer row, and its isEnabled and getLabel calls decide which drawer rows appear.
     */
    public MainPresenter dashboardManager;
    /**
     * originalTitle is shown while the drawer is open; currentTitle is the title of the content on
     * screen, restored when the drawer closes.
     */
    public CharSequence originalTitle;
    public CharSequence currentTitle;
    @BindView(R.id.logo_image)
    public ImageView mLogo_image;
    @BindView(R.id.profileLayout)
    public LinearLayout profileLayout;
    @BindView(R.id.profileImage)
    public CircleImageView profileImage;
    @BindView(R.id.profileName)
    public TextView profileName;
    @BindView(R.id.empCode)
    public TextView empCode;
    /**
     * Play Core update manager created at the end of onCreate and queried again on every resume.
     */
    public AppUpdateManager configClient;
    public ActionBarDrawerToggle drawerToggle;
    public Intent networkServiceIntent;
    /**
     * Shows a red banner while the broadcast reports no connection. It is registered only while
     * resumed, and only when ENABLE_PULL_TO_REFRESH is "1".
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no extras or no "NetworkConnected" string throws a
                // NullPointerException. The catch below absorbs it and leaves the banner as it
                // was.
                String networkInfo = intent.getExtras().getString("NetworkConnected");
                if (networkInfo.equalsIgnoreCase("true")) {
                    tv_check_internet_connection.setVisibility(View.GONE);
                } else {
                    tv_check_internet_connection.setVisibility(View.VISIBLE);
                    tv_check_internet_connection.setText(LMP.translate("Please Check Your Internet Connectivity"));
                    tv_check_internet_connection.setBackgroundColor(Color.RED);
                    tv_check_internet_connection.setTextColor(Color.WHITE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The session store gets isLoggedIn false and "fragment" -9999 before LMP clears its own
     * state. Then the login screen starts and this activity finishes, so the user cannot return to
     * it with back.
     */
    public void logout() {
        SyncFragment.setEmptyListMessages(NONE);
        UserSession loginSession = dashboardManager.session.store;
        loginSession.editor.putBoolean("isLoggedIn", false);
        loginSession.editor.apply();
        UserSession fragmentSession = dashboardManager.session.store;
        // -9999 is the same default onBackPressed uses when reading this key, so a fresh session
        // starts with no drawer row recorded.
        fragmentSession.editor.putInt("fragment", -9999);
        fragmentSession.editor.apply();
        LMP.instance.logout();
        startActivity(new Intent(this, LogInPageActivity.class));
        finish();
    }

    @Override
    public void setTitle(int title) {
        // Resolves the string resource and goes through the CharSequence overload, so the
        // forceReset guard applies to both.
        setTitle(getString(title));
    }

    @Override
    public void setTitle(CharSequence title) {
        String forceReset = LMP.instance.getPreferenceValue("forceReset");
        // While forceReset is "true" title changes are dropped, so the "My Profile" title set by
        // openProfile stays on the toolbar.
        if (forceReset == null || "false".equals(forceReset)) {
            currentTitle = title;
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(currentTitle);
            }
        }
    }

    public void popBackStackTo(int tag) {
        // Pops the back stack entry tagged with the given position and every entry above it
        FragmentManager fm = getSupportFragmentManager();
        // The search goes from the bottom of the stack (index 0) upward and stops at the first
        // match. Example: entries "8","0","1" and tag 0 give index 1, so unwind = 3 - 1 = 2 and
        // both "1" and "0" are popped. Without a match nothing is popped.
        int size = fm.getBackStackEntryCount();
        int backStackIndex = -1;
        for (int i = 0; i < size; i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (entry.getName().equalsIgnoreCase(String.valueOf(tag))) {
                backStackIndex = i;
                break;
            }
        }
        int times = -1;
        if (backStackIndex > times) {
            int unwind = size - backStackIndex;
            for (int i = 0; i < unwind; i++) {
                // Each popBackStack call is queued and runs asynchronously, so the pops run before
                // a transaction committed right after this method returns.
                fm.popBackStack();
            }
        }
    }

    /**
     * The stored "fragment" value is a drawer row index, not a fragment id. With one back stack
     * entry the activity finishes, with two the first drawer row is reselected, and otherwise
     * the default back handling pops the top entry.
     */
    @Override
    public void onBackPressed() {
        try {
            String forceReset = LMP.instance.getPreferenceValue("forceReset");
            if (forceReset == null || "false".equals(forceReset)) {
                // -9999 or any index past the list end makes menuItems.get throw
                // IndexOutOfBoundsException. The catch below swallows it, so the back press does
                // nothing.
                final int position = dashboardManager.session.store.preferences.getInt("fragment", -9999);
                // createFragment is used here to test for a null result. For the ids -1, -3 and -4
                // it also acts at once, because those cases return null after logging out or
                // restarting setup. Unknown ids get a blank Fragment, which is non-null.
                Fragment fragment = createFragment(menuItems.get(position).fragmentId);
                int fragments = getSupportFragmentManager().getBackStackEntryCount();
                String.valueOf(fragments);
                if (fragment != null) {
                    // With one entry only the first screen is on the stack, so back leaves the
                    // activity. With two entries, reselecting row 0 pops back to its tag and
                    // commits it again.
                    if (fragments == 1) {
                        finish();
                    } else if (fragments == 2) {
                        selectDrawerItem(0, menuItems.get(0).fragmentId);
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after the activity state is restored, so the hamburger icon matches
        // whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reload the theme's up indicator and resync the drawer toggle
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @OnClick(R.id.profileLayout)
    public void openMyProfile() {
        // Closes the drawer with animation before the profile page is committed behind it.
        mDrawerLayout.closeDrawer(leftDrawerLayout, true);
        openProfile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dashboardManager = new MainPresenter(MainActivity.this);
        SharedPreferences preferences = dashboardManager.session.store.preferences;
        // The drawer, toolbar styling, job and update check are set up only when both loginID and
        // full_name are stored. If either is missing none of it runs, configClient stays null, and
        // onResume's update check ends in its catch block.
        if (preferences.getString("loginID", null) != null && preferences.getString("full_name", null) != null) {
            // getThemeColor returns -1 when no theme color is set, and the default toolbar look is
            // kept. Otherwise the same color is used for both gradient stops, which gives a flat
            // fill.
            if (dashboardManager.getThemeColor() != -1) {
                int color = dashboardManager.getThemeColor();
                GradientDrawable pillGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});

                int textColor = 0;
                String textColorText = LMP.instance.getPreferenceValue("COLOR_TEXT");

                // With no COLOR_TEXT preference, the title color comes from a contrast color
                // computed from the theme color. A COLOR_TEXT that Color.parseColor cannot read
                // throws IllegalArgumentException, and onCreate does not catch it.
                if (textColorText == null) {
                    textColor = RobotoTextView.utils.contrastColor(dashboardManager.getThemeColor());
                } else {
                    textColor = Color.parseColor(textColorText);
                }
                mToolbar.setBackground(pillGd);
                mToolbar.setTitleTextColor(textColor);
            }

            setSupportActionBar(mToolbar);
            menuItems = new ArrayList<>();
            drawerToggle = new ActionBarDrawerToggle(
                    this,
                    mDrawerLayout,
                    mToolbar,
                    R.string.drawer_open,
                    R.string.drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (MainActivity.this.getSupportActionBar() != null) {
                        MainActivity.this.getSupportActionBar().setTitle(originalTitle);
                    }
                    MainActivity.this.invalidateOptionsMenu();
                    try {
                        buildDrawerItems();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    menuAdapter.notifyDataSetChanged();
                    mDrawerListView.deferNotifyDataSetChanged();
                    loadProfileInfo();

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    if (MainActivity.this.getSupportActionBar() != null) {
                        MainActivity.this.getSupportActionBar().setTitle(currentTitle);
                    }
                    MainActivity.this.invalidateOptionsMenu();
                }
            };
            // Show the drawer indicator on the toolbar
            drawerToggle.setDrawerIndicatorEnabled(true);
            // Both titles start as the activity label. selectDrawerItem replaces currentTitle
            // shortly after.
            originalTitle = currentTitle = getTitle();
            // Set the drawer shadow
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            try {
                // Must run before the adapter is built, so the first selection below finds at
                // least row 0 whenever any feature is enabled.
                buildDrawerItems();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            menuAdapter = new DrawerMenuAdapter(this, menuItems, true);
            mDrawerListView.setAdapter(menuAdapter);
            mDrawerListView.setOnItemClickListener(new DrawerItemClickListener());

            // COLOR_THEME is parsed with Color.parseColor, so it must be a form that method
            // accepts, such as "#RRGGBB".
            if (LMP.instance.getPreferenceValue("COLOR_THEME") != null) {
                leftDrawerLayout.setBackgroundColor(Color.parseColor(LMP.instance.getPreferenceValue("COLOR_THEME")));
                mDrawerListView.setBackgroundColor(Color.parseColor(LMP.instance.getPreferenceValue("COLOR_THEME")));
            }

            // Set the drawer toggle as the DrawerListener
            if (drawerToggle != null) {
                mDrawerLayout.addDrawerListener(drawerToggle);
            }

            // The logo is shown only when a logo_url preference exists and is a valid URL and a
            // logo.png is already present in the Download/LMSAPP folder. The image is read from
            // that file, not from the URL.
            List<Preference> list = SugarRecord.find(Preference.class, "variable=?", "logo_url");
            File logoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/LMSAPP/logo.png");
            if (list != null && list.size() != 0 && logoFile.isFile()) {
                String url = list.get(0).value;
                if (URLUtil.isValidUrl(url)) {
                    Bitmap srcBmp = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                    Bitmap ldpi = null;
                    if (srcBmp != null) {
                        // Each side is enlarged by 128 pixels, so a 100x40 source becomes 228x168.
                        // If decoding fails, ldpi stays null and the drawable is built from null.
                        ldpi = Bitmap.createScaledBitmap(srcBmp, (srcBmp.getWidth() + 128),
                                (srcBmp.getHeight() + 128), false);
                    }
                    BitmapDrawable bmDrawable = new BitmapDrawable(ldpi);
                    bmDrawable.setBounds(0, 0, 48, 48);
                    if (getSupportActionBar() != null) {
                        mLogo_image.setImageDrawable(bmDrawable);
                    }
                }
            }
            // Opens row 0 on launch. With no enabled features nothing is selected and the content
            // frame stays empty.
            if (menuItems != null && menuItems.size() != 0) {
                selectDrawerItem(0, menuItems.get(0).fragmentId);
            }
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            long currentTime = System.currentTimeMillis();
            // The login time is stored in whole seconds, so 12345678 ms becomes 12345.
            currentTime = currentTime / 1000;
            SharedPreferences.Editor prefs_editor = getPrefs.edit();
            prefs_editor.putLong("lastLoginTimestamp", currentTime);
            prefs_editor.apply();

            String report = String.valueOf(currentTime);

            // isJobActive is set right after scheduling and never cleared here, so the periodic
            // SbJobService job is scheduled once per install. Its period is in milliseconds, so
            // 8640000 repeats every 2.4 hours.
            if (!getPrefs.contains("isJobActive")) {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                ComponentName jobService = new ComponentName(this, SbJobService.class);
                JobInfo jobInfo = new JobInfo.Builder(1001, jobService)
                        .setPeriodic(8640000L)
                        .build();
                jobScheduler.schedule(jobInfo);
                prefs_editor.putBoolean("isJobActive", true);
                prefs_editor.apply();
            }
            loadProfileInfo();
            // configClient must be created here, because onResume calls getAppUpdateInfo on it.
            configClient = AppUpdateManagerFactory.create(getApplicationContext());
            Task<AppUpdateInfo> task = configClient.getAppUpdateInfo();
            // UpdateInfoListener receives the update info on the main thread. onResume makes a
            // second query with ResolutionListener.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateInfoListener(this));
        }
    }

    /**
     * The list object is cleared and refilled in place rather than replaced. Row order follows the
     * if-blocks below, so which features are enabled decides what each stored "fragment" index
     * points to. Each DrawerMenuItem carries a label, a fragment id for createFragment and an
     * icon. With dashboardUiType "1", rows get the alternate icon set where one exists.
     */
    public final void buildDrawerItems() throws JSONException {
        menuItems.clear();
        if (dashboardManager.isEnabled("DASHBOARD")) {
            if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("DASHBOARD"), 8, R.drawable.ic_dashboard_chromium));
            } else {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("DASHBOARD"), 8, R.drawable.ic_assignment_white_24dp));
            }
        }
        if (dashboardManager.isEnabled("SYNC")) {
            if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("SYNC"), 0, R.drawable.ic_sync_icon_chromium));
            } else {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("SYNC"), 0, R.drawable.ic_sync_white_24dp));
            }
        }

        if (dashboardManager.isEnabled("TRAINING")) {
            // A count of zero leaves resCount empty and the plain label is used. A nonzero count
            // adds the StringHelper2.joinNumber text in parentheses, but only under
            // dashboardUiType "1".
            long count = SugarRecord.count(Training.class);
            String resCount = count == 0 ? "" : StringHelper2.joinNumber("", count);
            if (resCount.equals("")) {
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("TRAINING"), 13, R.drawable.ic_learning_path_slide_menu));
                } else {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("TRAINING"), 13, R.drawable.ic_play_circle_filled_white_24dp));
                }
            } else {
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("TRAINING") + "(" + resCount + ")", 13, R.drawable.ic_learning_path_slide_menu));
                } else {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("TRAINING"), 13, R.drawable.ic_play_circle_filled_white_24dp));
                }
            }
        }
        if (dashboardManager.isEnabled("COURSES")) {
            long count;
            try {
                // Counts training objects joined to course rows whose TRAINING_ID is -1. If the
                // query fails, the count falls back to 0 and no suffix is shown.
                count = SugarRecord.findWithQuery(TrainingObject.class,
                        "SELECT * FROM TRAINING_OBJECT JOIN TRAINING_OBJECT_COURSE ON TRAINING_OBJECT_COURSE.TRAINING_OBJECT_ID = TRAINING_OBJECT.ID WHERE TRAINING_OBJECT.TRAINING_ID = ?",
                        String.valueOf(-1)).size();
            } catch (Exception e) {
                StringHelper2.joinMessage("Exception encountered: ", e);
                count = 0L;
            }
            String resCount = count == 0 ? "" : StringHelper2.joinNumber("", count);
            if (resCount.equals("")) {
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("COURSES"), 1, R.drawable.ic_courses_chromium));
                } else {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("COURSES"), 1, R.drawable.save));
                }
            } else {
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("COURSES") + "(" + resCount + ")", 1, R.drawable.ic_courses_chromium));
                } else {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("COURSES") + "(" + resCount + ")", 1, R.drawable.save));
                }
            }
        }
        if (dashboardManager.isEnabled("ASSESSMENTS")) {
            long count;
            try {
                // Same pattern as the course count, joined against paper rows instead. The suffix
                // is added in both UI types here.
                count = SugarRecord.findWithQuery(TrainingObject.class,
                        "SELECT * FROM TRAINING_OBJECT JOIN TRAINING_OBJECT_PAPER ON TRAINING_OBJECT_PAPER.TRAINING_OBJECT_ID = TRAINING_OBJECT.ID WHERE TRAINING_OBJECT.TRAINING_ID = ?",
                        String.valueOf(-1)).size();
            } catch (Exception e) {
                StringHelper2.joinMessage("Exception encountered: ", e);
                count = 0L;
            }
            String resCount = count == 0 ? "" : StringHelper2.joinNumber("", count);
            if (resCount.equals("")) {
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ASSESSMENTS"), 2, R.drawable.ic_assessments_chromium));
                } else {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ASSESSMENTS"), 2, R.drawable.ic_assignment_white_24dp));
                }
            } else {
                if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ASSESSMENTS") + "(" + resCount + ")", 2, R.drawable.ic_assessments_chromium));
                } else {
                    menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ASSESSMENTS") + "(" + resCount + ")", 2, R.drawable.ic_assignment_white_24dp));
                }
            }
        }
        if (dashboardManager.isEnabled("Reports")) {
            menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("Reports"), 3, R.drawable.ic_assignment_white_24dp));
        }
        if (dashboardManager.isEnabled("CALENDAR")) {
            menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("CALENDAR"), 5, R.drawable.ic_date_range_white_24dp));
        }
        if (dashboardManager.isEnabled("DISCUSSION_FORUM")) {
            // Discussion forum and inbox rows below both map to fragment id 7, so both open
            // DiscussionFragment.
            menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("DISCUSSION_FORUM"), 7, R.drawable.ic_assignment_white_24dp));
        }
        if (dashboardManager.isEnabled("ASK_EXPERT")) {
            menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ASK_EXPERT"), 9, R.drawable.ic_question_answer_white_24dp));
        }
        if (dashboardManager.isEnabled("PUBLIC_DIGITAL_LIBRARY")) {
            if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("PUBLIC_DIGITAL_LIBRARY"), 11, R.drawable.ic_pdl_chromium));
            } else {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("PUBLIC_DIGITAL_LIBRARY"), 11, R.drawable.ic_video_library_black_24dp));
            }
        }
        if (dashboardManager.isEnabled("INBOX")) {
            menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("INBOX"), 7, R.drawable.ic_question_answer_white_24dp));
        }
        if (dashboardManager.isEnabled("ANNOUNCEMENTS")) {
            long count;
            try {
                // Counts every stored announcement row. A query error counts as zero and the label
                // gets no suffix.
                count = SugarRecord.findWithQuery(Announcement.class, "SELECT * FROM Announcement").size();
            } catch (Exception e) {
                StringHelper2.joinMessage("Exception encountered: ", e);
                count = 0L;
            }
            String resCount = count == 0 ? "" : StringHelper2.joinNumber("", count);
            if (resCount.equals("")) {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ANNOUNCEMENTS"), 12, R.drawable.ic_announcement_white_24dp));
            } else {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("ANNOUNCEMENTS") + "(" + resCount + ")", 12, R.drawable.ic_announcement_white_24dp));
            }
        }

        if (dashboardManager.isEnabled("LOGOUT")) {
            // The full name is appended to the logout label. A missing name shows as "(null)"
            // through string concatenation.
            String fullName = dashboardManager.session.store.preferences.getString("full_name", null);
            if (LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                // Fragment id -1 makes createFragment run the sync-then-logout sequence instead of
                // returning a fragment.
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("LOGOUT") + "(" + fullName + ")", -1, R.drawable.ic_logout_chromium));
            } else {
                menuItems.add(new DrawerMenuItem(dashboardManager.getLabel("LOGOUT") + "(" + fullName + ")", -1, R.drawable.ic_logout));
            }
        }
    }

    /**
     * Maps a fragment id from a drawer row to a new fragment instance. Ids 3 and 4 both give the
     * report. Ids with no case, such as 6 or 10, give an empty Fragment. The negative ids -1, -3
     * and -4 perform an action and return null, which selectDrawerItem takes as "nothing to show".
     */
    public final Fragment createFragment(int position) {
        Fragment _fragment;

        switch (position) {
            case 0:
                _fragment = new SyncFragment();
                break;
            case 1:
                _fragment = new CourseSessionsFragment();
                break;
            case 2:
                _fragment = new AssessmentSessionsFragment();
                break;
            case 3:
                _fragment = new CourseOverviewReport();
                break;
            case 4:
                _fragment = new CourseOverviewReport();
                break;
            case 5:
                _fragment = new CalendarFragment();
                break;
            case 7:
                _fragment = new DiscussionFragment();
                break;
            case 8:
                _fragment = new DashboardFragment();
                break;
            case 9:
                _fragment = new AskExpertFragment();
                break;
            case 11:
                _fragment = new LibraryFragment();
                break;
            case 12:
                _fragment = new AnnouncementFragment();
                break;
            case 13:
                _fragment = new TrainingsFragment();
                break;
            case -1:

                // Stops any running service tracked in pendingIntent and marks the app as syncing
                // before the upload, and awaited assessment attempts are cleared.
                if (LMP.instance.pendingIntent != null) {
                    stopService(LMP.instance.pendingIntent);
                }
                LMP.instance.isSyncing = true;
                LMP.instance.pendingIntent = null;
                LMP.instance.clearAwaitedAssessmentAttempts();
                Toast.makeText(getApplicationContext(), LMP.translate("Syncing your progress and logging out. Please wait!"), Toast.LENGTH_LONG).show();
                // Upload pending progress before logging out, or log out at once when there is none
                UserSession2 session = dashboardManager.session;
                session.courseData = RobotoTextView.utils.getCourseSyncData(session.userId, session.token);
                JSONArray paperData = session.paperData = RobotoTextView.utils.getPaperSyncData(session.userId);
                // When there is neither course nor paper sync data, the user is logged out at once
                // through the presenter's view. Otherwise the token and both data sets are posted,
                // and logging out is left to the listeners that get the session.
                if (session.courseData == null && paperData == null) {
                    ((MainActivity) session.presenter.view).logout();
                } else {
                    // Put failures are only printed, so a payload missing some fields is still
                    // posted.
                    JSONObject payload = session.syncPayload = new JSONObject();
                    try {
                        payload.put("token", session.token);
                        session.syncPayload.put("courseData", session.courseData);
                        session.syncPayload.put("paperData", session.paperData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    session.syncPayload.toString();
                    JSONObject body = session.syncPayload;
                    LMP app = LMP.instance;
                    StringBuilder builder = new StringBuilder().append(session.baseUrl);
                    // The endpoint is the session base URL completed by StringHelper2.finishUrl
                    // with selector 8. The post is asynchronous, so this method returns before any
                    // response arrives.
                    app.postJsonAsync(StringHelper2.finishUrl(LMP.instance, 8, builder), body,
                            new LogoutSuccessListener(session), new LogoutErrorListener(session));
                }
                _fragment = null;
                break;
            case -2:
                _fragment = new DebugSettingsFragment();
                break;
            case -3:
                if (LMP.instance.pendingIntent != null) {
                    stopService(LMP.instance.pendingIntent);
                }
                LMP.instance.isSyncing = true;
                LMP.instance.pendingIntent = null;
                LMP.instance.clearAwaitedAssessmentAttempts();
                // Deletes local SCORM records and tracks, then restarts at SetupActivity and
                // finishes this screen. User data outside those tables is not touched here, unlike
                // case -4.
                SugarRecord.deleteAll(CourseScormRecord.class);
                SugarRecord.deleteAll(CourseScormTrack.class);
                startActivity(new Intent(this, SetupActivity.class));
                finish();
                _fragment = null;
                break;
            case -4:
                // Clears all user data through LMP before returning to setup.
                LMP.instance.clearAllUserData();
                LMP.instance.clearAwaitedAssessmentAttempts();
                startActivity(new Intent(this, SetupActivity.class));
                finish();
                _fragment = null;
                break;
            default:
                _fragment = new Fragment();
                break;
        }

        return _fragment;
    }

    /**
     * id is the drawer row index and position is that row's fragment id. Null from createFragment
     * means an action already ran, so nothing is stored or committed.
     */
    public final void selectDrawerItem(final int id, int position) {
        Fragment _fragment = createFragment(position);
        if (_fragment == null) {
            return;
        }
        String.valueOf(id);
        UserSession store = dashboardManager.session.store;
        // The row index is persisted for onBackPressed, which uses it to look the row up again.
        store.editor.putInt("fragment", id);
        store.editor.apply();
        // showing dashboard fragment
        popBackStackTo(position);
        commitFragment(_fragment, position);
        mDrawerListView.setItemChecked(id, true);
        // The title comes from the row label, so it includes any count suffix, such as a course
        // count.
        String title = menuItems.get(id).title;
        setTitle(title);
        mDrawerLayout.closeDrawer(leftDrawerLayout, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            String forceReset = LMP.instance.getPreferenceValue("forceReset");
            // While a forced reset is pending, every resume shows the profile page again.
            if (forceReset != null && "true".equals(forceReset)) {
                openProfile();
            }
            // Throws NullPointerException when onCreate skipped setup, and the catch then also
            // skips the network receiver registration below.
            Task<AppUpdateInfo> task = configClient.getAppUpdateInfo();
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ResolutionListener(this));
            // Registration here is paired with the unregister in onPause under the same preference
            // check. The service intent started here is the one onDestroy stops.
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null &&
                    LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                networkServiceIntent = new Intent(getApplicationContext(), InternetCheckBackgroundService.class);
                startService(networkServiceIntent);
                IntentFilter intentFilter = new IntentFilter("NetworkInfo");
                LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver on a receiver that was never registered throws
            // IllegalArgumentException, which the catch absorbs.
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null &&
                    LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null &&
                    LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                // networkServiceIntent is null if onResume never started the service. Any
                // exception from stopService is caught below.
                stopService(networkServiceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void openProfile() {
        // The profile URL is the instance URL followed by the profileURL path. A missing value is
        // concatenated as the text "null".
        String profileURL = LMP.instance.getPreferenceValue("instance_url") + LMP.instance.getPreferenceValue("profileURL");
        Fragment fragment = new WebTest();
        Bundle bundle = new Bundle();
        bundle.putString("complete_url", profileURL);
        bundle.putBoolean("show_toolbar", false);
        fragment.setArguments(bundle);
        // 212 is only the back stack tag for the profile page, so a later openProfile pops the
        // earlier profile entry and everything above it.
        int position = 212;
        popBackStackTo(position);
        commitFragment(fragment, position);
        currentTitle = "My Profile";
        // getSupportActionBar is not null-checked here, unlike setTitle. The title is set
        // directly, so this works even while forceReset blocks setTitle.
        getSupportActionBar().setTitle(LMP.translate(currentTitle.toString()));
    }

    /**
     * Routes drawer taps according to forceReset. With null or "false", any row is selected. With
     * "true", only the logout row (-1) works normally and every other row opens the profile. Any
     * other value ignores the tap.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final String forceReset = LMP.instance.getPreferenceValue("forceReset");

            if (forceReset == null || "false".equals(forceReset)) {
                selectDrawerItem(position, menuItems.get(position).fragmentId);
            } else if ("true".equals(forceReset)) {
                if (menuItems.get(position).fragmentId != -1) {
                    openProfile();
                    mDrawerLayout.closeDrawer(leftDrawerLayout, true);
                } else {
                    selectDrawerItem(position, menuItems.get(position).fragmentId);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handed to the WebView file chooser callback held by WebTest. A successful
        // pick is parsed into URIs, and a cancel passes null so the chooser can finish.
        if (resultCode == RESULT_OK) {
            ValueCallback callback = WebTest.filePathCallback;
            if (callback == null) {
                return;
            }
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        } else if (WebTest.filePathCallback != null) {
            WebTest.filePathCallback.onReceiveValue(null);
        }
        if (requestCode == 500) {
            if (resultCode != RESULT_OK) {
                String.valueOf(resultCode);
            }
        }
    }

    /**
     * Replaces whatever is in content_frame and names the back stack entry with the given tag.
     * That name is what popBackStackTo matches and what onBackPressed counts.
     */
    public final void commitFragment(Fragment _fragment, int positions){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        ft.replace(R.id.content_frame, _fragment, null);
        ft.addToBackStack(String.valueOf(positions));
        // commit runs asynchronously, so getBackStackEntryCount reflects this entry only after the
        // transaction executes.
        ft.commit();
    }

    public final void loadProfileInfo() {
        try {
            // profile_details must be a JSON array. If parsing or any later step throws, the catch
            // logs through StringHelper2 and the header is left as it was.
            JSONArray info = new JSONArray(LMP.instance.getPreferenceValue("profile_details"));
            // The header is hidden when there is no profileURL or the details array is empty,
            // because openMyProfile would have no page to open.
            if (LMP.instance.getPreferenceValue("profileURL") == null || "".equals(LMP.instance.getPreferenceValue("profileURL")) || info.length() <= 0) {
                profileLayout.setVisibility(View.GONE);
            } else {
                profileLayout.setVisibility(View.VISIBLE);
                String url = LMP.instance.getPreferenceValue("instance_url") + "index.php?r=mobile/api_v" + LMP.instance.getMobiusVersion() + "/getProfilePicture&token=" + LMP.authToken;
                ImageLoader imageLoader = ImageLoader.getInstance();
                ImageRequest request;
                if (url == null) {
                    request = new ImageRequest(imageLoader, null, 0);
                } else {
                    if (url.trim().length() == 0) {
                        throw new IllegalArgumentException("Path must not be empty.");
                    }
                    Uri uri = Uri.parse(url);
                    request = new ImageRequest(imageLoader, uri, 0);
                }
                // Memory and network caching are both turned off on the request, so each call to
                // this method fetches the picture again. The placeholder shows while it loads and
                // the error image if it fails.
                request.memoryPolicy(MemoryCachePolicy.NO_CACHE);
                request.networkPolicy(NetworkCachePolicy.NO_CACHE);
                request.placeholderResId = R.drawable.icon_sync2;
                request.errorResId = R.drawable.password_hide;
                request.into(profileImage, null);
                // Element 0's "value" is the name and element 1's "value" is the employee code.
                // For [{"value":"A"},{"value":"E1"}] the header shows A and E1. A one-element
                // array hides the code line.
                JSONObject name = info.getJSONObject(0);
                profileName.setText(name.getString("value"));
                if (info.length() > 1) {
                    name = info.getJSONObject(1);
                    empCode.setText(name.getString("value"));
                } else {
                    empCode.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            StringHelper2.joinMessage("User Info   :- ", e);
        }
    }
}
