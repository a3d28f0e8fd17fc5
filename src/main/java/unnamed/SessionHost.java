package unnamed;

/** The screen that hosts an online course session (WebTestActivity). */
public interface SessionHost {
}
