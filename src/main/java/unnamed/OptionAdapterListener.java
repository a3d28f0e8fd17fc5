package unnamed;

/** The list a drag reorders: moves the item at from to to. */
public interface OptionAdapterListener {
    boolean onItemMove(int from, int to);
}
