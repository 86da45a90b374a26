// Stand-in for the host platform: the oid of a UI object ("OR:<class>:<id>"); strings that are no oid become NmSimpleOids.
package com.lorlevik.netmarkets.model;

import wt.fc.ObjectIdentifier;
import wt.fc.Persistable;
import wt.fc.ReferenceFactory;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.util.WTException;

public class NmOid {
    private ObjectIdentifier oid;

    protected NmOid() {
    }

    public NmOid(ObjectIdentifier oid) {
        this.oid = oid;
    }

    public static NmOid newNmOid(String oid) {
        if (oid == null) {
            return null;
        }
        ObjectIdentifier key = ObjectIdentifier.parse(oid);
        if (key != null) {
            return new NmOid(key);
        }
        NmSimpleOid simple = new NmSimpleOid();
        simple.setInternalName(oid);
        return simple;
    }

    public static NmOid newNmOid(ObjectIdentifier oid) throws WTException {
        if (oid == null) {
            throw new WTException("No object identifier");
        }
        return new NmOid(oid);
    }

    public ObjectIdentifier getOidObject() {
        return oid;
    }

    public Object getRefObject() throws WTException {
        return oid == null ? null : new ReferenceFactory().getReference(toString()).getObject();
    }

    public Persistable getContainerObject() throws WTException {
        Object object = getRefObject();
        if (object instanceof WTContained && !(object instanceof WTContainer)) {
            return ((WTContained) object).getContainer();
        }
        return (Persistable) object;
    }

    @Override
    public String toString() {
        return oid == null ? "" : "OR:" + oid.getStringValue();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NmOid && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
