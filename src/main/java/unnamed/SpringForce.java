/*
 * Computes the closed-form motion of a damped spring of unit mass toward finalPosition and returns
 * position and velocity after one time step. Stiffness sets naturalFrequency as its square root,
 * and dampingRatio picks one of three solutions: overdamped above 1, critically damped at exactly
 * 1, underdamped below 1. updateValues derives the constants that depend on the ratio once, caches
 * them behind solved, then evaluates the chosen formula from the last displacement and velocity.
 * The same SpringState object is filled and returned on every call, so callers must copy its
 * values before calling again.
 */
package unnamed;

public final class SpringForce {
    /**
     * This is filled only when 0 ≤ dampingRatio < 1; for stiffness 1500 and ratio 0.5 it is about
     * 38.73 × √0.75 ≈ 33.54.
     */
    public double dampedFrequency;
    public double dampingRatio;
    public double finalPosition;
    public double naturalFrequency;
    public double negativeRoot;
    public final PhysicsAnimation.SpringState outputState;
    public double positiveRoot;
    /**
     * This flag guards the cached roots and dampedFrequency. setStiffness clears it, but writing
     * dampingRatio or naturalFrequency directly does not, so clear it after such writes.
     */
    public boolean solved;
    public double startPosition;
    public double startVelocity;

    public SpringForce() {
        // The default stiffness of 1500 gives a naturalFrequency of √1500 ≈ 38.73.
        this.naturalFrequency = Math.sqrt(1500.0d);
        this.dampingRatio = 0.5d;
        this.solved = false;
        // Double.MAX_VALUE marks the final position as unset, and updateValues throws until a real
        // value replaces it.
        this.finalPosition = Double.MAX_VALUE;
        this.outputState = new PhysicsAnimation.SpringState();
    }

    public SpringForce(float finalPosition) {
        this.naturalFrequency = Math.sqrt(1500.0d);
        this.dampingRatio = 0.5d;
        this.solved = false;
        this.finalPosition = Double.MAX_VALUE;
        this.outputState = new PhysicsAnimation.SpringState();
        this.finalPosition = finalPosition;
    }

    /**
     * Zero or negative stiffness throws. A valid value resets solved so the next updateValues
     * recomputes the roots or the damped frequency.
     */
    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0.0f) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.naturalFrequency = Math.sqrt(stiffness);
        this.solved = false;
        return this;
    }

    /**
     * delta is in milliseconds. Both inputs are absolute, and the returned position is absolute
     * again because finalPosition is subtracted first and added back at the end.
     */
    public PhysicsAnimation.SpringState updateValues(double lastDisplacementFromEquilibrium, double currentVelocity, long delta) {
        if (!this.solved) {
            if (this.finalPosition == Double.MAX_VALUE) {
                throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
            }
            double ratio = this.dampingRatio;
            if (ratio > 1.0d) {
                double frequency = this.naturalFrequency;
                // Overdamped roots are -ζω ± ω√(ζ²-1); for ζ = 2 and ω = 10 they are about -2.68
                // and -37.32, both negative, so both terms decay.
                this.positiveRoot = ((-ratio) * frequency) + (frequency * Math.sqrt((ratio * ratio) - 1.0d));
                double ratio2 = this.dampingRatio;
                double ratioSquared = ratio2 * ratio2;
                double frequency2 = this.naturalFrequency;
                this.negativeRoot = ((-ratio2) * frequency2) - (frequency2 * Math.sqrt(ratioSquared - 1.0d));
            } else if (ratio >= 0.0d && ratio < 1.0d) {
                // At a ratio of exactly 1 nothing is cached, because the critical formula uses
                // naturalFrequency alone.
                this.dampedFrequency = this.naturalFrequency * Math.sqrt(1.0d - (ratio * ratio));
            }
            this.solved = true;
        }
        // Converts milliseconds to seconds: a 16 ms frame gives t = 0.016.
        double time = delta / 1000.0d;
        // Example: a finalPosition of 100 and a last value of 0 give a displacement of -100, so
        // the spring pulls upward.
        double displacement = lastDisplacementFromEquilibrium - this.finalPosition;
        double ratio = this.dampingRatio;
        double position;
        double velocity;
        if (ratio > 1.0d) {
            // Overdamped
            double negRoot = this.negativeRoot;
            double posRoot = this.positiveRoot;
            double negCoefficient = displacement - (negRoot * displacement - currentVelocity) / (negRoot - posRoot);
            // posCoefficient = (x·r₋ - v)/(r₋ - r₊) and negCoefficient = x - posCoefficient, so at
            // t = 0 position equals x and velocity equals v.
            double posCoefficient = (displacement * negRoot - currentVelocity) / (negRoot - posRoot);
            double negTerm = Math.pow(2.718281828459045d, negRoot * time) * negCoefficient;
            // Position is the sum of two decaying exponentials, and velocity is their time
            // derivative, each term multiplied by its root.
            position = Math.pow(2.718281828459045d, this.positiveRoot * time) * posCoefficient + negTerm;
            double negRoot2 = this.negativeRoot;
            double negVelocityTerm = Math.pow(2.718281828459045d, negRoot2 * time) * (negCoefficient * negRoot2);
            double posRoot2 = this.positiveRoot;
            velocity = Math.pow(2.718281828459045d, posRoot2 * time) * (posCoefficient * posRoot2) + negVelocityTerm;
        } else if (ratio == 1.0d) {
            // Critically damped
            double frequency = this.naturalFrequency;
            double linearCoefficient = frequency * displacement + currentVelocity;
            // Critical solution x(t) = (x + (ωx + v)t)e^{-ωt}, where linearCoefficient is ωx + v.
            double amplitude = linearCoefficient * time + displacement;
            position = Math.pow(2.718281828459045d, -frequency * time) * amplitude;
            double decayedAmplitude = Math.pow(2.718281828459045d, -this.naturalFrequency * time) * amplitude;
            double frequency2 = this.naturalFrequency;
            // Velocity is the derivative (ωx + v)e^{-ωt} - ω·x(t).
            velocity = Math.pow(2.718281828459045d, -frequency2 * time) * linearCoefficient + decayedAmplitude * -frequency2;
        } else {
            // Underdamped
            double inverseDampedFrequency = 1.0d / this.dampedFrequency;
            double frequency = this.naturalFrequency;
            // Underdamped x(t) = e^{-ζωt}(x cos ω_d t + (ζωx + v)/ω_d sin ω_d t), and
            // sinCoefficient is the factor in front of the sine.
            double sinCoefficient = (ratio * frequency * displacement + currentVelocity) * inverseDampedFrequency;
            double decay = Math.pow(2.718281828459045d, -ratio * frequency * time);
            double cosTerm = Math.cos(this.dampedFrequency * time) * displacement;
            position = (Math.sin(this.dampedFrequency * time) * sinCoefficient + cosTerm) * decay;
            double frequency2 = this.naturalFrequency;
            double ratio2 = this.dampingRatio;
            double decay2 = Math.pow(2.718281828459045d, -ratio2 * frequency2 * time);
            double damped = this.dampedFrequency;
            double sinTerm = Math.sin(damped * time) * (-damped * displacement);
            double damped2 = this.dampedFrequency;
            // Velocity follows the product rule: the derivative of the oscillating part times the
            // decay, minus ζω times the already decayed position.
            velocity = (Math.cos(damped2 * time) * (sinCoefficient * damped2) + sinTerm) * decay2 + -frequency2 * position * ratio2;
        }
        // Position is shifted back by finalPosition, and both values are narrowed to float in the
        // shared output state.
        PhysicsAnimation.SpringState springState = this.outputState;
        springState.position = (float) (position + this.finalPosition);
        springState.velocity = (float) velocity;
        return springState;
    }
}
