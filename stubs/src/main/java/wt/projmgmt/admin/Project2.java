// Stand-in for the host platform: a project container below an organization.
package wt.projmgmt.admin;

import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.util.WTException;

public class Project2 extends WTContainer {
    public Project2(String name, OrgContainer organization) throws WTException {
        super(name, organization);
    }
}
