// Stand-in for the host platform: a stored container (site > organization > product, project, library).
package wt.inf.container;

import java.util.HashSet;
import java.util.Set;

import wt.admin.AdminDomainRef;
import wt.fc.WTObject;
import wt.org.WTUser;
import wt.util.WTException;

public abstract class WTContainer extends WTObject implements WTContained {
    private final String name;
    private final WTContainerRef containerReference;
    private final AdminDomainRef systemDomainReference;
    final Set<String> administrators = new HashSet<>();

    protected WTContainer(String name, WTContainer parent) throws WTException {
        this.name = name;
        this.containerReference = parent == null ? null : WTContainerRef.newWTContainerRef(parent);
        this.systemDomainReference = new AdminDomainRef("/" + name + "/System");
    }

    public String getName() {
        return name;
    }

    public WTContainer getContainer() {
        return containerReference == null ? null : (WTContainer) containerReference.getObject();
    }

    public AdminDomainRef getSystemDomainReference() {
        return systemDomainReference;
    }

    public void addAdministrator(WTUser user) {
        administrators.add(user.getName());
    }
}
