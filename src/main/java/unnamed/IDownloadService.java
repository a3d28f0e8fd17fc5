/*
 * Declares the download-service calls: opening a slice chunk as a file descriptor and checking for
 * updates, both returning tasks, plus calls without results that cancel, start a session, delete
 * files and report a chunk.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.util.List;
import java.util.Map;

public interface IDownloadService {
    com.google.android.play.core.tasks.Task<ParcelFileDescriptor> openFile(int sessionId, String packName, String sliceId, int chunkNumber);

    com.google.android.play.core.tasks.Task<List<String>> checkUpdates(Map<String, Long> map);

    void cancel();

    void cancelSession(int sessionId);

    void onStart(int sessionId, String packName);

    void deleteFiles(List<String> list);

    void notifyChunk(int sessionId, String packName, String sliceId, int chunkNumber);

}
