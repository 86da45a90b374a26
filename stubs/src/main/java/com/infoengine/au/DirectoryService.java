// Stand-in for the host platform: runs an LDAP URL query against the in-process directory.
package com.infoengine.au;

import com.infoengine.object.factory.Att;
import com.infoengine.object.factory.Element;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.infoengine.util.LdapStore;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPURL;

public class DirectoryService {
    public Group queryObjects(String url) throws IEException {
        LDAPURL query = LdapStore.url(url);
        Group group = new Group("queryResults");
        for (Entry entry : LdapStore.search(query.getBaseDN().toString(), query.getScope(), query.getFilter())) {
            Element element = new Element();
            element.addAtt(new Att("dn", entry.getDN()));
            for (Attribute attribute : entry.getAttributes()) {
                Att att = new Att(attribute.getName());
                for (String value : attribute.getValues()) {
                    att.addValue(value);
                }
                element.addAtt(att);
            }
            group.addElement(element);
        }
        return group;
    }
}
