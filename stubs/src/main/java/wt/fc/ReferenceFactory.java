// Stand-in for the host platform: turns "OR:<class>:<id>" or "<class>:<id>" into a reference.
package wt.fc;

import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class ReferenceFactory {
    public WTReference getReference(String oid) throws WTException {
        ObjectIdentifier key = ObjectIdentifier.parse(oid);
        Persistable found = key == null ? null : PersistenceHelper.manager.lookup(key);
        if (found == null) {
            throw new WTException("No stored object for oid \"" + oid + "\"");
        }
        return found instanceof WTContainer ? new WTContainerRef(key) : new ObjectReference(key);
    }
}
