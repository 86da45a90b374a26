package com.lorlevik.swlink.scm;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.content.Streamed;
import wt.fc.EvolvableHelper;
import wt.fc.WTObject;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PDSObjectOutput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.ufid.Federatable;
import wt.ufid.FederatableInfo;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

/**
 * Abstract base for SCM data records. Fields are persisted two ways: the Java stream form and the
 * database column form. Only quarantined, revaultSessionId and streamId are stored as columns.
 * dbFileSize, federatableInfo and fileSize travel only in streams that are not PDSObjectOutput.
 */
public abstract class _ScmData
    extends WTObject
        implements Streamed, Federatable, Externalizable
{
    static final long serialVersionUID = 1L;
    final static String RESOURCE = "com.lorlevik.swlink.scm.scmResource";
    final static String CLASSNAME = ScmData.class.getName();
    //Long fileSize
    long fileSize;
    public long getFileSize() {
        return fileSize;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    //Boolean quarantined
    boolean quarantined = false;
    public boolean isQuarantined() {
        return quarantined;
    }
    public void setQuarantined(boolean quarantined)
        throws WTPropertyVetoException
    {
        quarantinedValidate(quarantined);
        this.quarantined = quarantined;
    }
    void quarantinedValidate(boolean quarantined)
        throws WTPropertyVetoException
    {
    }
    //Long dbFileSize
    long dbFileSize;
    public long getDbFileSize() {
        return dbFileSize;
    }
    public void setDbFileSize(long dbFileSize) {
        this.dbFileSize = dbFileSize;
    }
    //Long revaultSessionId
    long revaultSessionId;
    public long getRevaultSessionId() {
        return revaultSessionId;
    }
    public void setRevaultSessionId(long revaultSessionId) {
        this.revaultSessionId = revaultSessionId;
    }
    //Long streamId
    long streamId;
    public long getStreamId() {
        return streamId;
    }
    public void setStreamId(long streamId) {
        this.streamId = streamId;
    }
    //FederatableInfo federatableInfo
    FederatableInfo federatableInfo;
    public FederatableInfo getFederatableInfo() {
        return federatableInfo;
    }
    public void setFederatableInfo(FederatableInfo federatableInfo)
        throws WTPropertyVetoException
    {
        // Validation runs before assignment, so a veto leaves the previous value in place.
        federatableInfoValidate(federatableInfo);
        this.federatableInfo = federatableInfo;
    }
    void federatableInfoValidate(FederatableInfo federatableInfo)
        throws WTPropertyVetoException
    {
        // Null is rejected, so once an instance has passed through this setter it always holds
        // non-null federatable info.
        if(federatableInfo == null) {
            throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] {
                new PropertyDisplayName(CLASSNAME, "federatableInfo")
            }, new PropertyChangeEvent(this, "federatableInfo", this.federatableInfo, federatableInfo));
        }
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
     * @return ClassInfo
     */
    public ClassInfo getClassInfo()
        throws WTIntrospectionException
    {
        return WTIntrospector.getClassInfo(getConceptualClassname());
    }
    /**
     * Gets the type
     * @return String type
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
            // If introspection fails, the type falls back to a name derived from the conceptual
            // class name, so getType never throws.
            type = WTStringUtilities.tail(getConceptualClassname(), '.');
        }
        return type;
    }
    public static final long EXTERNALIZATION_VERSION_UID = 6312012092973309398L;
    /**
     * Writes those fields annotated by this class to the given object output.
     * @param output - the stream to write to
     */
    public void writeExternal(ObjectOutput output)
        throws IOException
    {
        // The version UID is written before the superclass fields so that readExternal can read it
        // first and dispatch on it. Changing the order or set of fields written below needs a new
        // UID, or older streams will be misread.
        output.writeLong(EXTERNALIZATION_VERSION_UID);
        super.writeExternal(output);
        output.writeBoolean(quarantined);
        output.writeLong(revaultSessionId);
        output.writeLong(streamId);
        // PDS output skips these three fields. readVersion6312012092973309398L applies the same
        // test on PDSObjectInput, so both sides must change together or the stream falls out of
        // step.
        if(!(output instanceof PDSObjectOutput))
        {
            output.writeLong(dbFileSize);
            output.writeObject(federatableInfo);
            output.writeLong(fileSize);
        }
    }
    /**
     * Invokes the writeExternal in super class.
     * @param output - the stream to write to
     */
    protected void super_writeExternal_ScmData(ObjectOutput output)
        throws IOException
    {
        super.writeExternal(output);
    }
    /**
     * Reads the evolved version of the fields.
     * @param input - the stream to read from
     */
    public void readExternal(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        long versionUID = input.readLong();
        // passThrough and superDone start false because nothing past the UID has been read yet,
        // including the superclass fields.
        readVersion((ScmData)this, input, versionUID, false, false);
    }
    /**
     * Invokes the readExternal in super class.
     * @param input - the stream to read from
     */
    protected void super_readExternal_ScmData(ObjectInput input)
        throws IOException, ClassNotFoundException
    {
        super.readExternal(input);
    }
    /**
     * Writes those fields annotated by this class to the given object output.
     * @param ifc - the stream to write to
     */
    public void writeExternal(PersistentStoreIfc ifc)
        throws SQLException, DatastoreException
    {
        // Only three fields become columns here. The other three are held only in the non-PDS
        // stream form.
        super.writeExternal(ifc);
        ifc.setBoolean("quarantined", quarantined);
        ifc.setLong("revaultSessionId", revaultSessionId);
        ifc.setLong("streamId", streamId);
    }
    /**
     * Reads those fields annotated by this class from the given input.
     * @param ifc - the stream to read from
     */
    public void readExternal(PersistentRetrieveIfc ifc)
        throws SQLException, DatastoreException
    {
        super.readExternal(ifc);
        quarantined = ifc.getBoolean("quarantined");
        revaultSessionId = ifc.getLong("revaultSessionId");
        streamId = ifc.getLong("streamId");
    }
    /**
     * Reads the version 6312012092973309398 of the field.
     */
    boolean readVersion6312012092973309398L(ObjectInput input, long versionUID, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // superDone is true when a caller has already consumed the superclass fields. Reading them
        // again would shift every field that follows.
        if(!superDone)
            super.readExternal(input);
        // The read order must match writeExternal exactly: quarantined, revaultSessionId,
        // streamId, then the non-PDS trio.
        quarantined = input.readBoolean();
        revaultSessionId = input.readLong();
        streamId = input.readLong();
        if(!(input instanceof PDSObjectInput))
        {
            dbFileSize = input.readLong();
            federatableInfo = (FederatableInfo)input.readObject();
            fileSize = input.readLong();
        }
        return true;
    }
    /**
     * Reads the evolved version of the fields.
     * @param input - the stream to read from
     */
    protected boolean readVersion(ScmData self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // The current UID is read directly. Any other UID is treated as an older format.
        if(versionUID == EXTERNALIZATION_VERSION_UID)
            return readVersion6312012092973309398L(input, versionUID, superDone);
        if(versionUID == EXTERNALIZATION_VERSION_UID)
            return ((ScmData)this).readVersion6312012092973309398L(input, versionUID, superDone);
        // In this class, readOldVersion always throws. If an override returns instead and the
        // input is PDS, a rewrite of the stored blob is requested so it is saved again in the
        // current format.
        boolean result = readOldVersion(input, versionUID, passThrough, superDone);
        if(input instanceof PDSObjectInput)
            EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
        return result;
    }
    /**
     * Reads the evolved version of the fields.
     * @param input - the stream to read from
     */
    protected boolean super_readVersion_ScmData(_ScmData self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        return super.readVersion(self, input, versionUID, passThrough, superDone);
    }
    /**
     * Reads the unknown versions of the fields.
     */
    boolean readOldVersion(ObjectInput input, long versionUID, boolean passThrough, boolean superDone)
        throws IOException, ClassNotFoundException
    {
        // The message carries both the stream UID and the local UID, so a mismatch can be traced.
        throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + versionUID + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
    }
}
