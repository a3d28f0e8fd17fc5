package unnamed;

import java.util.Iterator;

/** A block of statements, read by index. */
public interface ScriptBlock {
    Iterator<Integer> statementIndices();

    Expression statementAt(int index);
}
