package unnamed;

public class WrappedException extends PlayCoreException {
    /**
     * Any Throwable becomes a PlayCoreException cause, so callers catch one type.
     */
    public WrappedException(Throwable th) {
        super(th);
    }
}
