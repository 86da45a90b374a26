// Stand-in for the host platform: a reference to a stored object by its ObjectIdentifier.
package wt.fc;

import java.io.Serializable;

import wt.util.WTException;

public class ObjectReference implements WTReference, Serializable {
    final ObjectIdentifier key;

    public ObjectReference(ObjectIdentifier key) {
        this.key = key;
    }

    public static ObjectReference newObjectReference(Persistable obj) throws WTException {
        return new ObjectReference(keyOf(obj));
    }

    protected static ObjectIdentifier keyOf(Persistable obj) throws WTException {
        ObjectIdentifier key = obj == null ? null : obj.getPersistInfo().getObjectIdentifier();
        if (key == null) {
            throw new WTException("Object is not persistent: " + obj);
        }
        return key;
    }

    public Persistable getObject() {
        return PersistenceHelper.manager.lookup(key);
    }

    public Object getKey() {
        return key;
    }

    public Class getReferencedClass() {
        try {
            return Class.forName(key.getClassname());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "OR:" + key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectReference r && r.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
