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
    public final static String VIEW_ROLE = "view";
    public final static String DEFAULT_SPEC_ROLE = "defaultSpec";
    public ScmView getView()
    {
        // Role A is cast to ScmView. If the link holds another type there, a ClassCastException is
        // thrown.
        return (ScmView)getRoleAObject();
    }
    public void setView(ScmView scmview)
        throws WTPropertyVetoException
    {
        // The view is stored as role A and the default spec as role B. VIEW_ROLE and
        // DEFAULT_SPEC_ROLE name these same two ends.
        setRoleAObject(scmview);
    }
    public ScmConfigSpec getDefaultSpec()
    {
        return (ScmConfigSpec)getRoleBObject();
    }
    public void setDefaultSpec(ScmConfigSpec scmconfigspec)
        throws WTPropertyVetoException
    {
        setRoleBObject(scmconfigspec);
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
    public static final long EXTERNALIZATION_VERSION_UID = 2454203546147727912L;
    /**
     * Writes the serialized form of the object
     */
    public void writeExternal(ObjectOutput objectoutput)
        throws IOException
    {
        // This class adds no fields of its own. The UID is still written so a reader can detect a
        // format change.
        objectoutput.writeLong(EXTERNALIZATION_VERSION_UID);
        super.writeExternal(objectoutput);
    }
    protected void super_writeExternal_ViewConfigLink(ObjectOutput objectoutput)
        throws IOException
    {
        super.writeExternal(objectoutput);
    }
    /**
     * Reads the serialized and evolved form of the object.
     */
    public void readExternal(ObjectInput objectinput)
        throws IOException, ClassNotFoundException
    {
        long versionUID = objectinput.readLong();
        // Reading starts with the UID, matching the order used in writeExternal.
        readVersion((ViewConfigLink)this, objectinput, versionUID, false, false);
    }
    protected void super_readExternal_ViewConfigLink(ObjectInput objectinput)
        throws IOException, ClassNotFoundException
    {
        super.readExternal(objectinput);
    }
    public void writeExternal(PersistentStoreIfc persistentstoreifc)
        throws SQLException, DatastoreException
    {
        // No columns of its own. All persisted state comes from the superclass.
        super.writeExternal(persistentstoreifc);
    }
    public void readExternal(PersistentRetrieveIfc persistentretrieveifc)
        throws SQLException, DatastoreException
    {
        super.readExternal(persistentretrieveifc);
    }
    boolean readVersion2454203546147727912L(ObjectInput objectinput, long versionUID, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // The only work for the current version is the superclass read, and it is skipped when a
        // caller has already done it.
        if(!superDone)
            super.readExternal(objectinput);
        return true;
    }
    protected boolean readVersion(ViewConfigLink viewconfiglink, ObjectInput objectinput, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // Any UID other than the current one goes to readOldVersion.
        if(versionUID == EXTERNALIZATION_VERSION_UID)
            return readVersion2454203546147727912L(objectinput, versionUID, superDone);
        // Here readOldVersion always throws, so the rewrite request applies only to an override
        // that returns normally on PDS input.
        boolean result = readOldVersion(objectinput, versionUID, passThrough, superDone);
        if((objectinput instanceof PDSObjectInput))
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return result;
    }
    protected boolean super_readVersion_ViewConfigLink(_ViewConfigLink _viewconfiglink, ObjectInput objectinput, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        return super.readVersion(_viewconfiglink, objectinput, versionUID, passThrough, superDone);
    }
    boolean readOldVersion(ObjectInput objectinput, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        throw new InvalidClassException(CLASSNAME, (new StringBuilder()).append("Local class not compatible: stream classdesc externalizationVersionUID=").append(versionUID).append(" local class externalizationVersionUID=").append(EXTERNALIZATION_VERSION_UID).toString());
    }
}
