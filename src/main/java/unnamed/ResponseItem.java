package unnamed;

/** One query in the user's ask-expert list. */
public class ResponseItem {
    public long queryId;
    public String querySubject;
    public int resolveStatus;

    @Override
    public String toString() {
        return querySubject;
    }
}
