/*
 * Adds the view name to ScmData and guards its setter. setViewName checks the stored length
 * against an upper limit loaded once from model metadata and cached in a static field. Java
 * serialization writes this class's UID, then the ScmData fields, then viewName; readExternal
 * reads the UID and readVersion chooses the reader, the current layout for a matching UID and
 * readOldVersion, which throws in this class, for any other. Database storage writes viewName as a
 * named column after the ScmData columns, without a UID.
 */
package com.lorlevik.swlink.scm;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.PersistenceHelper;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

/**
 * Persistent base of ScmSpecData: SCM data that is extracted through a named view.
 */
public abstract class _ScmSpecData extends ScmData implements Externalizable {

	static final long serialVersionUID = 1L;
	final static String RESOURCE = "com.lorlevik.swlink.scm.scmResource";
	final static String CLASSNAME = ScmSpecData.class.getName();

	public static final String VIEW_NAME = "viewName";
	/**
	 * Cached limit shared by all instances; -1 means not loaded yet, so only the first setViewName
	 * call reads the metadata.
	 */
	static int VIEW_NAME_UPPER_LIMIT = -1;
	String viewName;
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) throws WTPropertyVetoException {
		viewNameValidate(viewName);
		this.viewName = viewName;
	}
	void viewNameValidate(String viewName) throws WTPropertyVetoException {
		if (VIEW_NAME_UPPER_LIMIT < 1) {
			try {
				// The limit is the UpperLimit value of the viewName property descriptor, unboxed
				// from an Integer.
				VIEW_NAME_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor("viewName").getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				// Without model metadata the view name is limited to 200 characters.
				VIEW_NAME_UPPER_LIMIT = 200;
			}
		}
		// A null view name passes unchecked. An overlong name is vetoed, and the message shows the
		// smaller of the limit and DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR, e.g. 200 when
		// the limit is 200 and the database quotient is larger.
		if (viewName != null && !PersistenceHelper.checkStoredLength(viewName.toString(), VIEW_NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] {
				new PropertyDisplayName(CLASSNAME, "viewName"), String.valueOf(Math.min(VIEW_NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
			}, new PropertyChangeEvent(this, "viewName", this.viewName, viewName));
	}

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
			return WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 4183251499728990994L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// UID, the ScmData fields (with their own UID), then viewName.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// viewName is written last, so every reader of this layout must read it after the ScmData
		// part.
		output.writeObject(viewName);
	}
	protected void super_writeExternal_ScmSpecData(ObjectOutput output) throws IOException {
		super.writeExternal(output);
	}
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long versionUID = input.readLong();
		// The cast requires this object to be a ScmSpecData at run time; superDone starts false,
		// so the ScmData fields are read at this level.
		readVersion((ScmSpecData) this, input, versionUID, false, false);
	}
	protected void super_readExternal_ScmSpecData(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}
	/**
	 * No UID is stored in the database; viewName is a column read back by the same name in the
	 * matching readExternal.
	 */
	public void writeExternal(PersistentStoreIfc output) throws SQLException, DatastoreException {
		super.writeExternal(output);
		output.setString("viewName", viewName);
	}
	public void readExternal(PersistentRetrieveIfc input) throws SQLException, DatastoreException {
		super.readExternal(input);
		viewName = input.getString("viewName");
	}
	/**
	 * superDone true skips the ScmData part, which the caller has then already read; reading it
	 * again would misplace viewName. Returns true once the layout is read.
	 */
	boolean readVersion4183251499728990994L(ObjectInput input, long versionUID, boolean superDone) throws IOException, ClassNotFoundException {
		if (!superDone)
			super.readExternal(input);
		viewName = (String) input.readObject();
		return true;
	}
	/**
	 * Only an exact UID match picks the current layout; any other UID goes to readOldVersion, and
	 * a rewrite is requested for a PDSObjectInput stream only if that call returns normally.
	 */
	protected boolean readVersion(ScmSpecData self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		if (versionUID == EXTERNALIZATION_VERSION_UID)
			return readVersion4183251499728990994L(input, versionUID, superDone);
		boolean result = readOldVersion(input, versionUID, passThrough, superDone);
		if (input instanceof PDSObjectInput)
			EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return result;
	}
	/**
	 * Lets subclasses run the ScmData version dispatch directly, past this class's override of
	 * readVersion.
	 */
	protected boolean super_readVersion_ScmSpecData(_ScmSpecData self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		return super.readVersion(self, input, versionUID, passThrough, superDone);
	}
	/**
	 * In this class any non-matching UID fails with InvalidClassException that names both UIDs, so
	 * the stream cannot be read.
	 */
	boolean readOldVersion(ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + versionUID
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
