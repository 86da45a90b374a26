// Stand-in for the host platform: class name and id of a stored object.
package wt.fc;

import java.io.Serializable;

public class ObjectIdentifier implements Serializable {
    private final String classname;
    private final long id;

    public ObjectIdentifier(String classname, long id) {
        this.classname = classname;
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public long getId() {
        return id;
    }

    public String getStringValue() {
        return classname + ":" + id;
    }

    @Override
    public String toString() {
        return getStringValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectIdentifier k && k.id == id && k.classname.equals(classname);
    }

    @Override
    public int hashCode() {
        return classname.hashCode() * 31 + Long.hashCode(id);
    }
}
