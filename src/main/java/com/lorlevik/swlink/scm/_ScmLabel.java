/*
 * Holds a label's text, its order and the config spec it belongs to, and guards the setters.
 * setLabel checks the stored length against an upper limit read once from model metadata;
 * setConfig wraps the spec in an ObjectReference and hands it to setConfigReference, whose check
 * vetoes null and any reference that is not to a ScmConfigSpec. Java serialization writes the UID,
 * then the WTObject fields, then configReference, label and labelOrder, and the reader for the
 * matching UID reads them back in that order. Database storage writes the same three fields as
 * named columns, with no UID.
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
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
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

/**
 * Persistent base of ScmLabel: the label text, its order within the config spec and the
 * reference to that config spec (role "config" of ConfigLabelLink).
 */
public abstract class _ScmLabel extends WTObject implements Externalizable {

	static final long serialVersionUID = 1L;
	final static String RESOURCE = "com.lorlevik.swlink.scm.scmResource";
	final static String CLASSNAME = ScmLabel.class.getName();

	public static final String LABEL = "label";
	/**
	 * Cached limit shared by all instances; -1 means not loaded yet, so the first setLabel call
	 * loads it and later calls reuse it.
	 */
	static int LABEL_UPPER_LIMIT = -1;
	String label;
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) throws WTPropertyVetoException {
		labelValidate(label);
		this.label = label;
	}
	void labelValidate(String label) throws WTPropertyVetoException {
		if (LABEL_UPPER_LIMIT < 1) {
			try {
				// The limit is the UpperLimit value of the label property descriptor, unboxed from
				// an Integer.
				LABEL_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor("label").getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException e) {
				// Without model metadata the label is limited to 200 characters.
				LABEL_UPPER_LIMIT = 200;
			}
		}
		// A null label passes unchecked. When the stored length is over the limit the veto reports
		// the smaller of the limit and DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR, e.g. 200
		// when the limit is 200 and the database quotient is larger; the event carries the old and
		// the new value.
		if (label != null && !PersistenceHelper.checkStoredLength(label.toString(), LABEL_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] {
				new PropertyDisplayName(CLASSNAME, "label"), String.valueOf(Math.min(LABEL_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
			}, new PropertyChangeEvent(this, "label", this.label, label));
	}

	public static final String LABEL_ORDER = "labelOrder";
	int labelOrder;
	public int getLabelOrder() {
		return labelOrder;
	}
	/**
	 * Any int is accepted here, including negatives and duplicates; nothing checks the order
	 * against the other labels of the spec.
	 */
	public void setLabelOrder(int labelOrder) throws WTPropertyVetoException {
		this.labelOrder = labelOrder;
	}

	public static final String CONFIG = "config";
	public static final String CONFIG_REFERENCE = "configReference";
	ObjectReference configReference;
	public ScmConfigSpec getConfig() {
		// The reference is resolved on each call; null comes back only while no reference has been
		// set, because the setter vetoes null.
		return configReference != null ? (ScmConfigSpec) configReference.getObject() : null;
	}
	public ObjectReference getConfigReference() {
		return configReference;
	}
	public void setConfig(ScmConfigSpec config) throws WTPropertyVetoException, WTException {
		// A null spec turns into a null reference, which configReferenceValidate vetoes, so this
		// setter cannot clear the config.
		setConfigReference(config == null ? null : ObjectReference.newObjectReference(config));
	}
	public void setConfigReference(ObjectReference configReference) throws WTPropertyVetoException {
		configReferenceValidate(configReference);
		this.configReference = configReference;
	}
	void configReferenceValidate(ObjectReference ref) throws WTPropertyVetoException {
		// The config spec is required: a null reference, or one with no referenced class, is vetoed.
		if (ref == null || ref.getReferencedClass() == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] {
				new PropertyDisplayName(CLASSNAME, "configReference")
			}, new PropertyChangeEvent(this, "configReference", configReference, ref));
		// Any class assignable to ScmConfigSpec passes, subclasses included; a reference to any
		// other class, e.g. a ScmLabel, is vetoed.
		if (!ScmConfigSpec.class.isAssignableFrom(ref.getReferencedClass()))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "35", new Object[] {
				new PropertyDisplayName(CLASSNAME, "configReference"), "ObjectReference"
			}, new PropertyChangeEvent(this, "configReference", configReference, ref));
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

	public static final long EXTERNALIZATION_VERSION_UID = -4104832821575414560L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// UID, superclass fields, then the own fields in the order readVersion reads them.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(configReference);
		output.writeObject(label);
		output.writeInt(labelOrder);
	}
	protected void super_writeExternal_ScmLabel(ObjectOutput output) throws IOException {
		super.writeExternal(output);
	}
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long versionUID = input.readLong();
		readVersion((ScmLabel) this, input, versionUID, false, false);
	}
	protected void super_readExternal_ScmLabel(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}
	/**
	 * Database storage matches fields by column name, so no version UID is written; the WTObject
	 * columns come first through super.
	 */
	public void writeExternal(PersistentStoreIfc output) throws SQLException, DatastoreException {
		super.writeExternal(output);
		output.writeObject("configReference", configReference, ObjectReference.class, true);
		output.setString("label", label);
		output.setLong("labelOrder", labelOrder);
	}
	public void readExternal(PersistentRetrieveIfc input) throws SQLException, DatastoreException {
		super.readExternal(input);
		configReference = (ObjectReference) input.readObject("configReference", configReference, ObjectReference.class, true);
		label = input.getString("label");
		// The column holds labelOrder as a long, and the int cast keeps its low 32 bits, so values
		// written from the int field come back unchanged.
		labelOrder = (int) input.getLong("labelOrder");
	}
	/**
	 * Reads the current layout: the WTObject part unless superDone says the caller already read
	 * it, then reference, label and order, each with the read call that matches its write.
	 */
	boolean readVersion_4104832821575414560L(ObjectInput input, long versionUID, boolean superDone) throws IOException, ClassNotFoundException {
		if (!superDone)
			super.readExternal(input);
		configReference = (ObjectReference) input.readObject();
		label = (String) input.readObject();
		labelOrder = input.readInt();
		return true;
	}
	/**
	 * A matching UID reads the current layout; any other UID goes to readOldVersion, and only if
	 * that returns, a PDSObjectInput stream gets a rewrite request.
	 */
	protected boolean readVersion(ScmLabel self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		if (versionUID == EXTERNALIZATION_VERSION_UID)
			return readVersion_4104832821575414560L(input, versionUID, superDone);
		boolean result = readOldVersion(input, versionUID, passThrough, superDone);
		if (input instanceof PDSObjectInput)
			EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return result;
	}
	protected boolean super_readVersion_ScmLabel(_ScmLabel self, ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		return super.readVersion(self, input, versionUID, passThrough, superDone);
	}
	/**
	 * In this class any UID other than the current one fails here, with both UIDs in the message,
	 * so older or foreign streams cannot be read.
	 */
	boolean readOldVersion(ObjectInput input, long versionUID, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + versionUID
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
