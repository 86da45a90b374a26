// Stand-in for the host platform: the element list behind a QueryResult.
package wt.fc;

import java.util.List;

import wt.util.WTException;

public interface ObjectVectorIfc extends List<Object> {
    void addElement(Object o) throws WTException;

    void append(ObjectVectorIfc other);
}
