/*
 * Maps file extensions to MIME types and opens stored files. Images go to an in-app image screen
 * by path. Every other type goes to an external viewer through a content URI, with read permission
 * granted. getMimeType's result is meant as openFile's mimeType, since openFile tests for "image"
 * and "video/mp4".
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;

import java.io.File;

public class FileViewerHelper {

    /**
     * Matching is exact and case-sensitive, so "JPG" or "PDF" return null. Unknown extensions also
     * return null. Passing null to openFile throws NullPointerException at its first equals, which
     * its generic handler catches and logs.
     */
    public static String getMimeType(String extension) {
        if (extension.equals("mp4"))
            return "video/mp4";
        if (extension.equals("mp3"))
            return "audio/mp3";
        // Image extensions map to the bare word "image" rather than a full MIME type. openFile
        // uses that word to pick the in-app viewer.
        if (extension.equals("jpeg") || extension.equals("jpg") || extension.equals("png"))
            return "image";
        if (extension.equals("pdf"))
            return "application/pdf";
        if (extension.equals("ppt") || extension.equals("pot") || extension.equals("pps") || extension.equals("ppa"))
            return "application/vnd.ms-powerpoint";
        if (extension.equals("pptx"))
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (extension.equals("potx"))
            return "application/vnd.openxmlformats-officedocument.presentationml.template";
        if (extension.equals("ppsx"))
            return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        if (extension.equals("ppam"))
            return "application/vnd.ms-powerpoint.addin.macroEnabled.12";
        if (extension.equals("pptm"))
            return "application/vnd.ms-powerpoint.presentation.macroEnabled.12";
        if (extension.equals("potm"))
            return "application/vnd.ms-powerpoint.template.macroEnabled.12";
        if (extension.equals("ppsm"))
            return "application/vnd.ms-powerpoint.slideshow.macroEnabled.12";
        if (extension.equals("doc") || extension.equals("dot"))

            return "application/msword";
        if (extension.equals("docx"))
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (extension.equals("dotx"))
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        if (extension.equals("docm"))
            return "application/vnd.ms-word.document.macroEnabled.12";
        if (extension.equals("dotm"))
            return "application/vnd.ms-word.template.macroEnabled.12";
        // csv gets the same type as xls.
        if (extension.equals("xls") || extension.equals("xlt") || extension.equals("xla") || extension.equals("csv"))
            return "application/vnd.ms-excel";
        if (extension.equals("xlsx"))
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (extension.equals("xltx"))
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
        if (extension.equals("xlsm"))
            return "application/vnd.ms-excel.sheet.macroEnabled.12";
        if (extension.equals("xltm"))
            return "application/vnd.ms-excel.template.macroEnabled.12";
        if (extension.equals("xlam"))
            return "application/vnd.ms-excel.addin.macroEnabled.12";
        if (extension.equals("xlsb"))
            return "application/vnd.ms-excel.sheet.binary.macroEnabled.12";
            return null;
    }

    public static void openFile(Context context, String mimeType, String type, String directoryName, String fileName) {

        // The path is <directory>/fileName/fileName.type, so each file sits in a subfolder named
        // after itself. For example, fileName a1 and type pdf give .../a1/a1.pdf under the
        // directory for directoryName.
        File dir = DocumentFiles.getOrCreateDirectory(context, directoryName);
        File file1 = new File(dir, fileName);
        File file = new File(file1.getAbsolutePath() + "/" + fileName + "." + type);
        String.valueOf(file);
        try {
            if (mimeType.equals("image")) {
                Intent intent = new Intent(context, ImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", file.getAbsolutePath());
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // The authority must match a FileProvider declared by the app, or getUriForFile
                // throws IllegalArgumentException, which the generic catch logs.
                Uri uri = FileProvider.getUriForFile(context, "com.drametro.mobile.mobius_enterprise.chromium.provider", file);
                Intent intent;
                if (mimeType.equals("video/mp4")) {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                }
                // Read permission lets the external viewer open the content URI. NO_HISTORY keeps
                // that viewer off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // setDataAndType sets the URI again along with the type, so both ways of building
                // the intent end up the same.
                intent.setDataAndType(uri, mimeType);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Install application to play file of type : " + type, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            StringHelper2.logError("Exception found: ", e);
        }
    }
}
