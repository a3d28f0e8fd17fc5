package unnamed;

/** Marker argument of ClassBooleanKey's constructor (no state). */
public final class ClassBooleanKeyAccess {
}
