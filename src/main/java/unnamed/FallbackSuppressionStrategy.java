/*
 * Declares one abstract operation taking a throwable and a suppressed throwable.
 */
package unnamed;

public abstract class FallbackSuppressionStrategy {
    public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
