/*
 * List type that adds copying, ByteString appends, a plain List view and indexed raw access.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List {

     ExtendedList copy();

     void addItem(ByteString string);

     List<?> toList();

    Object getItem(int index);
}
