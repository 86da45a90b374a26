// Stand-in for the host platform: a UI object identified by its NmOid.
package com.lorlevik.netmarkets.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NmObject implements Externalizable {
    private NmOid oid;

    public NmObject() {
    }

    public static NmObject newNmObject(NmOid oid) {
        NmObject object = new NmObject();
        object.setOid(oid);
        return object;
    }

    public NmOid getOid() {
        return oid;
    }

    public void setOid(NmOid oid) {
        this.oid = oid;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(oid == null ? null : oid.toString());
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        oid = NmOid.newNmOid((String) in.readObject());
    }
}
