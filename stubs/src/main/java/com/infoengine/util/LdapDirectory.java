// Stand-in for the host platform: a directory, named by an LDAP URL, of the in-process directory.
package com.infoengine.util;

import com.unboundid.ldap.sdk.Entry;

public class LdapDirectory {
    protected final String url;

    public LdapDirectory(String url) {
        this.url = url;
    }

    public LdapEntry getEntry(String dn) {
        try {
            Entry entry = LdapStore.read(dn);
            return entry == null ? null : new LdapEntry(entry);
        } catch (IEException e) {
            return null;
        }
    }
}
