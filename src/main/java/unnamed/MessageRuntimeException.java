/*
 * Unchecked exception that only carries a message, handed unchanged to RuntimeException.
 */
package unnamed;

public class MessageRuntimeException extends RuntimeException {

    public MessageRuntimeException(String msg) {
        super(msg);
    }
}
