package unnamed;

/**
 * An exception handler that ignores secondary exceptions.
 */
public final class SuppressionHandler extends ThrowableHandler {
    /** Discards the secondary exception. */
    @Override public final void onSuppressed(Throwable aNew, Throwable original) {
    }
}
