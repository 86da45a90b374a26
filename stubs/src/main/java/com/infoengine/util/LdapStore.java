// Stand-in for the host platform: the one in-process directory (UnboundID, no network listener).
package com.infoengine.util;

import java.util.ArrayList;
import java.util.List;

import com.infoengine.au.NamingService;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPURL;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import wt.util.WTProperties;

public final class LdapStore {
    public static final String RESOURCE = "com.infoengine.util.ieResource";
    private static InMemoryDirectoryServer server;

    private LdapStore() {
    }

    private static synchronized InMemoryDirectoryServer server() throws LDAPException {
        if (server == null) {
            DN base = new DN(NamingService.getSearchBase());
            InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
            config.setSchema(null);
            config.setGenerateOperationalAttributes(false);
            InMemoryDirectoryServer s = new InMemoryDirectoryServer(config);
            s.add(new Entry(base, List.of(new Attribute("objectClass", "top"))));
            String host = setting("wt.rmi.server.hostname");
            String[] labels = host == null ? new String[0] : host.split("\\.");
            DN dn = base;
            for (int i = labels.length - 1; i >= 0; i--) {
                dn = new DN("dc=" + labels[i] + "," + dn);
                s.add(new Entry(dn, List.of(new Attribute("objectClass", "top", "domain"))));
            }
            String vm = setting("wt.federation.ie.VMName");
            if (vm != null) {
                Entry processor = new Entry("ptcServiceName=" + vm + "," + dn);
                processor.addAttribute("objectClass", "ptcApplicationService", "ptcInfoEngineAdapter");
                processor.addAttribute("ptcServiceName", vm);
                processor.addAttribute("ptcMetaType", "Windchill Adapter");
                s.add(processor);
            }
            server = s;
        }
        return server;
    }

    private static String setting(String key) {
        try {
            return WTProperties.getLocalProperties().getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static IEException error(Exception e) {
        IEException ie = new IEException(RESOURCE, "DIRECTORY_ERROR", new Object[] { e.getMessage() });
        ie.initCause(e);
        return ie;
    }

    public static LDAPURL url(String url) throws IEException {
        try {
            return new LDAPURL(url);
        } catch (LDAPException e) {
            throw error(e);
        }
    }

    public static Entry read(String dn) throws IEException {
        try {
            Entry entry = server().getEntry(dn);
            return entry == null ? null : entry.duplicate();
        } catch (LDAPException e) {
            throw error(e);
        }
    }

    public static List<Entry> search(String base, SearchScope scope, Filter filter) throws IEException {
        List<Entry> found = new ArrayList<>();
        try {
            for (SearchResultEntry e : server().search(base, scope, filter).getSearchEntries()) {
                found.add(new Entry(e.getDN(), e.getAttributes()));
            }
        } catch (LDAPException e) {
            if (e.getResultCode() != ResultCode.NO_SUCH_OBJECT) {
                throw error(e);
            }
        }
        return found;
    }

    public static void add(Entry entry) throws IEException {
        try {
            server().add(entry);
        } catch (LDAPException e) {
            throw error(e);
        }
    }

    public static void update(Entry entry) throws IEException {
        Entry stored = read(entry.getDN());
        try {
            if (stored == null) {
                server().add(entry);
            } else {
                List<Modification> changes = Entry.diff(stored, entry, true);
                if (!changes.isEmpty()) {
                    server().modify(entry.getDN(), changes);
                }
            }
        } catch (LDAPException e) {
            throw error(e);
        }
    }

    public static void delete(String dn) throws IEException {
        try {
            server().delete(dn);
        } catch (LDAPException e) {
            throw error(e);
        }
    }
}
