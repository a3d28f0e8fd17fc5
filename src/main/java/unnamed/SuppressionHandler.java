package unnamed;

/**
 * An exception handler that ignores secondary exceptions.
 */
public final class SuppressionHandler extends SuppressionStrategy {
    /** Discards the secondary exception. */
    @Override public final void addSuppressed(Throwable aNew, Throwable original) {
    }
}
