/*
 * Shows a debug screen where a domain can be typed in and saved as the instance_url row of the
 * preference table. The fragment opens a DatabaseHelper in onCreate and keeps its db handle, reads
 * that handle again in onResume, and closes both in onDestroy. The save click writes the trimmed
 * text with a bound SQL parameter.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.chromium.R;

public class DebugSettingsFragment extends Fragment {
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public EditText domainInput;
    public Button saveButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_debug, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new DatabaseHelper(getContext());
        // The handle is copied from the helper once it exists; onResume copies it again in case
        // the helper's db has changed since.
        database = dbHelper.db;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper is closed first, and the database reference is closed afterwards only when it
        // is non-null.
        dbHelper.close();

        if(database != null) database.close();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        database = dbHelper.db;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        domainInput = v.findViewById(R.id.domain);
        saveButton = v.findViewById(R.id.save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking is turned off while the update runs and turned back on afterwards, on
                // the same UI thread.
                if(saveButton.isEnabled()) {
                    saveButton.setClickable(false);

                    // Surrounding whitespace is trimmed, so an input of "  abc  " is stored as
                    // "abc", and input made only of spaces is skipped.
                    String value = domainInput.getText().toString().trim();

                    if(!value.equals("")) {
                        // The value is bound through the ? placeholder, not concatenated into the
                        // SQL. If no row has variable 'instance_url', the UPDATE changes nothing.
                        database.execSQL("UPDATE preference SET value = ? WHERE variable = 'instance_url';", new Object[]{value});
                    }

                    saveButton.setClickable(true);
                }
            }
        });
    }
}
