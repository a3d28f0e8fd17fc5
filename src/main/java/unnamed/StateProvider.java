package unnamed;

/**
 * Reports readiness, detailed state and a numeric state code.
 */
public interface StateProvider {
    boolean isReady();

    StateInfo getStateInfo();

    int getStateCode();
}
