/*
 * Abstract persistent base for a named view that holds a name, a description, an internal flag, an
 * optional reference to a default ScmConfigSpec and a required container reference. Each validated
 * setter runs its matching validate method first, so a rejected value throws
 * WTPropertyVetoException and leaves the field unchanged. The stream form writes a version UID,
 * then Simple's state, then this class's fields in a fixed order. readExternal reads the UID and
 * passes it to readVersion, which reads the fields back in that same order. The datastore form
 * instead sets named columns.
 */
package com.lorlevik.swlink.scm;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.enterprise.Simple;
import wt.fc.EvolvableHelper;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

public abstract class _ScmView
    extends Simple
        implements WTContained, Externalizable
{
    static final long serialVersionUID = 1L;
    final static String RESOURCE = "com.lorlevik.swlink.scm.scmResource";
    final static String CLASSNAME = ScmView.class.getName();
    public final static String NAME = "name";
    /**
     * Cached length limit shared by every instance because it is static; -1 means it has not been
     * looked up yet, so nameValidate fills it from the introspected "UpperLimit" property on first
     * use.
     */
    static int NAME_UPPER_LIMIT = -1;
    String name;
    public String getName() {
        return name;
    }
    public void setName(String name)
        throws WTPropertyVetoException
    {
        nameValidate(name);
        this.name = name;
    }
    void nameValidate(String name)
        throws WTPropertyVetoException
    {
        // Any value below 1 counts as unset, so the lookup repeats until a positive limit is
        // stored; the fallback of 200 is positive, so a failed lookup is not retried.
        if(NAME_UPPER_LIMIT < 1)
            try
            {
                NAME_UPPER_LIMIT = ((Integer)WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor("name").getValue("UpperLimit")).intValue();
            }
            catch(WTIntrospectionException e)
            {
                NAME_UPPER_LIMIT = 200;
            }
        // Null is accepted and only non-null names are length-checked; the limit shown in the
        // message is the smaller of the cached limit and DB_MAX_SQL_STRING_SIZE /
        // DB_MAX_BYTES_PER_CHAR, so a limit of 200 is reported as 200 whenever that quotient is
        // larger.
        if(name != null && !PersistenceHelper.checkStoredLength(name.toString(), NAME_UPPER_LIMIT, true))
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] {
                new PropertyDisplayName(CLASSNAME, "name"), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
            }, new PropertyChangeEvent(this, "name", this.name, name));
    }
    public final static String DESCRIPTION = "description";
    /**
     * Lazily cached in the same way as NAME_UPPER_LIMIT, with 4000 as the fallback that
     * descriptionValidate stores when introspection fails.
     */
    static int DESCRIPTION_UPPER_LIMIT = -1;
    String description;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description)
        throws WTPropertyVetoException
    {
        descriptionValidate(description);
        this.description = description;
    }
    void descriptionValidate(String description)
        throws WTPropertyVetoException
    {
        if(DESCRIPTION_UPPER_LIMIT < 1)
            try
            {
                DESCRIPTION_UPPER_LIMIT = ((Integer)WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor("description").getValue("UpperLimit")).intValue();
            }
            catch(WTIntrospectionException e)
            {
                DESCRIPTION_UPPER_LIMIT = 4000;
            }
        if(description != null && !PersistenceHelper.checkStoredLength(description.toString(), DESCRIPTION_UPPER_LIMIT, true))
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] {
                new PropertyDisplayName(CLASSNAME, "description"), String.valueOf(Math.min(DESCRIPTION_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
            }, new PropertyChangeEvent(this, "description", this.description, description));
    }
    public final static String INTERNAL = "internal";
    boolean internal = false;
    public boolean isInternal() {
        return internal;
    }
    /**
     * Unlike the other setters, this one runs no validation, so any value is accepted.
     */
    public void setInternal(boolean internal) {
        this.internal = internal;
    }
    public final static String DEFAULT_SPEC = "defaultSpec";
    public final static String DEFAULT_SPEC_REFERENCE = "defaultSpecReference";
    /**
     * The default spec is kept as a reference, not as the object; getDefaultSpec resolves it on
     * every call and returns null when no reference is set.
     */
    ObjectReference defaultSpecReference;
    public ScmConfigSpec getDefaultSpec()
    {
        return defaultSpecReference != null ? (ScmConfigSpec)defaultSpecReference.getObject() : null;
    }
    public ObjectReference getDefaultSpecReference() {
        return defaultSpecReference;
    }
    public void setDefaultSpec(ScmConfigSpec defaultSpec)
        throws WTPropertyVetoException, WTException
    {
        // A null spec clears the reference; otherwise the spec is wrapped first, which may throw
        // WTException, and the wrapped reference then goes through the normal validation.
        setDefaultSpecReference(defaultSpec == null ? null : ObjectReference.newObjectReference(defaultSpec));
    }
    public void setDefaultSpecReference(ObjectReference specReference)
        throws WTPropertyVetoException
    {
        defaultSpecReferenceValidate(specReference);
        defaultSpecReference = specReference;
    }
    void defaultSpecReferenceValidate(ObjectReference specReference)
        throws WTPropertyVetoException
    {
        // A null reference, or one whose referenced class is unknown, passes; otherwise the class
        // must be ScmConfigSpec or a subtype, and anything else is vetoed with key "35".
        if(specReference != null && specReference.getReferencedClass() != null && !ScmConfigSpec.class.isAssignableFrom(specReference.getReferencedClass()))
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "35", new Object[] {
                new PropertyDisplayName(CLASSNAME, "defaultSpecReference"), "ObjectReference"
            }, new PropertyChangeEvent(this, "defaultSpecReference", defaultSpecReference, defaultSpecReference));
    }
    WTContainerRef containerReference;
    public String getContainerName()
    {
        String containerName;
        try
        {
            // When no container reference is set, the resulting NullPointerException is caught, so
            // callers get null rather than an exception.
            containerName = getContainerReference().getName();
        }
        catch(NullPointerException e)
        {
            containerName = null;
        }
        return containerName;
    }
    public WTContainer getContainer()
    {
        return containerReference != null ? (WTContainer)containerReference.getObject() : null;
    }
    public WTContainerRef getContainerReference() {
        return containerReference;
    }
    public void setContainer(WTContainer container)
        throws WTPropertyVetoException, WTException
    {
        setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
    }
    public void setContainerReference(WTContainerRef containerRef)
        throws WTPropertyVetoException
    {
        containerReferenceValidate(containerRef);
        containerReference = containerRef;
    }
    void containerReferenceValidate(WTContainerRef containerRef)
        throws WTPropertyVetoException
    {
        // The container is mandatory: a null reference, or one with no referenced class, is vetoed
        // with key "22", so setContainer(null) always fails here.
        if(containerRef == null || containerRef.getReferencedClass() == null)
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22", new Object[] {
                new PropertyDisplayName(CLASSNAME, "containerReference")
            }, new PropertyChangeEvent(this, "containerReference", containerReference, containerReference));
        // Once the reference is present, its class must be WTContainer or a subtype, otherwise the
        // veto uses key "35".
        if(containerRef != null && containerRef.getReferencedClass() != null && !WTContainer.class.isAssignableFrom(containerRef.getReferencedClass()))
            throw new WTPropertyVetoException("wt.introspection.introspectionResource", "35", new Object[] {
                new PropertyDisplayName(CLASSNAME, "containerReference"), "WTContainerRef"
            }, new PropertyChangeEvent(this, "containerReference", containerReference, containerReference));
    }
    /**
     * Gets the conceptual classname
     */
    public String getConceptualClassname()
    {
        return CLASSNAME;
    }
    /**
     * Gets the ClassInfo
     * @return classInfo 
     */
    public ClassInfo getClassInfo()
        throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }
    /**
     * Gets the type
     */
    public String getType()
    {
        String type;
        try
        {
            type = getClassInfo().getDisplayName();
        }
        catch(WTIntrospectionException e)
        {
            type = WTStringUtilities.tail(getConceptualClassname(), '.');
        }
        return type;
    }
    /**
     * First long of the stream form; readVersion compares it with the value read back, and any
     * other value goes to readOldVersion, which throws InvalidClassException naming both UIDs.
     */
    public static final long EXTERNALIZATION_VERSION_UID = -4897057664563006202L;
    /**
     * Writes the serialized form of the object
     */
    public void writeExternal(ObjectOutput output)
        throws IOException
    {
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        // Simple's state comes before this class's fields, and readVersion_4897057664563006202L
        // reads them in the same order, so reordering these writes breaks reading of existing
        // streams.
        super.writeExternal(output);
        output.writeObject(containerReference);
        output.writeObject(defaultSpecReference);
        output.writeObject(description);
        output.writeBoolean(internal);
        output.writeObject(name);
    }
    /**
     * Lets a subclass that overrides writeExternal still call Simple's implementation directly,
     * skipping this class's fields.
     */
    protected void super_writeExternal_ScmView(ObjectOutput output)
        throws IOException
    {
        super.writeExternal(output);
    }
    public void readExternal(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        long versionUID = input.readLong();
        // superDone is false, so Simple's fields are read from the stream before this class's own
        // fields.
        readVersion((ScmView)this, input, versionUID, false, false);
    }
    protected void super_readExternal_ScmView(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        super.readExternal(input);
    }
    public void writeExternal(PersistentStoreIfc output)
        throws SQLException, DatastoreException
    {
        // The datastore form writes named columns and no version UID; the two references are
        // stored with their declared reference types.
        super.writeExternal(output);
        output.writeObject("containerReference", containerReference, WTContainerRef.class, true);
        output.writeObject("defaultSpecReference", defaultSpecReference, ObjectReference.class, true);
        output.setString("description", description);
        output.setBoolean("internal", internal);
        output.setString("name", name);
    }
    public void readExternal(PersistentRetrieveIfc input)
        throws SQLException, DatastoreException
    {
        super.readExternal(input);
        // Column names must match those used in writeExternal(PersistentStoreIfc), or values are
        // lost on retrieval.
        containerReference = (WTContainerRef)input.readObject("containerReference", containerReference, WTContainerRef.class, true);
        defaultSpecReference = (ObjectReference)input.readObject("defaultSpecReference", defaultSpecReference, ObjectReference.class, true);
        description = input.getString("description");
        internal = input.getBoolean("internal");
        name = input.getString("name");
    }
    boolean readVersion_4897057664563006202L(ObjectInput input, long versionUID, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        if(!superDone)
            super.readExternal(input);
        // The read order must match writeExternal: container, default spec, description, internal,
        // then name.
        containerReference = (WTContainerRef)input.readObject();
        defaultSpecReference = (ObjectReference)input.readObject();
        description = (String)input.readObject();
        internal = input.readBoolean();
        name = (String)input.readObject();
        return true;
    }
    protected boolean readVersion(ScmView self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        if(versionUID == EXTERNALIZATION_VERSION_UID)
            return readVersion_4897057664563006202L(input, versionUID, superDone);
        if(versionUID == EXTERNALIZATION_VERSION_UID)
            return ((ScmView)this).readVersion_4897057664563006202L(input, versionUID, superDone);
        // Reached for any UID other than the current one; readOldVersion here always throws, so
        // the rewrite request below runs only when an override returns normally.
        boolean result = readOldVersion(input, versionUID, passThrough, superDone);
        if(input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return result;
    }
    /**
     * Gives subclasses access to Simple's readVersion, because their own super call would resolve
     * to this class's version.
     */
    protected boolean super_readVersion_ScmView(_ScmView self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        return super.readVersion(self, input, versionUID, passThrough, superDone);
    }
    boolean readOldVersion(ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + versionUID + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }
}
