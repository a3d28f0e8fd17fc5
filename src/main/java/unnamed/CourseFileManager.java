/*
 * Finds and removes course folders in the app's private storage. A folder named after the user
 * holds one folder per course id. Lookups create folders that are missing. Deletion reads the
 * login id from the "user" preferences and removes that course's folder tree depth-first.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;

public class CourseFileManager {

    public static File getCourseDirectory(Context context, String userName, int courseId) {
        File dir = getBaseDirectory(context, userName);

        File file = new File(dir, String.valueOf(courseId));
        // When the folder neither exists nor can be created, a toast is shown and null is
        // returned, so callers must handle null.
        if (file.exists() || file.mkdir() ) {
            return file;
        } else {
            Toast.makeText(context, R.string.error_creating_course_directory, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static File getBaseDirectory(Context context, String userName) {
        File dir = context.getDir(userName, Context.MODE_PRIVATE);
        if (dir.exists() || dir.mkdir()) {
            return dir;
        }
        return null;
    }

    public boolean deleteCourse(Context context, long coursePackageId, int hasDrm) {
        String loginId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        String path = null;
        if (loginId != null) {
            File userDir = context.getDir(loginId, Context.MODE_PRIVATE);
            if (userDir.exists()) {
                File courseDir = new File(userDir, String.valueOf(coursePackageId));
                if (courseDir.exists()) {
                    path = courseDir.getAbsolutePath();
                }
            }
        }

        if (path != null) {
            // Returns false only when removal fails. A missing login id or course folder shows a
            // toast but still returns true.
            if (!deleteRecursively(path)) {
                Toast.makeText(context, "Error deleting file at path (" + path + ")", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(context, "No file path for the course Id (" + coursePackageId + ") ", Toast.LENGTH_LONG).show();
        }
        return true;

    }

    public boolean deleteRecursively(String path){
        File folder = new File(path);
        boolean result = true;

        if (!folder.exists()) {
            return true;
        } else if (!folder.isDirectory()) {
            return folder.delete();
        }

        // Children are deleted before the folder itself, because a non-empty directory cannot be
        // deleted. After the first failure, && skips the remaining children and the final folder
        // delete.
        for (File file : folder.listFiles()) {
            result = result && deleteRecursively(StringHelper2.appendSegment(path, "/").append(file.getName()).toString());
        }

        return result && folder.delete();
    }
}
