// Stand-in for the host platform: a service property entry, edited locally and written to the directory.
package com.infoengine.administration.property;

import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.infoengine.util.LdapEntry;
import com.infoengine.util.LdapStore;
import com.unboundid.ldap.sdk.Entry;

public class PropertyEntry extends LdapEntry {
    PropertyEntry(Entry entry) {
        super(entry);
    }

    public static PropertyEntry newPropertyEntryObject(PropertyDirectory directory, Group group) {
        return new PropertyEntry(new Entry(""));
    }

    public void setDn(String dn) {
        entry.setDN(dn);
    }

    public void addObjectClass(String objectClass) {
        entry.addAttribute("objectClass", objectClass);
    }

    /**
     * Nothing is encrypted in this stub, so password values stay as plain text, unlike
     * Info*Engine, which encrypts them here.
     */
    public void encryptPasswords() {
    }

    public void createDn() throws IEException {
        LdapStore.add(entry);
    }

    public void update() throws IEException {
        LdapStore.update(entry);
    }

    public void refresh() throws IEException {
        Entry stored = LdapStore.read(entry.getDN());
        if (stored == null) {
            throw new IEException(LdapStore.RESOURCE, "ENTRY_NOT_FOUND", new Object[] { entry.getDN() });
        }
        entry = stored;
    }
}
