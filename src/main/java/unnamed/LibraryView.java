package unnamed;

/** The library screen, as its presenter sees it. */
public interface LibraryView {
}
