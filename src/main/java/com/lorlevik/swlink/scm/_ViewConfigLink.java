/*
 * Abstract foreign-key link whose role A is a ScmView and role B a ScmConfigSpec; the typed
 * accessors only cast or pass through ForeignKeyLink's role objects. It adds no fields, so both
 * persistence forms just delegate to the superclass, and the stream form is preceded by a version
 * UID that is checked on read.
 */
package com.lorlevik.swlink.scm;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.ForeignKeyLink;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

/**
 * This is a linking class which links the Configspecs to the Scmview object.
 *
 */
public abstract class _ViewConfigLink
    extends ForeignKeyLink
        implements Externalizable
{
    static final long serialVersionUID = 1L;
    final static String RESOURCE = "com.lorlevik.swlink.scm.scmResource";
    final static String CLASSNAME = ViewConfigLink.class.getName();
    /**
     * Role name constants: "view" is role A and "defaultSpec" is role B.
     */
    public final static String VIEW_ROLE = "view";
    public final static String DEFAULT_SPEC_ROLE = "defaultSpec";
    public ScmView getView()
    {
        // The cast throws ClassCastException if role A holds an object that is not a ScmView.
        return (ScmView)getRoleAObject();
    }
    public void setView(ScmView view)
        throws WTPropertyVetoException
    {
        setRoleAObject(view);
    }
    public ScmConfigSpec getDefaultSpec()
    {
        // Likewise, the cast fails if role B holds something other than a ScmConfigSpec.
        return (ScmConfigSpec)getRoleBObject();
    }
    public void setDefaultSpec(ScmConfigSpec defaultSpec)
        throws WTPropertyVetoException
    {
        setRoleBObject(defaultSpec);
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
     */
    public ClassInfo getClassInfo()
        throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }
    /**
     * Gets the type
     * @return type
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
     * Written first in the stream form and compared on read; a mismatch makes readOldVersion throw
     * InvalidClassException.
     */
    public static final long EXTERNALIZATION_VERSION_UID = 2454203546147727912L;
    /**
     * Writes the serialized form of the object
     */
    public void writeExternal(ObjectOutput output)
        throws IOException
    {
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        // With no fields of its own, the stream form is this UID followed only by ForeignKeyLink's
        // state.
        super.writeExternal(output);
    }
    protected void super_writeExternal_ViewConfigLink(ObjectOutput output)
        throws IOException
    {
        super.writeExternal(output);
    }
    /**
     * Reads the serialized and evolved form of the object.
     */
    public void readExternal(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        long versionUID = input.readLong();
        // superDone is false, so readVersion has ForeignKeyLink read its state after the UID.
        readVersion((ViewConfigLink)this, input, versionUID, false, false);
    }
    protected void super_readExternal_ViewConfigLink(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        super.readExternal(input);
    }
    public void writeExternal(PersistentStoreIfc output)
        throws SQLException, DatastoreException
    {
        // Nothing is added to the datastore form; role data is left entirely to ForeignKeyLink.
        super.writeExternal(output);
    }
    public void readExternal(PersistentRetrieveIfc input)
        throws SQLException, DatastoreException
    {
        super.readExternal(input);
    }
    boolean readVersion2454203546147727912L(ObjectInput input, long versionUID, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // When superDone is true, the caller has already read the superclass state, so nothing
        // remains to read for this version.
        if(!superDone)
            super.readExternal(input);
        return true;
    }
    protected boolean readVersion(ViewConfigLink self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        if(versionUID == EXTERNALIZATION_VERSION_UID)
            return readVersion2454203546147727912L(input, versionUID, superDone);
        // Any UID other than the current one ends here; in this class readOldVersion always
        // throws, so the rewrite request runs only if an override returns normally.
        boolean result = readOldVersion(input, versionUID, passThrough, superDone);
        if(input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return result;
    }
    protected boolean super_readVersion_ViewConfigLink(_ViewConfigLink self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        return super.readVersion(self, input, versionUID, passThrough, superDone);
    }
    boolean readOldVersion(ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // The message names both the stream's UID and the local UID.
        throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + versionUID + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }
}
