// Stand-in for the host platform: a document stored in a container.
package wt.doc;

import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class WTDocument extends WTObject implements WTContained {
    private final WTContainerRef containerReference;

    public WTDocument(WTContainer container) throws WTException {
        containerReference = WTContainerRef.newWTContainerRef(container);
    }

    public WTContainer getContainer() {
        return (WTContainer) containerReference.getObject();
    }
}
