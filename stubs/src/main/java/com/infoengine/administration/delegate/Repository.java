// Stand-in for the host platform: a repository entry naming its supporting adapter and task processor.
package com.infoengine.administration.delegate;

import com.infoengine.util.IEException;
import com.infoengine.util.LdapDirectory;
import com.infoengine.util.LdapEntry;
import com.infoengine.util.LdapStore;
import com.unboundid.ldap.sdk.Entry;

public class Repository extends LdapEntry {
    private final String url;

    Repository(String url, Entry entry) {
        super(entry);
        this.url = url;
    }

    public void setDescription(String description) {
        setAttributeValue("description", description);
    }

    public void setTaskProcessor(String dn) {
        setAttributeValue("taskProcessor", dn);
    }

    public void setSupportingAdapter(String dn) {
        setAttributeValue("ptcSupportingAdapter", dn);
    }

    public void setRepositoryType(String type) {
        setAttributeValue("ptcRepositoryType", type);
    }

    public void createDn() throws IEException {
        LdapStore.add(entry);
    }

    public String getSupportingAdapter() {
        return getAttributeValue("ptcSupportingAdapter");
    }

    public LdapDirectory getLdapDirectory() {
        return new LdapDirectory(url);
    }
}
