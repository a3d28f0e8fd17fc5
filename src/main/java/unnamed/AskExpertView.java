package unnamed;

/**
 * A screen that sends a query or shows a query's responses.
 */
public interface AskExpertView {
}
