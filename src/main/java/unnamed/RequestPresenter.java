package unnamed;

/** A presenter whose view receives the request errors. */
public class RequestPresenter {
    public Object view;
}
