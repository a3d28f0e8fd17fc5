/*
 * Manages list-valued fields that sit at raw offsets inside message objects and are read and
 * written through UnsafeUtil. makeImmutable swaps the field for a read-only form. mergeList
 * appends another message's list to the field, first replacing read-only or non-growable lists
 * with mutable copies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends AbstractListFieldSchema {
    /**
     * The runtime class of an unmodifiable list, used to recognise lists already wrapped by
     * Collections.unmodifiableList.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public final void makeImmutable(Object message, long offset) {
        List list = (List) UnsafeUtil.getObject(message, offset);

        List unmodifiableListClasInstance;

        // ExtendedList supplies its own copy, and a ProtoList that is also a PrimitiveListMarker
        // is frozen in place. An already unmodifiable list is left alone, and any other list is
        // wrapped.
        if (list instanceof ExtendedList) {
            unmodifiableListClasInstance = ((ExtendedList) list).copy();
        } else if (!unmodifiableListClass.isAssignableFrom(list.getClass())) {
            if (list instanceof PrimitiveListMarker && (list instanceof ProtoList)) {
                ProtoList protoList = (ProtoList) list;
                if (protoList.isModifiable()) {
                    protoList.makeImmutable();
                }
                return;
            }
            unmodifiableListClasInstance = Collections.unmodifiableList(list);
        } else {
            return;
        }

        UnsafeUtil.memoryAccessor.putObject(message, offset, unmodifiableListClasInstance);

    }

    @Override
    public final <E> void mergeList(Object message, Object otherMess, long offset) {
        List list = (List) UnsafeUtil.getObject(otherMess, offset);
        int size = list.size();
        List targetList = (List) UnsafeUtil.getObject(message, offset);

        // An empty target is replaced by a new list, sized to the incoming count and of a kind
        // matching the old one.
        if (targetList.isEmpty()) {
            if (targetList instanceof ExtendedList) {
                targetList = new LazyTextArrayList(size);
            } else if (targetList instanceof PrimitiveListMarker && (targetList instanceof ProtoList)) {
                targetList = ((ProtoList) targetList).mutableCopyWithCapacity(size);
            } else {
                targetList = new ArrayList(size);
            }
            UnsafeUtil.memoryAccessor.putObject(message, offset, targetList);
        } else {
            // A non-empty target that cannot grow is copied into a mutable list with room for both
            // lists' elements before anything is added.
            if (unmodifiableListClass.isAssignableFrom(targetList.getClass())) {
                ArrayList arrayList = new ArrayList(targetList.size() + size);
                arrayList.addAll(targetList);
                UnsafeUtil.memoryAccessor.putObject(message, offset, arrayList);
                targetList = arrayList;
            } else if (targetList instanceof StringListWrapper) {
                LazyTextArrayList lazyList = new LazyTextArrayList(targetList.size() + size);
                StringListWrapper wrapper = (StringListWrapper) targetList;

                lazyList.addAll(lazyList.size(), wrapper);
                UnsafeUtil.memoryAccessor.putObject(message, offset, lazyList);
                targetList = lazyList;
            } else if (targetList instanceof PrimitiveListMarker && (targetList instanceof ProtoList)) {
                ProtoList protoList = (ProtoList) targetList;
                if (!protoList.isModifiable()) {
                    targetList = protoList.mutableCopyWithCapacity(targetList.size() + size);
                    UnsafeUtil.memoryAccessor.putObject(message, offset, targetList);
                }
            }
        }
        // Elements are appended only when both lists are non-empty. When the target held none, the
        // field ends up set to the other message's list object itself, so merging three values
        // into an empty field stores that same three-element list.
        int size2 = targetList.size();
        int size3 = list.size();
        if (size2 > 0 && size3 > 0) {
            targetList.addAll(list);
        }
        if (size2 > 0) {
            list = targetList;
        }

        UnsafeUtil.memoryAccessor.putObject(message, offset, list);

    }
}
