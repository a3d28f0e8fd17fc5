/*
 * Suppression strategy whose addSuppressed ignores both throwables and records nothing.
 */
package unnamed;

public final class NoOpThrowableReporter extends FallbackSuppressionStrategy {
    @Override
    public final void addSuppressed(Throwable th, Throwable th2) {
    }
}
