// Stand-in for the host platform: a plain ObjectVectorIfc.
package wt.fc;

import java.util.Vector;

public class ObjectVector extends Vector<Object> implements ObjectVectorIfc {
    public void append(ObjectVectorIfc other) {
        addAll(other);
    }
}
