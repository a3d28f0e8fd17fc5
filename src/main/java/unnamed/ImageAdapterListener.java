package unnamed;

/** The screen that shows an ImageAdapter's pictures. */
public interface ImageAdapterListener {
}
