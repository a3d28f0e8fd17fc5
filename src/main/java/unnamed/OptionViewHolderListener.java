package unnamed;

/** A row told when its drag starts and ends. */
public interface OptionViewHolderListener {
    void onItemSelected();

    void onItemCleared();
}
