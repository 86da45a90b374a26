// Stand-in for the host platform: a product container below an organization.
package wt.pdmlink;

import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.util.WTException;

public class PDMLinkProduct extends WTContainer {
    public PDMLinkProduct(String name, OrgContainer organization) throws WTException {
        super(name, organization);
    }
}
