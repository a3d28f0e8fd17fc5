package unnamed;

// What a NotificationStyle is bound to: the NotificationBuilder being built.
public interface StyleBuilder {
}
