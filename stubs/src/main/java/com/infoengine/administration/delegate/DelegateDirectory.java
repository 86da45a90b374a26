// Stand-in for the host platform: the directory of repository (delegate) entries.
package com.infoengine.administration.delegate;

import com.infoengine.util.IEException;
import com.infoengine.util.LdapStore;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.RDN;

public class DelegateDirectory {
    private final String url;

    public DelegateDirectory(String url) {
        this.url = url;
    }

    public Repository getRepository(String name) {
        if (name == null) {
            return null;
        }
        try {
            Entry entry = LdapStore.read(dn(name));
            return entry == null ? null : new Repository(url, entry);
        } catch (IEException e) {
            return null;
        }
    }

    public Repository newRepository(String name) throws IEException {
        Entry entry = new Entry(dn(name));
        entry.addAttribute("objectClass", "ptcRepositoryDefinition");
        entry.addAttribute("ptcDisplayName", name);
        return new Repository(url, entry);
    }

    private String dn(String name) throws IEException {
        return new DN(new RDN("cn", name), LdapStore.url(url).getBaseDN()).toString();
    }
}
