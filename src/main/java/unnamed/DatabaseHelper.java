package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.orm.SugarDb;

/** Raw SQL access to the Sugar database (Sugar makes the tables if they are missing). */
public class DatabaseHelper extends SugarDb {

    public SQLiteDatabase db, database;

    public DatabaseHelper(Context context) {
        super(context);
        db = database = getWritableDatabase();
    }

    /** Restarts the ids of emptied tables. */
    public void clearSequences() {
        getWritableDatabase().execSQL("DELETE FROM sqlite_sequence");
    }
}
