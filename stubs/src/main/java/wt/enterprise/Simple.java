// Stand-in for the host platform: a stored object with an administrative domain.
package wt.enterprise;

import wt.admin.AdminDomainRef;
import wt.fc.WTObject;

public abstract class Simple extends WTObject {
    private AdminDomainRef domainRef;

    public void setDomainRef(AdminDomainRef domainRef) {
        this.domainRef = domainRef;
    }
}
