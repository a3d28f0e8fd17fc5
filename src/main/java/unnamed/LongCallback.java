/*
 * Marker interface that fixes the ProtoList element type to Long and adds no members.
 */
package unnamed;

public interface LongCallback extends ProtoList<Long> {
}
