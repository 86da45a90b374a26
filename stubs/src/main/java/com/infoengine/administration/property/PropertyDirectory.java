// Stand-in for the host platform: the directory of service property entries.
package com.infoengine.administration.property;

import java.util.List;

import com.infoengine.util.IEException;
import com.infoengine.util.LdapDirectory;
import com.infoengine.util.LdapStore;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.SearchScope;

public class PropertyDirectory extends LdapDirectory {
    public PropertyDirectory(String url) {
        super(url);
    }

    public PropertyEntry getPropertyEntry(String serviceName) throws IEException {
        List<Entry> found = LdapStore.search(LdapStore.url(url).getBaseDN().toString(), SearchScope.SUB,
                Filter.createEqualityFilter("ptcServiceName", serviceName));
        if (found.isEmpty()) {
            throw new IEException(LdapStore.RESOURCE, "ENTRY_NOT_FOUND", new Object[] { serviceName });
        }
        return new PropertyEntry(found.get(0));
    }
}
