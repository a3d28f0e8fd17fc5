/*
 * An unchecked exception for file storage failures, carrying either a given message or a fixed
 * message that wraps a cause.
 */
package unnamed;

/**
 * Exception thrown during File Storage initialization.
 */
public final class FileStorageException extends RuntimeException {

    public FileStorageException(String message) {
        super(message);
    }

    public FileStorageException(Throwable throwable) {
        super("Failed to initialize FileStorage", throwable);
    }
}
