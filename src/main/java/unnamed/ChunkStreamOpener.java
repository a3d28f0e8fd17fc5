/*
 * Opens one downloaded chunk of a pack slice as a stream. It asks the lazily supplied download
 * service for a file descriptor, blocks until that task finishes, and wraps the descriptor in a
 * stream that closes the descriptor when the stream is closed. Every failure path becomes an
 * ApiException that carries the session id.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public final class ChunkStreamOpener {
    public final Provider2<IDownloadService> serviceProvider;

    public final InputStream openChunk(int sessionId, String packName, String sliceId, int chunkNumber) {
        com.google.android.play.core.tasks.Task<ParcelFileDescriptor> task = this.serviceProvider.get().openFile(sessionId, packName, sliceId, chunkNumber);

        try {
            // Blocks the calling thread until the task completes; a failed task surfaces here as
            // ExecutionException.
            ParcelFileDescriptor descriptor = com.google.android.play.core.tasks.Tasks.await(task);
            // A null descriptor, or one whose file descriptor is null, is reported as corrupted
            // rather than returned.
            if (descriptor != null && descriptor.getFileDescriptor() != null) {
                return new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            } else {
                throw new ApiException(String.format("Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s", sessionId, packName, sliceId, chunkNumber), sessionId);
            }
        } catch (ExecutionException e) {
            throw new ApiException(String.format("Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s", sessionId, packName, sliceId, chunkNumber), e, sessionId);
        } catch (InterruptedException e) {
            // Interruption while waiting is reported with the session id but without the pack,
            // slice and chunk details.
            throw new ApiException("Extractor was interrupted while waiting for chunk file.", e, sessionId);
        }
    }

    public ChunkStreamOpener(Provider2<IDownloadService> serviceProvider) {
        super();
        this.serviceProvider = serviceProvider;
    }
}
