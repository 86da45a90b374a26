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
 * Link between a ScmConfigSpec in role A ("config") and a ScmLabel in role B ("label"). It adds no
 * fields of its own, so its stream holds only the version UID and the superclass data.
 */
public abstract class _ConfigLabelLink extends ForeignKeyLink implements Externalizable {
	
	static final long serialVersionUID = 1L;
	/** Resource bundle of this package */
	final static String	RESOURCE	= "com.lorlevik.swlink.scm.scmResource";
	/**
	 * Names the concrete subclass, so introspection and messages refer to ConfigLabelLink rather
	 * than this abstract base.
	 */
	final static String	CLASSNAME	= ConfigLabelLink.class.getName();
	
	/**
	 * Role name which delivers the ScmConfigSpec object.
	 */
	public static final String CONFIG_ROLE = "config";
	/**
	 * Role name which delivers the ScmLabel object.
	 */
	public static final String LABEL_ROLE = "label";
	
	
	/**
	 * Gets the ScmConfigSpec object.
	 * @return The config of this ConfigLabelLink.
	 */
	/* custom-getter-setter */
	public ScmConfigSpec getConfig() {
		// Role A is expected to hold a ScmConfigSpec; any other object there makes this cast throw
		// ClassCastException.
		return (ScmConfigSpec) getRoleAObject( );
	}
	/**
	 * Sets the ScmConfigSpec object.
	 * @param config The new config.
	 * @throws WTPropertyVetoException if the set would violate constraints.
	 */
	/* custom-getter-setter */
	public void setConfig(final ScmConfigSpec config) throws WTPropertyVetoException {
		setRoleAObject(config);
	}
	
	
	/**
	 * Gets the ScmLabel object.
	 * @return The label of this ConfigLabelLink.
	 */
	/* custom-getter-setter */
	public ScmLabel getLabel() {
		// Role B is expected to hold a ScmLabel; any other object there makes this cast throw
		// ClassCastException.
		return (ScmLabel) getRoleBObject( );
	}
	/**
	 * Sets the ScmLabel object.
	 * @param label The new label.
	 * @throws WTPropertyVetoException if the set would violate constraints.
	 */
	/* custom-getter-setter */
	public void setLabel(final ScmLabel label) throws WTPropertyVetoException {
		setRoleBObject(label);
	}
	

	/*------------------------------------------------*/
	/* schema method                                  */
	/*------------------------------------------------*/
	
	public String getConceptualClassname() {
		return CLASSNAME;
	}
	
	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}
	
	public String getType() {
		String type;
	try {
	type = getClassInfo().getDisplayName();
	} catch (WTIntrospectionException wte) {
	type = WTStringUtilities.tail(getConceptualClassname(), '.');
	}
	return type;
	}

	/*------------------------------------------------*/
	/* Externalization version UID                    */	
	/*------------------------------------------------*/
	public static final long EXTERNALIZATION_VERSION_UID = 2454203546147727912L;
	
	/*------------------------------------------------*/
	/* Externalizable support                         */
	/*------------------------------------------------*/
	@Override
	public void writeExternal( ObjectOutput output ) throws IOException {
		// The version UID must be written first, because readExternal reads it before anything
		// else to choose the layout.
		output.writeLong( EXTERNALIZATION_VERSION_UID );
		super.writeExternal( output );
	}
	
	/**
	 * Gives the subclass a way to reach ForeignKeyLink's implementation, which it cannot call
	 * through super itself.
	 */
	protected void super_writeExternal_ConfigLabelLink( ObjectOutput output ) throws IOException {
		super.writeExternal( output );
	}
	
	@Override
	public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException {
	    long version = input.readLong();
	    // The cast requires every instance to be a ConfigLabelLink; any other subclass of this
	    // base fails here.
	    readVersion( (ConfigLabelLink) this, input, version, false, false );
	}
	
	protected void super_readExternal_ConfigLabelLink( ObjectInput input ) throws IOException, ClassNotFoundException {
	    super.readExternal( input );
	}
	
	/*------------------------------------------------*/
	/* PersistAccessor support                        */
	/*------------------------------------------------*/
	@Override
	public void writeExternal( PersistentStoreIfc output ) throws SQLException, DatastoreException  {
	    super.writeExternal( output );
	}
	
	@Override
	public void readExternal( PersistentRetrieveIfc input ) throws SQLException, DatastoreException  {
	    super.readExternal( input );
	}
	
	/*------------------------------------------------*/
	/* Versioned Persists                             */
	/*------------------------------------------------*/
	boolean readVersion2454203546147727912L( ObjectInput input, long version, boolean superDone ) throws IOException, ClassNotFoundException {
	    // With superDone set, the superclass data is left unread; this class has no fields of its
	    // own, so nothing else is read.
	    if ( !superDone ) super.readExternal( input );
	    return true;
	}
	
	protected boolean readVersion( ConfigLabelLink self, ObjectInput input, long version, boolean passThrough, boolean superDone ) throws IOException, ClassNotFoundException {
	    if ( version == EXTERNALIZATION_VERSION_UID ) {
	        return readVersion2454203546147727912L( input, version, superDone );
	    }
	    // readOldVersion here always throws, so the rewrite request below is reached only through
	    // an override that returns.
	    boolean result = readOldVersion( input, version, passThrough, superDone );
	    // Only objects read from a PDS stream are asked to be rewritten in the current layout.
	    if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
	    return result;
	}
	
	protected boolean super_readVersion_ConfigLabelLink( _ConfigLabelLink self, ObjectInput input, long version, boolean passThrough, boolean superDone ) throws IOException, ClassNotFoundException {
	    return super.readVersion( self, input, version, passThrough, superDone );
	}
	
	boolean readOldVersion( ObjectInput input, long version, boolean passThrough, boolean superDone ) throws IOException, ClassNotFoundException {
	    // Any UID other than the current one is rejected, and the message carries both values.
	    throw new InvalidClassException( CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version + 
	            " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID );
	}
}
