package unnamed;

import java.util.List;

public interface ExtendedList extends List {

     ExtendedList copy();

     void addItem(hc0 string);

     List<?> toList();

    Object getItem(int index);
}
