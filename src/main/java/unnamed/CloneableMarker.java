/*
 * Marker interface extending Cloneable, with an empty nested Tag interface.
 */
package unnamed;

public interface CloneableMarker extends Cloneable {

    interface Tag {
    }
}
