package unnamed;

/** Physics-based animation values. */
public final class PhysicsAnimation {
    /** Position and velocity of a spring at one moment (SpringForce.updateValues). */
    public static class SpringState {
        public float position;
        public float velocity;
    }
}
