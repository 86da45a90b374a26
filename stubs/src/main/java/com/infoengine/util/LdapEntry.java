// Stand-in for the host platform: an entry of the in-process directory, edited locally and written back.
package com.infoengine.util;

import com.unboundid.ldap.sdk.Entry;

public class LdapEntry {
    protected Entry entry;

    protected LdapEntry(Entry entry) {
        this.entry = entry;
    }

    public void addAttributeValue(String name, String value) {
        if (value != null) {
            entry.addAttribute(name, value);
        }
    }

    public void setAttributeValue(String name, String value) {
        if (value == null) {
            entry.removeAttribute(name);
        } else {
            entry.setAttribute(name, value);
        }
    }

    public String getAttributeValue(String name) {
        return entry.getAttributeValue(name);
    }

    public void delete() throws IEException {
        LdapStore.delete(entry.getDN());
    }
}
