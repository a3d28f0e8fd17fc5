package unnamed;

// A notification's expanded style; bind applies it to the builder when the notification is built.
public abstract class NotificationStyle {
    public CharSequence title;
    public CharSequence summary;
    public boolean selected;

    public abstract void bind(StyleBuilder styleBuilder);
}
