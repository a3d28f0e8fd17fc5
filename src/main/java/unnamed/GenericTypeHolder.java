package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Captures T of an anonymous subclass, e.g. new GenericTypeHolder<List<String>>() {}.type.
public abstract class GenericTypeHolder<T> {
    public final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
}
