// Stand-in for the host platform: an enumeration over found objects.
package wt.fc;

public class QueryResult {
    private final ObjectVectorIfc elements;
    private int next;

    public QueryResult(ObjectVectorIfc elements) {
        this.elements = elements;
    }

    public boolean hasMoreElements() {
        return next < elements.size();
    }

    public Object nextElement() {
        return elements.get(next++);
    }

    public int size() {
        return elements.size();
    }

    public ObjectVectorIfc getObjectVectorIfc() {
        return elements;
    }
}
