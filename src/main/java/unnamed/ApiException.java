/*
 * Unchecked exception that carries an integer error code alongside its message and optional cause.
 * Constructors that take no code store -1.
 */
package unnamed;

public final class ApiException extends RuntimeException {
    public final int errorCode;

    public ApiException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public ApiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ApiException(String message, Exception cause) {
        super(message, cause);
        this.errorCode = -1;
    }

    /**
     * Wraps a lower-level exception and keeps a specific error code with it.
     */
    public ApiException(String message, Exception cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
