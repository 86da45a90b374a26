/*
 * Gives ScmFileData its introspection and externalization hooks. For Java serialization,
 * readExternal reads the leading version UID and hands it to readVersion: a match with
 * EXTERNALIZATION_VERSION_UID goes to readVersion999153545064455332L, which reads the ScmData
 * fields unless the caller already did, and any other UID goes to readOldVersion, which in this
 * class throws InvalidClassException. Database storage writes no UID and only forwards to ScmData.
 * The super_* methods let subclasses reach the ScmData implementations past their own overrides.
 */
package com.lorlevik.swlink.scm;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTStringUtilities;

/**
 * Persistent base of ScmFileData. It adds no fields of its own, so its stream holds only the
 * version UID and the ScmData fields.
 */
public abstract class _ScmFileData extends ScmData implements Externalizable {

	static final long serialVersionUID = 1L;
	final static String RESOURCE = "com.lorlevik.swlink.scm.scmResource";
	/**
	 * CLASSNAME names the concrete ScmFileData, so getClassInfo and getType read that class's
	 * model metadata, not this abstract base's.
	 */
	final static String CLASSNAME = ScmFileData.class.getName();

	public String getConceptualClassname() {
		return CLASSNAME;
	}
	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}
	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException e) {
			// Without metadata the type falls back to a tail of the conceptual class name cut at
			// '.', so getType still returns a name instead of failing.
			return WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 999153545064455332L;

	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}
	protected void super_writeExternal_ScmFileData(ObjectOutput output) throws IOException {
		super.writeExternal(output);
	}
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long versionUID = input.readLong();
		// The cast requires this object to be a ScmFileData at run time; passThrough and superDone
		// start false, so this level reads the ScmData part of the stream itself.
		readVersion((ScmFileData) this, input, versionUID, false, false);
	}
	protected void super_readExternal_ScmFileData(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}
	public void writeExternal(PersistentStoreIfc output) throws SQLException, DatastoreException {
		super.writeExternal(output);
	}
	public void readExternal(PersistentRetrieveIfc input) throws SQLException, DatastoreException {
		super.readExternal(input);
	}
	/**
	 * superDone true means a caller has already consumed the ScmData fields; reading them again
	 * would shift every later read. Returns true once the layout is read.
	 */
	boolean readVersion999153545064455332L(ObjectInput input, long versionUID, boolean superDone) throws IOException, ClassNotFoundException {
		if (!superDone)
			super.readExternal(input);
		return true;
	}
	protected boolean readVersion(ScmFileData self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		// Only an exact match picks the current layout; a stream whose first long differs goes to
		// readOldVersion.
		if (versionUID == EXTERNALIZATION_VERSION_UID)
			return readVersion999153545064455332L(input, versionUID, superDone);
		boolean result = readOldVersion(input, versionUID, passThrough, superDone);
		// Reached only when readOldVersion returns normally, and only for PDSObjectInput streams
		// does it request the rewrite of the evolved blobbed object.
		if (input instanceof PDSObjectInput)
			EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return result;
	}
	protected boolean super_readVersion_ScmFileData(_ScmFileData self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		return super.readVersion(self, input, versionUID, passThrough, superDone);
	}
	boolean readOldVersion(ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + versionUID
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
