package unnamed;

public abstract class rc0<T extends uc0<T>> {

    public abstract boolean a(ge0 message);

    public abstract vc0<T> b(Object message);

    public abstract void c(Object message);
}
