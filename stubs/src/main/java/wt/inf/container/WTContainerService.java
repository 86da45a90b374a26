// Stand-in for the host platform: finds the site and organizations and checks administrators.
package wt.inf.container;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.org.WTUser;
import wt.query.QuerySpec;
import wt.util.WTException;

public class WTContainerService {
    public ExchangeContainer getExchangeContainer() throws WTException {
        QueryResult sites = PersistenceHelper.manager.find(new QuerySpec(ExchangeContainer.class));
        if (!sites.hasMoreElements()) {
            throw new WTException("No site container is stored");
        }
        return (ExchangeContainer) sites.nextElement();
    }

    public OrgContainer getOrgContainer(WTContained contained) throws WTException {
        for (WTContainer c = contained.getContainer(); c != null; c = c.getContainer()) {
            if (c instanceof OrgContainer org) {
                return org;
            }
        }
        return null;
    }

    public boolean isAdministrator(WTContainerRef container, WTUser user) throws WTException {
        for (WTContainer c = (WTContainer) container.getObject(); c != null && user != null; c = c.getContainer()) {
            if (c.administrators.contains(user.getName())) {
                return true;
            }
        }
        return false;
    }
}
