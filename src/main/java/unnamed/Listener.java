package unnamed;

/** A registration held by an EventSource; cancel() removes it. */
public interface Listener {
    void cancel();
}
