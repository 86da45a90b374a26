// Stand-in for the host platform: an oid made of an internal name (e.g. a new table row).
package com.lorlevik.netmarkets.model;

public class NmSimpleOid extends NmOid {
    private String internalName;

    public NmSimpleOid() {
    }

    public void setInternalName(String name) {
        internalName = name;
    }

    public String getInternalName() {
        return internalName;
    }

    @Override
    public String toString() {
        return internalName == null ? "" : internalName;
    }
}
