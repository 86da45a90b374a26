// Stand-in for the host platform: a reference to a stored container.
package wt.inf.container;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.util.WTException;

public class WTContainerRef extends ObjectReference {
    public WTContainerRef(ObjectIdentifier key) {
        super(key);
    }

    public static WTContainerRef newWTContainerRef(WTContainer container) throws WTException {
        return new WTContainerRef(keyOf(container));
    }

    public String getName() {
        return ((WTContainer) getObject()).getName();
    }
}
