/*
 * Declares one abstract operation that attaches a suppressed throwable to another throwable.
 */
package unnamed;

public abstract class SuppressionStrategy {
  public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
