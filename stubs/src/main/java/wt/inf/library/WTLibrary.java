// Stand-in for the host platform: a library container below an organization.
package wt.inf.library;

import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.util.WTException;

public class WTLibrary extends WTContainer {
    public WTLibrary(String name, OrgContainer organization) throws WTException {
        super(name, organization);
    }
}
