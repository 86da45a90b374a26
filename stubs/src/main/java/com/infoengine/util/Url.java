// Stand-in for the host platform: builds an LDAP URL (provider, DN, scope, filter).
package com.infoengine.util;

public class Url {
    private final String provider;
    private String dn = "";
    private String scope = "base";
    private String filter = "(objectClass=*)";

    public Url(String providerUrl) {
        provider = providerUrl.endsWith("/") ? providerUrl : providerUrl + "/";
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        return provider + dn + "??" + scope + "?" + filter;
    }
}
