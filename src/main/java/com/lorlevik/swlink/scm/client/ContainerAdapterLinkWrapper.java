/*
 * Carries one link between an adapter and a context as a named UI object, holding plain string
 * fields plus a raw reference map. Instances built with newContainerAdapterLinkWrapper have
 * initialize run on them. writeExternal and readExternal carry the state through object streams,
 * so both must keep the same version tag and field order. getContextType resolves contextOid
 * through the adapter utility classes to produce a container type.
 */
package com.lorlevik.swlink.scm.client;

import com.lorlevik.netmarkets.model.NmNamedObject;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

import wt.util.WTException;
import wt.util.WTRuntimeException;

public class ContainerAdapterLinkWrapper extends NmNamedObject implements Externalizable {
    /**
     * Serves both as the conceptual class name and as the class named in the InvalidClassException
     * raised by readExternal.
     */
    private static final String CLASSNAME = ContainerAdapterLinkWrapper.class.getName();
    private String adapterOid;
    private String adapterName;
    private String adapterType;
    private String contextName;
    private String contextOid;
    private String defaultView;
    private String displayName;
    /**
     * Raw map written as a single object, so every key and value must be serializable for
     * writeExternal to succeed.
     */
    private Map referenceMap;
    public static final String TYPE = "containeradapterlink";
    static final long serialVersionUID = 1L;
    /**
     * Written ahead of all other data and compared on read; a stream carrying any other value is
     * rejected before any field is assigned.
     */
    public static final long EXTERNALIZATION_VERSION_UID = 2748191315260965482L;

    public ContainerAdapterLinkWrapper() {
    }

    /**
     * Writes the version tag, then the superclass state, then eight fields in a fixed order that
     * readExternal reads back one for one. Swapping two String writes, such as adapterName and
     * adapterType, raises no error but swaps their values on read.
     */
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        super.writeExternal(output);
        output.writeObject(this.adapterName);
        output.writeObject(this.adapterType);
        output.writeObject(this.adapterOid);
        output.writeObject(this.contextName);
        output.writeObject(this.contextOid);
        output.writeObject(this.defaultView);
        output.writeObject(this.displayName);
        output.writeObject(this.referenceMap);
    }

    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // Read before the superclass state, so a mismatched stream fails before any of its data is
        // consumed.
        long version = input.readLong();
        if (version != EXTERNALIZATION_VERSION_UID) {
            throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
        } else {
            super.readExternal(input);
            this.adapterName = (String)input.readObject();
            this.adapterType = (String)input.readObject();
            this.adapterOid = (String)input.readObject();
            this.contextName = (String)input.readObject();
            this.contextOid = (String)input.readObject();
            this.defaultView = (String)input.readObject();
            this.displayName = (String)input.readObject();
            // Unchecked cast to the raw Map type; a null map written out reads back as null.
            this.referenceMap = (Map)input.readObject();
        }
    }

    public String getConceptualClassname() {
        return CLASSNAME;
    }

    public String getAdapterOid() {
        return this.adapterOid;
    }

    public void setAdapterOid(String adapterOid) {
        this.adapterOid = adapterOid;
    }

    public String getAdapterName() {
        return this.adapterName;
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }

    public String getContextName() {
        return this.contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public String getContextOid() {
        return this.contextOid;
    }

    public void setContextOid(String contextOid) {
        this.contextOid = contextOid;
    }

    public String getDefaultView() {
        return this.defaultView;
    }

    /**
     * Null or empty input is stored as "--". readExternal assigns the field directly, so only this
     * setter applies the placeholder.
     */
    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
        if (this.defaultView == null || this.defaultView.isEmpty()) {
            this.defaultView = "--";
        }

    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Runs initialize on the new instance, which the public no-arg constructor does not do;
     * Externalizable reading needs that constructor.
     */
    public static ContainerAdapterLinkWrapper newContainerAdapterLinkWrapper() throws WTException {
        ContainerAdapterLinkWrapper wrapper = new ContainerAdapterLinkWrapper();
        wrapper.initialize();
        return wrapper;
    }

    /**
     * Looks up the context object by OID and maps its conceptual class name to a container type.
     * An OID that is null, or empty after trimming, throws WTRuntimeException.
     */
    public String getContextType() {
        String oid = this.getContextOid() == null ? null : this.getContextOid().trim();
        if (oid != null && !oid.isEmpty()) {
            // The resolved object's conceptual class name, not its Java class, is what gets mapped
            // to a container type.
            String className = AdapterClientUtils.getObjectByOid(oid).getConceptualClassname();
            return AdapterAdminUtils.getContainerType(className);
        } else {
            throw new WTRuntimeException("Empty context type");
        }
    }

    public String getAdapterType() {
        return this.adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public Map getReferenceMap() {
        return this.referenceMap;
    }

    public void setReferenceMap(Map refMap) {
        this.referenceMap = refMap;
    }
}
