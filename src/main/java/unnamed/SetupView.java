package unnamed;

// The setup screen, as its presenter sees it.
public interface SetupView {
}
