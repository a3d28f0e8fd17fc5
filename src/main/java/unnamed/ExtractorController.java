/*
 * Holds the collaborators of an extraction loop and reports failures by queuing error tasks on the
 * shared task executor. Only handleError acts here: it posts an ErrorTask and then an
 * ErrorRetryTask for the same id, and the released flag starts false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractorController {
    public static final Logger log = new Logger("ExtractorLooper");

    public final ExtractorFactory extractorFactory;

    public final ConfigProvider2 taskExecutor;

    public final Provider2<IDownloadService> sourceProvider;

    public final BufferPool bufferPool;

    public final BufferAllocator bufferAllocator;

    public final SampleQueue sampleQueue;

    public final TrackOutput trackOutput;

    public final ExtractorListener eventListener;

    public final AtomicBoolean released;

    public ExtractorController(ConfigProvider2 configProvider2, Provider2<IDownloadService> provider2, ExtractorFactory extractorFactory2, BufferPool bufferPool2, BufferAllocator bufferAllocator2, SampleQueue sampleQueue2, TrackOutput trackOutput2, ExtractorListener extractorListener) {
        this.taskExecutor = configProvider2;
        this.sourceProvider = provider2;
        this.extractorFactory = extractorFactory2;
        this.bufferPool = bufferPool2;
        this.bufferAllocator = bufferAllocator2;
        this.sampleQueue = sampleQueue2;
        this.trackOutput = trackOutput2;
        this.eventListener = extractorListener;
        this.released = new AtomicBoolean(false);
    }

    /**
     * The id i is passed unchanged to both tasks; exc is used only for the log message if queuing
     * fails.
     */
    public final void handleError(int i, Exception exc) {
        try {
            ConfigProvider2 configProvider2 = this.taskExecutor;
            // Order matters: if this execute throws ApiException, the retry task is never queued.
            configProvider2.execute(new ErrorTask(configProvider2, i));
            ConfigProvider2 configProvider22 = this.taskExecutor;
            configProvider22.execute(new ErrorRetryTask(configProvider22, i));
        } catch (ApiException unused) {
            // Logs at level 6 and swallows the failure, so callers never see an exception from
            // here.
            log.log(6, "Error during error handling: %s", new Object[]{exc.getMessage()});
        }
    }
}
