package unnamed;

/** Marker argument of the copied builders' second constructor (the builders ignore it). */
public final class BuilderToken {
    private BuilderToken() {
    }
}
