// Stand-in for the host platform: an organization container below the site.
package wt.inf.container;

import wt.util.WTException;

public class OrgContainer extends WTContainer {
    public OrgContainer(String name, ExchangeContainer site) throws WTException {
        super(name, site);
    }
}
