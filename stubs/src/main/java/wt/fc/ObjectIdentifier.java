// Stand-in for the host platform: class name and id of a stored object.
package wt.fc;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectIdentifier implements Serializable {
    private static final Pattern OID = Pattern.compile("(?:OR:)?([A-Za-z_$][\\w$.]*):(\\d{1,18})");
    private final String classname;
    private final long id;

    public ObjectIdentifier(String classname, long id) {
        this.classname = classname;
        this.id = id;
    }

    /** The identifier an "OR:<class>:<id>" or "<class>:<id>" string names, or null for any other string. */
    public static ObjectIdentifier parse(String oid) {
        Matcher m = OID.matcher(String.valueOf(oid));
        return m.matches() ? new ObjectIdentifier(m.group(1), Long.parseLong(m.group(2))) : null;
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
