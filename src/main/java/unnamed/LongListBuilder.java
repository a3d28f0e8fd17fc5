/*
 * Builder that edits a LongListMessage through static mutators applied to its instance field.
 * Every setter and clearer follows one pattern. If the builder has already produced a message,
 * copyOnWrite runs first and isBuilt is reset, so the copy happens once per build rather than on
 * every call. The change is then applied and the builder is returned for chaining.
 */
package unnamed;

public final class LongListBuilder extends GeneratedBuilder<LongListMessage, LongListBuilder> implements ResultProvider {
    /**
     * Starts from the shared default message instance, as the tagged constructor also does.
     */
    public LongListBuilder() { super(LongListMessage.getDefaultInstance()); }
    public final LongListBuilder addAllValues(Iterable<? extends Long> value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        LongListMessage.addAllValues(this.instance, value);
        return this;
    }

    public final LongListBuilder clearValues() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        LongListMessage.clearValues(this.instance);
        return this;
    }

    public final LongListBuilder addAllItems(Iterable<? extends Long> value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        LongListMessage.addAllItems(this.instance, value);
        return this;
    }

    public final LongListBuilder clearItems() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        LongListMessage.clearItems(this.instance);
        return this;
    }

    public final LongListBuilder setIndex(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        LongListMessage.setIndex(this.instance, value);
        return this;
    }

    public final LongListBuilder setCount(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        LongListMessage.setCount(this.instance, value);
        return this;
    }

    public LongListBuilder(BuilderToken tag) { super(LongListMessage.getDefaultInstance()); }
}
