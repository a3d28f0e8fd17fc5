package unnamed;

/**
 * Receives one result of type ResultT.
 */
public interface ResultListener<ResultT> {
    void onResult(ResultT result);
}
