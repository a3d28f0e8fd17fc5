package unnamed;

/** Maps a value for an experiment id. */
public interface Transformer {
    int transform(int value, String experimentId);
}
