/*
 * Builds the dashboard card list from a JSON object of feature flags stored in preferences. The
 * dashboardUiType preference picks one of two layouts, which differ in card order, icon set and
 * whether the theme colour is passed. A key adds a card only if it is present and its value is
 * true, and each key always uses the same trailing int in both layouts.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the list of dashboard cards enabled in the DASHBOARD_CARDS preference.
 */

public class DashboardCardLoader {

    /**
     * Holds the list from the latest getCards call.
     */
    public List<DashboardCard> cards;

    public List<DashboardCard> getCards()
    {
        // A new list on every call, so lists returned earlier are not cleared or refilled.
        cards = new ArrayList<>();

        // If the preference is unset, the "{}" fallback below parses to an empty object and the
        // result is an empty list.
        String data = LMP.instance.getPreferenceValue("DASHBOARD_CARDS");
        try {
            JSONObject preferences = new JSONObject(data != null ? data : "{}");

            // Only the value "1", in any letter case, selects this layout: TRAINING, COURSE,
            // ASSESSMENT, ASK_EXPERT, ANNOUNCEMENT, LIBRARY, SYNC, CALENDAR, with an empty colour
            // string. For example {"COURSE":true,"TRAINING":true,"SYNC":false} gives [TRAINING,
            // COURSE] here and [COURSE, TRAINING] in the other layout.
            if(LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")){
                // Checking has first stops a missing key from throwing in getBoolean. A present
                // value that is not a boolean still throws and ends the scan.
                if(preferences.has("TRAINING") && preferences.getBoolean("TRAINING")){
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("TRAINING"), R.drawable.ic_learning_path, "", 13);
                    cards.add(card);
                }
                if(preferences.has("COURSE") && preferences.getBoolean("COURSE")) {
                    // The label key is not always the flag key. COURSE uses the COURSES label,
                    // ASSESSMENT uses ASSESSMENTS, ANNOUNCEMENT uses ANNOUNCEMENTS and LIBRARY
                    // uses PUBLIC_DIGITAL_LIBRARY.
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("COURSES"), R.drawable.ic_courses, "", 1);
                    cards.add(card);
                }
                if(preferences.has("ASSESSMENT") && preferences.getBoolean("ASSESSMENT")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("ASSESSMENTS"), R.drawable.ic_assessments, "", 2);
                    cards.add(card);
                }
                if(preferences.has("ASK_EXPERT") && preferences.getBoolean("ASK_EXPERT")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("ASK_EXPERT"), R.drawable.ic_ask_expert, "", 9);
                    cards.add(card);
                }
                if(preferences.has("ANNOUNCEMENT") && preferences.getBoolean("ANNOUNCEMENT")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("ANNOUNCEMENTS"), R.drawable.ic_announcements, "", 12);
                    cards.add(card);
                }
                if(preferences.has("LIBRARY") && preferences.getBoolean("LIBRARY")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("PUBLIC_DIGITAL_LIBRARY"), R.drawable.ic_public_digital_library, "", 11);
                    cards.add(card);
                }
                if(preferences.has("SYNC") && preferences.getBoolean("SYNC")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("SYNC"), R.drawable.ic_syncicon, "", 0);
                    cards.add(card);
                }
                if(preferences.has("CALENDAR") && preferences.getBoolean("CALENDAR")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("CALENDAR"), R.drawable.ic_public_digital_library, "", 5);
                    cards.add(card);
                }
            }else{

                // Used for a null or any other dashboardUiType value. The order is COURSE,
                // TRAINING, ASK_EXPERT, ANNOUNCEMENT, LIBRARY, SYNC, CALENDAR, ASSESSMENT, and
                // COLOR_THEME is read again for each card as the third argument.
                if(preferences.has("COURSE") && preferences.getBoolean("COURSE")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("COURSES"), R.drawable.ic_play_circle_filled_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 1);
                    cards.add(card);
                }
                if(preferences.has("TRAINING") && preferences.getBoolean("TRAINING")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("TRAINING"), R.drawable.ic_subscriptions_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 13);
                    cards.add(card);
                }
                if(preferences.has("ASK_EXPERT") && preferences.getBoolean("ASK_EXPERT")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("ASK_EXPERT"), R.drawable.ic_question_answer_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 9);
                    cards.add(card);
                }
                if(preferences.has("ANNOUNCEMENT") && preferences.getBoolean("ANNOUNCEMENT")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("ANNOUNCEMENTS"), R.drawable.ic_announcement_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 12);
                    cards.add(card);
                }
                if(preferences.has("LIBRARY") && preferences.getBoolean("LIBRARY")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("PUBLIC_DIGITAL_LIBRARY"), R.drawable.ic_video_library_black_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 11);

                    cards.add(card);
                }
                if(preferences.has("SYNC") && preferences.getBoolean("SYNC")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("SYNC"), R.drawable.ic_sync_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 0);
                    cards.add(card);
                }
                if(preferences.has("CALENDAR") && preferences.getBoolean("CALENDAR")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("CALENDAR"), R.drawable.ic_date_range_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 5);
                    cards.add(card);
                }
                if(preferences.has("ASSESSMENT") && preferences.getBoolean("ASSESSMENT")) {
                    DashboardCard card = new DashboardCard(LMP.instance.getPreferenceLabel("ASSESSMENTS"), R.drawable.ic_assignment_white_24dp, LMP.instance.getPreferenceValue("COLOR_THEME"), 2);
                    cards.add(card);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON or a non-boolean flag lands here. The method still returns, with no
            // cards or with only those added before the failure.
            e.printStackTrace();
        }
        // The same list object that is stored in cards.
        return cards;
    }

}
