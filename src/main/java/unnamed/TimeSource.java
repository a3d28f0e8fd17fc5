package unnamed;

/** The question a match-the-following fragment shows (ClockWrapper.clock). */
public class TimeSource {
    public final long questionId;

    public TimeSource(long questionId) {
        this.questionId = questionId;
    }
}
