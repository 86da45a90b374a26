// Stand-in for the host platform: turns "OR:<class>:<id>" or "<class>:<id>" into a reference.
package wt.fc;

import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class ReferenceFactory {
    public WTReference getReference(String oid) throws WTException {
        String s = oid != null && oid.startsWith("OR:") ? oid.substring(3) : String.valueOf(oid);
        int colon = s.lastIndexOf(':');
        Persistable found = null;
        ObjectIdentifier key = null;
        if (colon > 0) {
            try {
                key = new ObjectIdentifier(s.substring(0, colon), Long.parseLong(s.substring(colon + 1)));
                found = PersistenceHelper.manager.lookup(key);
            } catch (NumberFormatException e) {
                found = null;
            }
        }
        if (found == null) {
            throw new WTException("No stored object for oid \"" + oid + "\"");
        }
        return found instanceof WTContainer ? new WTContainerRef(key) : new ObjectReference(key);
    }
}
