/*
 * Manages per-user files on disk. Each user gets a private app directory named by the user id,
 * holding numbered subfolders per document or course and a mobile_repos area for repository
 * documents. Lookups return null when a folder or file is absent, and deletion walks directories
 * depth first. Checksum validation joins the stored Documents row with the file's computed
 * checksum, and helpers also rebuild file names from a path and read a whole file into memory.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Documents;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

public class DocumentFiles {

    /**
     * The mode passed to getDir.
     */
    public static final int DIR_MODE = Context.MODE_PRIVATE;

    /**
     * Returns the absolute path of <user folder>/<documentId> when it exists, else null; a null
     * user id returns null before any directory is touched.
     */
    public static String findCachedFilePath(Context context, String userId, long documentId) {
        if (userId == null)
            return null;
        File userFolder = context.getDir(userId, DIR_MODE);
        String message = "userFolder: " + userFolder;
        if (!userFolder.exists())
            return null;
        File documentFile = new File(userFolder, String.valueOf(documentId));
        if (!documentFile.exists())
            return null;
        documentFile.getAbsolutePath();

        return documentFile.getAbsolutePath();
    }

    /**
     * Creates <user folder>/<itemId> when needed and shows a toast, returning null, when mkdir
     * fails.
     */
    public static File getOrCreateItemDirectory(Context context, String userId, long itemId) {
        File userFolder = getOrCreateDirectory(context, userId);
        File itemFolder = new File(userFolder, String.valueOf(itemId));
        if (((itemFolder.exists())) || (itemFolder.mkdir()))
            return itemFolder;
        Toast.makeText(context, R.string.error_creating_course_directory, Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Returns false with a toast when nothing is cached for
     * the id or deletion fails.
     */
    public static boolean deleteCachedFile(Context context, String userId, long documentId, int flags) {
        String path = findCachedFilePath(context, userId, documentId);
        if (path == null) {
            Toast.makeText(context, "File Path Does Not Exist", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!deleteRecursively(path)) {
            Toast.makeText(context, "Error deleting file at path (" + path + ")", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Deletes a file or a whole directory tree; a path that does not exist counts as success.
     */
    public static boolean deleteRecursively(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return file.delete();
        }
        int i = 0;
        for (File child : file.listFiles()) {
            // The first child that fails to delete stops the loop, and the directory itself is
            // then left in place and false is returned.
            if (!deleteRecursively(new StringBuilder(filePath + "/").append(child.getName()).toString())) {
                i = 1;
                break;
            }
        }
        // A directory can only be deleted once it is empty, so its children go first.
        return (i == 0) && (file.delete());
    }

    /**
     * Deletes a course's downloaded files: <user folder>/<courseId> (where DownloadContent and
     * UnzipCourseService put every course), and for non-SCORM types also external
     * Download/<userId>/<courseId>.
     */
    public static void deleteCourseFiles(Context context, String userId, long courseId, int type) {
        // The results of both deletes are ignored, so failures pass silently.
        deleteRecursively(new File(getOrCreateDirectory(context, userId), String.valueOf(courseId)).getAbsolutePath());
        if (type != 1) {
            deleteRecursively(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + userId + "/" + courseId);
        }
    }

    /**
     * Builds <user folder>/mobile_repos/<documentId> without creating the last two folders.
     */
    public static String getRepoPath(Context context, String userId, long documentId) {
        File userFolder = getOrCreateDirectory(context, userId);
        File reposFolder = new File(userFolder, "mobile_repos");
        File documentFolder = new File(reposFolder, String.valueOf(documentId));
        return documentFolder.getAbsolutePath();
    }

    /**
     * When several rows match, the first one's filename is used; with no match the result is null.
     */
    public static String getDocumentFilename(long documentId) {
        List documents = SugarRecord.findWithQuery(Documents.class, "SELECT * FROM documents WHERE document_id = ?", new String[]{String.valueOf(documentId)});
        if (documents.size() == 0)
            return null;
        Documents document = (Documents) documents.get(0);
        return document.filename;
    }

    /**
     * Returns null only if the folder is absent and mkdir fails.
     */
    public static File getOrCreateDirectory(Context context, String userId) {
        File userFolder = context.getDir(userId, DIR_MODE);
        if (!userFolder.exists()) {
            if (!userFolder.mkdir())
                userFolder = null;
        }
        return userFolder;
    }

    /**
     * True only when <repo path>/<filename> exists and its computed checksum equals the stored
     * one; the user id comes from loginID in the "user" preferences.
     */
    public static boolean isDocumentChecksumValid(long documentId) {
        Context context = LMP.instance.getApplicationContext();
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().apply();
        String userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        String mobileRepoPath = getRepoPath(context, userId, documentId);
        // A row for documentId must exist, otherwise get(0) throws.
        Documents doc = SugarRecord.findWithQuery(Documents.class, "SELECT * FROM documents WHERE document_id = ?", new String[]{String.valueOf(documentId)}).get(0);
        String docFilePath = mobileRepoPath + "/" + doc.filename;
        if (!new File(docFilePath).exists()) {
            return false;
        }
        String docFileHash = null;
        try {
            // On IOException docFileHash stays null, and equals(null) then yields false.
            docFileHash = RobotoTextView.utils.computeChecksum(docFilePath);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        return doc.checksum.equals(docFileHash);
    }

    /**
     * Rebuilds the name as <base>.<extension>. The base is the last path segment without its
     * extension, and the extension is taken from the whole path. When indexOfExtension gives -1,
     * the base keeps its full text and the extension is empty, leaving a trailing dot.
     */
    public static String normalizeFileName(String fileName) {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            char separator = FileNames.SEPARATOR;
            // Base name: the part after the last path separator, without its extension
            String baseName;
            if (fileName == null) {
                baseName = null;
            } else {
                FileNames.checkPath(fileName);
                baseName = fileName.substring(FileNames.indexOfLastSeparator(fileName) + 1);
            }
            if (baseName != null) {
                FileNames.checkPath(baseName);
                int extensionIndex = FileNames.indexOfExtension(baseName);
                if (extensionIndex != -1) {
                    baseName = baseName.substring(0, extensionIndex);
                }
            }
            builder = builder.append(baseName).append(".");
            String extension;
            if (fileName == null) {
                extension = null;
            } else {
                int extensionIndex = FileNames.indexOfExtension(fileName);
                if (extensionIndex == -1) {
                    extension = "";
                } else {
                    extension = fileName.substring(extensionIndex + 1);
                }
            }
            result = builder.append(extension).toString();
        } catch (Exception exception) {
            exception.getMessage();
        }
        return result;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. On any failure it returns the bytes read so
     * far, which may be an empty array.
     */
    public static byte[] readFileBytes(String name) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            File file = new File(name);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    PrintStream out = System.out;
                }
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
        return outputStream.toByteArray();
    }
}
