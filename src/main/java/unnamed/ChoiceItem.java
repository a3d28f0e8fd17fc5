/*
 * Answer choice that exposes an id, display text and a value, all supplied by subclasses.
 */
package unnamed;

public abstract class ChoiceItem {
    public abstract int getId();

    public abstract String getText();

    public abstract String getValue();
}
