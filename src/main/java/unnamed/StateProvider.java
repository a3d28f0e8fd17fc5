/*
 * Exposes readiness, a numeric state code and a ResultCallback.
 */
package unnamed;

public interface StateProvider {
    boolean isReady();

    ResultCallback getStateInfo();

    int getStateCode();
}
