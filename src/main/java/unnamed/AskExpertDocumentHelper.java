/*
 * Reads the stored theme color and finds per-document folders for the Ask Expert screen.
 * themeColor parses the first Preference whose variable is COLOR_THEME and returns -1, opaque
 * white as an ARGB int, when none is stored. getDocumentPath looks for the app-private "documents"
 * directory and then a subfolder named by the document id, and shows a toast when either is
 * missing. host must be assigned before either method is called, since the constructor only sets
 * the activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_response.AskExpertResponse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class AskExpertDocumentHelper implements DocumentStore.Listener {

	public AskExpertView activity;
	public DocumentStore host;

	public AskExpertDocumentHelper(AskExpertView activity) {
		this.activity = activity;
	}

	public int themeColor() {
		Objects.requireNonNull(host);
		int color = -1;
		List<Preference> colorTheme = SugarRecord.find(Preference.class, "variable=?", new String[]{ "COLOR_THEME" });
		if (colorTheme.size() > 0) {
			Preference pref = colorTheme.get(0);
			// Color.parseColor throws IllegalArgumentException if the stored value is not a valid
			// color string.
			color = Color.parseColor(pref.value);
		}
		return color;
	}

	/**
	 * Returns the absolute path of the folder for the given document id, or null if it is missing.
	 */
	public String getDocumentPath(String documentId) {
		DocumentStore host = this.host;
		String path = null;

		File documentFolder = host.context.getDir("documents", Context.MODE_PRIVATE);
		if (!documentFolder.exists()) {
			// If mkdir fails the folder becomes null and the toast branch runs, so the method
			// returns null.
			documentFolder = documentFolder.mkdir() ? documentFolder : null;
		}

		if (documentFolder == null) {
			// The toast is reached through the host's listener, cast back to this helper type, and
			// its activity cast to AskExpertResponse; any other types throw ClassCastException.
			AskExpertDocumentHelper helper = (AskExpertDocumentHelper) host.listener;
			String message = host.context.getString(R.string.document_folder_not_exists);
			AskExpertResponse activity = (AskExpertResponse) helper.activity;
			Objects.requireNonNull(activity);

			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

		} else {
			// The id subfolder is never created here, so a missing one gives a toast and a null
			// result.
			documentFolder = new File(documentFolder, documentId);
			if (!documentFolder.exists()) {
				AskExpertDocumentHelper helper = (AskExpertDocumentHelper) host.listener;
				String message = host.context.getString(R.string.document_id_folder_not_exists);
				AskExpertResponse activity = (AskExpertResponse) helper.activity;
				Objects.requireNonNull(activity);

				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

			} else {
				path = documentFolder.getAbsolutePath();
			}
		}

		return path;
	}

}
