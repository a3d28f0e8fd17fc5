package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** protobuf-lite's GeneratedMessageLite.Builder: edits a mutable copy of the default message. */
public abstract class GeneratedBuilder<M extends GeneratedMessageLite<M, ?>, B extends GeneratedBuilder<M, B>>
        implements ResultProvider {
    protected final M defaultInstance;
    protected M instance;
    protected boolean isBuilt;

    @SuppressWarnings("unchecked")
    protected GeneratedBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (M) defaultInstance.dynamicMethod(4, null, null);
    }

    /** Gives the builder its own copy of the message, so a built message is never changed afterwards. */
    @SuppressWarnings("unchecked")
    protected final void copyOnWrite() {
        M copy = (M) defaultInstance.dynamicMethod(4, null, null);
        try {
            for (Field f : instance.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(copy, f.get(instance));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        instance = copy;
    }

    /** Freezes the message's lists, so later edits through this builder go to a copy. */
    public final M build() {
        try {
            for (Field f : instance.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(instance);
                if (value instanceof ProtoList) ((ProtoList<?>) value).makeImmutable();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        isBuilt = true;
        return instance;
    }

    @Override
    public ResultCallback getResultHandle() {
        return defaultInstance;
    }
}
