/*
 * Reads a user's training dates from SQLite, parses them and hands the results to a
 * CalendarFragment reached through the host. ClassroomCalendarTask (calendar type 0) and
 * DigitalCalendarTask (type 1) join calendar with user_training for one user id. They split each
 * row's dates text into NamedIndex values with parseEntries and convert each to a CalendarDay. On
 * the UI thread they store the entries on the fragment and add a decorator to its calendar view.
 * CalendarDataTask takes a chosen date and a list of entries, loads matching Calendar records
 * through Sugar ORM, and shows them in a TrainingDayFragment. The shared database field is closed
 * at the end of each classroom or digital run and reopened at the start of the next.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.orm.SugarRecord;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.drametro.mobile.mobius_enterprise.app_lms.calendar.CalendarFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Calendar;
import com.drametro.mobile.mobius_enterprise.app_lms.trainingday.TrainingDayFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarRepository {

    /**
     * Supplies the readable database the tasks reopen whenever the shared handle is null or
     * closed.
     */
    public DatabaseHelper dbHelper = null;
    public CalendarHost host;
    /**
     * Shared by both calendar tasks; each of their runs closes it in a finally block, so it must
     * not be used between runs without the reopen checks.
     */
    public SQLiteDatabase database;
    /**
     * Log tag used by every task's error logging.
     */
    public static final String TAG = "h52";

    public interface CalendarHost {

    }

    /**
     * Opens a readable database right away so the field is set before any task runs; host must be
     * a ConnectionCallbacks whose listener is a CalendarFragment, because every onPostExecute
     * casts it that way.
     */
    public CalendarRepository(Context context, CalendarHost host, ConnectionCallbacks message,
                              DatabaseHelper mydbHelper) {
        this.host = host;
        dbHelper = mydbHelper;
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Turns each cursor row into NamedIndex values: column 0 is the training id and column 1 is
     * text holding quoted values inside enclosing brackets; for example, ["a","b c"] with id 7
     * yields ("a", 7) and ("bc", 7). An empty cursor gives an empty list, and the cursor is left
     * open for the caller to close.
     */
    public List<NamedIndex> parseEntries(Cursor cursor) {

        List<NamedIndex> parsed = new ArrayList<>();
        String dataBlank = "";

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column 1 matches cal.dates in both task queries.
            String raw = cursor.getString(1);
            // Drop the enclosing first and last characters
            dataBlank = "";
            // Keeps only positions 1 to length minus 2; a value of length 2 or less leaves
            // dataBlank empty and adds nothing for that row.
            for (int c = 0; c < raw.length(); c++) {
                if (c != 0 && c != raw.length() - 1) {
                    dataBlank = new StringBuilder(dataBlank).append(raw.charAt(c)).toString();
                }
            }

            // A double quote toggles between opening and closing a value, with no escape handling,
            // so backslashes stay in the names; callers remove them with stripBackslashes.
            boolean stringOpen = false;
            String name = "";
            for (int c = 0; c < dataBlank.length(); c++) {
                if (dataBlank.charAt(c) == '"' && !stringOpen) {
                    stringOpen = true;
                } else if (dataBlank.charAt(c) == '"' && stringOpen) {
                    stringOpen = false;
                    // Every value found in one row is tagged with that row's training id.
                    int index = cursor.getInt(0);
                    parsed.add(new NamedIndex(name, index));
                    name = "";
                } else if (dataBlank.charAt(c) == ',' || dataBlank.charAt(c) == ' ') {
                    // separators between quoted values are skipped
                } else {
                    // Commas and spaces were skipped above even inside quotes, so "b c" becomes
                    // "bc"; any other character outside quotes is collected too and becomes the
                    // start of the next value.
                    name = new StringBuilder(name).append(dataBlank.charAt(c)).toString();
                }
            }

        }
        return parsed;
    }

    /**
     * Removes every backslash, so a\/b\/c becomes a/b/c; entry names pass through this before
     * being compared with a date or parsed.
     */
    public String stripBackslashes(String input) {
        String output = "";
        for (int c = 0; c < input.length(); c++) {
            if (input.charAt(c) == '\\') {
            } else {
                output = new StringBuilder(output).append(input.charAt(c)).toString();
            }
        }
        return output;
    }

    /**
     * Collects the Calendar records for entries whose date text matches one chosen date, then
     * opens a training-day screen listing them.
     */
    public class CalendarDataTask extends AsyncTask<Void, Void, List<CalendarEvent>> {

        /**
         * Compared with String.equals, so it must match the stored text exactly, in the same
         * format, once backslashes are removed.
         */
        public String date;
        public List<NamedIndex> entries, otherEntries;

        public CalendarDataTask(String date, List<NamedIndex> entries, List<NamedIndex> otherEntries) {
            this.date = date;
            this.entries = entries;
            this.otherEntries = otherEntries;
        }

        @Override
        public List<CalendarEvent> doInBackground(Void... arg0) {
            List<CalendarEvent> events = new ArrayList<>();
            if (events.size() > 0) {
                events.clear();
            }
            // Each entry whose stripped name equals date leads to one Sugar query for all calendar
            // rows with that entry's training id.
            for (int e = 0; e < entries.size(); e++) {
                if (date.equals(
                        CalendarRepository.this.stripBackslashes(entries.get(e).name))) {
                    List<Calendar> calList = SugarRecord.findWithQuery(Calendar.class,
                            "SELECT * FROM calendar WHERE training_id=?",
                            String.valueOf(entries.get(e).index));

                    if (!calList.isEmpty()) {
                        // The try wraps the whole row loop, so an exception is logged and skips
                        // the rest of that training's rows; events already collected are kept and
                        // later entries are still processed.
                        try {
                            for (int i = 0; i < calList.size(); i++) {

                                long id = calList.get(i)
                                        .getId();
                                String name = calList.get(i).name;
                                String trainer = calList.get(i).trainer;
                                String location = calList.get(i).location;
                                String calStart = "";
                                // startDate and endDate are multiplied by 1000 before formatting,
                                // treating them as seconds; 86400 becomes 86400000 ms and is
                                // formatted as dd/MM/yyyy.
                                CharSequence s = DateFormat.format("dd/MM/yyyy",
                                        calList.get(i).startDate * 1000L);
                                calStart = s.toString();
                                String calEnd = "";
                                CharSequence endDate = DateFormat.format("dd/MM/yyyy",
                                        calList.get(i).endDate * 1000L);
                                calEnd = endDate.toString();
                                // trainingName comes from the row at the same position i in a
                                // second find on the same training id.
                                String trName = SugarRecord.find(Calendar.class, "training_id =?",
                                        String.valueOf(entries.get(e).index)).get(i)
                                        .trainingName;

                                CalendarEvent calendarEvent = new CalendarEvent(
                                        id,
                                        name,
                                        trainer,
                                        location,
                                        calStart,
                                        0,
                                        calEnd,
                                        trName);
                                // Keeps the first event seen for each id by a linear scan, so a
                                // training reached through two matching entries appears only once.
                                if (events.size() > 0) {

                                    // Only add events whose id is not listed yet
                                    boolean add = true;
                                    for (CalendarEvent ev : events) {
                                        if (ev.id == calendarEvent.id) {
                                            add = false;
                                        }
                                    }
                                    if (add) {
                                        events.add(calendarEvent);
                                    }

                                } else {
                                    events.add(calendarEvent);
                                }
                            }
                        } catch (Exception e1) {
                            Log.e(TAG, "Error in CalendarDataTask doInbackground() :", e1);
                        }
                    }
                }
            }
            return events;

        }

        @Override
        public void onPostExecute(List<CalendarEvent> returnedEvents) {
            super.onPostExecute(returnedEvents);
            CalendarFragment fragment = (CalendarFragment) ((ConnectionCallbacks) host).listener;
            List<CalendarEvent> previousEvents = fragment.calendarEvents;
            if (previousEvents != null && previousEvents.size() > 0) {
                fragment.calendarEvents.clear();
            }
            fragment.calendarEvents = returnedEvents;
            String.valueOf(returnedEvents);
            FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // The cast holds because doInBackground always returns an ArrayList.
            bundle.putSerializable("list", (Serializable) fragment.calendarEvents);
            Fragment trainingDayFragment = new TrainingDayFragment();
            trainingDayFragment.setArguments(bundle);
            // Replaces whatever is in content_frame with the training-day screen, which receives
            // the events under the key "list".
            transaction.replace(R.id.content_frame, trainingDayFragment, null);
            transaction.commit();
        }
    }

    /**
     * Marks classroom training days on the calendar; params[0] is bound to ut.user_id, so it is
     * the user whose trainings are read.
     */
    public class ClassroomCalendarTask extends AsyncTask<String, Void, Pair<List<CalendarDay>, List<NamedIndex>>> {

        public String trainingId;
        /**
         * Filled during the task's single run; doInBackground appends to it rather than resetting
         * it.
         */
        public List<CalendarDay> dates = new ArrayList<>();
        public List<NamedIndex> entries = new ArrayList<>();

        public ClassroomCalendarTask() {
        }

        @Override
        public Pair<List<CalendarDay>, List<NamedIndex>> doInBackground(String... params) {
            try {
                trainingId = params[0];
                // Reopens when a previous task closed the shared handle in its finally block.
                if (database == null) {
                    database = dbHelper.getReadableDatabase();
                }
                if (!database.isOpen()) {
                    database = dbHelper.getReadableDatabase();
                }
                String query = "SELECT cal.training_id, cal.dates FROM calendar cal JOIN user_training ut ON ut.training_id = cal.training_id WHERE ut.user_id = ?" +
                        " AND cal.type = 0;";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(trainingId)});
                // No rows gives null, which onPostExecute ignores; the finally block still runs
                // after this return.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    database.close();
                    return null;
                }

                entries = parseEntries(cursor);

                cursor.close();
                Date date = null;
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                // Each stripped name is parsed as MM/dd/yyyy in Locale.US. On a ParseException the
                // date keeps the current time from new Date(), so an unparseable entry marks
                // today.
                for (int dto = 0; dto < entries.size(); dto++) {
                    date = new Date();
                    try {
                        date = df.parse(stripBackslashes(entries.get(dto).name));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    CalendarDay day = CalendarDay.from(date);
                    this.dates.add(day);
                }


            } catch (Exception e) {
                // Any other exception is only logged, and the pair still returned holds whatever
                // dates and entries were gathered before it.
                Log.e(TAG,
                        new StringBuilder("ClassroomSimultaor doInBackground() method error: ")
                                .append(
                                        e.getMessage())
                                .toString());
            } finally {
                // Closes the shared handle after every run, including the early null return.
                if (database != null) {
                    database.close();
                }
            }

            return new Pair<>(this.dates, entries);
        }

        @Override
        public void onPostExecute(Pair<List<CalendarDay>, List<NamedIndex>> results) {
            super.onPostExecute(results);


            if (results != null) {
                List<CalendarDay> days = results.first;
                List<NamedIndex> parsedEntries = results.second;
                CalendarFragment fragment = (CalendarFragment) ((ConnectionCallbacks) host).listener;
                try {
                    List<NamedIndex> previousEntries = fragment.classroomEntries;
                    if (previousEntries != null && previousEntries.size() > 0) {
                        fragment.classroomEntries.clear();
                    }
                    fragment.classroomEntries = parsedEntries;
                    if (days != null) {
                        MaterialCalendarView calendarView = fragment.mMaterialCalendarView;
                        ClassroomDayDecorator decorator = new ClassroomDayDecorator(days);
                        // Register the decorator and refresh the calendar's decorations
                        calendarView.addDecorator(decorator);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same flow as the classroom task but for calendar type 1, marking days with
     * DigitalDayDecorator.
     */
    public class DigitalCalendarTask extends
            AsyncTask<String, Pair<List<CalendarDay>, List<NamedIndex>>, Pair<List<CalendarDay>, List<NamedIndex>>> {

        public List<CalendarDay> dates = new ArrayList<>();
        public List<NamedIndex> entries = new ArrayList<>();

        public DigitalCalendarTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Pair<List<CalendarDay>, List<NamedIndex>> doInBackground(String... params) {
            final String trainingId = params[0];
            // Reopening happens outside the try, so a failure here is not caught by the handler
            // below.
            if (database == null) {
                database = dbHelper.getReadableDatabase();
            }
            if (!database.isOpen()) {
                database = dbHelper.getReadableDatabase();
            }
            try {
                String query = "SELECT cal.training_id, cal.dates FROM calendar cal JOIN user_training ut ON ut.training_id = cal.training_id WHERE ut.user_id = ?" +
                        " AND cal.type = 1;";
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(trainingId)});
                // Returns null with only the cursor closed here; the finally block closes the
                // database.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }

                entries = parseEntries(cursor);
                cursor.close();
                Date date = null;
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                // As in the classroom task, an unparseable date falls back to the current time
                // from new Date().
                for (int dto = 0; dto < entries.size(); dto++) {
                    date = new Date();
                    try {
                        date = df.parse(stripBackslashes(entries.get(dto).name));
                        date.toString();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    CalendarDay day = CalendarDay.from(date); // Dates are added to CalendarDay converting a java date object
                    this.dates.add(day); // Added to the list of CalendarDays
                }
                String sefesf = String.valueOf(this.dates);

            } catch (Exception e) {
                // Logged only; the partial dates and entries are still returned as a non-null
                // pair.
                Log.e(TAG,
                        new StringBuilder("DigitalSimulator doInBackground() method error: ")
                                .append(
                                        e.getMessage())
                                .toString());
            } finally {
                // Runs on every path, leaving the shared handle closed for the next task to
                // reopen.
                if (database != null) {
                    database.close();
                }
            }
            return new Pair<>(this.dates, entries);
        }

        @Override
        public void onPostExecute(Pair<List<CalendarDay>, List<NamedIndex>> results) {
            super.onPostExecute(results);
            if (results != null) {
                List<CalendarDay> days = results.first;
                List<NamedIndex> parsedEntries = results.second;
                CalendarFragment fragment = (CalendarFragment) ((ConnectionCallbacks) host).listener;
                List<NamedIndex> previousEntries = fragment.digitalEntries;
                if (previousEntries != null && previousEntries.size() > 0) {
                    fragment.digitalEntries.clear();
                }
                fragment.digitalEntries = parsedEntries;
                if (days != null) {
                    MaterialCalendarView calendarView = fragment.mMaterialCalendarView;
                    DigitalDayDecorator decorator = new DigitalDayDecorator(days);
                    // Register the decorator and refresh the calendar's decorations
                    calendarView.addDecorator(decorator);
                }
            }
        }
    }
}
