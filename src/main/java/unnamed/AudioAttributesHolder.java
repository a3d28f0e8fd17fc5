package unnamed;

/** Marker of the audio attributes implementations (AudioAttributesWrapper). */
public interface AudioAttributesHolder {
}
