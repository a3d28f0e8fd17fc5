/*
 * An IOException that carries a description of why protobuf input could not be read.
 */
package unnamed;

import java.io.IOException;

/** protobuf-lite's InvalidProtocolBufferException. */
public class ProtoParseException extends IOException {
    public ProtoParseException(String description) {
        super(description);
    }
}
