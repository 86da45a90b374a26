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
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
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
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

/**
 * Persistent base of ScmAdapter: name, container reference and federatable info.
 */
public abstract class _ScmAdapter extends Simple implements WTContained, Federatable, Externalizable {
	
	/**
	 * Stays fixed; stream compatibility is checked through EXTERNALIZATION_VERSION_UID, which
	 * heads each externalized stream.
	 */
	static final long serialVersionUID = 1L;
	/** Resource bundle of this package */
	final static String	RESOURCE	= "com.lorlevik.swlink.scm.scmResource";
	/**
	 * Names the concrete subclass, so introspection lookups and messages use ScmAdapter.
	 */
	final static String	CLASSNAME	= ScmAdapter.class.getName();
	
	/**
	 * Identifier of name attribute of ScmAdapter.
	 */
	public static final String NAME = "name";
	/**
	 * Maximum length of name.
	 */
	static int NAME_UPPER_LIMIT = -1;
	/**
	 * Name of the ScmAdapter
	 */
	String name;
	/**
	 * Gets the name.
	 * @return The name of this ScmAdapter.
	 */
	/* custom-getter-setter */
	public String getName() {
		return name;
	}
	/**
	 * Sets the name.
	 * @param name The new name.
	 * @throws WTPropertyVetoException if the set would violate constraints.
	 */
	/* custom-getter-setter */
	public void setName(final String name) throws WTPropertyVetoException {
		nameValidate(name);
		this.name = name;
	}
	/**
	 * Internal validation method for the name.
	 * @param value The new value.
	 * @throws WTPropertyVetoException if the value is invalid.
	 */
	void nameValidate(String value) throws WTPropertyVetoException {
			// A null, empty or whitespace-only name such as "   " is vetoed; ScmConfigSpec accepts
			// a null name.
			if (value == null || value.trim().length() == 0) {
		throw new WTPropertyVetoException("wt.fc.fcResource", "22",
		new Object[] {
		new PropertyDisplayName(CLASSNAME, "name"),
		},
		new PropertyChangeEvent(this, "name", name, value));
		} 
		// The limit is read once from the introspected "UpperLimit" and cached in a static field;
		// a value below 1 means it is not loaded yet. If introspection fails, 200 is used.
		if (NAME_UPPER_LIMIT < 1) {
		try {
		NAME_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).
				getPropertyDescriptor("name").getValue("UpperLimit")).intValue();
		} catch (WTIntrospectionException wte) {
		NAME_UPPER_LIMIT = 200;
		}}
		// The check is on stored length, which can exceed the character count. The message reports
		// the smaller of the limit and the database string cap divided by bytes per character, so
		// with a limit of 200 it shows 200 unless that quotient is lower.
		if (value != null && !PersistenceHelper.checkStoredLength(value.toString(), NAME_UPPER_LIMIT, true)) {
		throw new WTPropertyVetoException("wt.introspection.introspectionResource","20",
		new Object[] {
		new PropertyDisplayName(CLASSNAME, "name"),
		String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
		},
		new PropertyChangeEvent(this, "name", name, value));
		}}
		
		
		/**
		 * WTContainerRef.
		 * @see WTContainerRef
		 * @see WTContainer
		 */
		WTContainerRef containerReference;
		/**
		 * Gets the Container Reference.
		 * @return The container Reference of this ScmAdapter.
		 */
		/* custom-getter-setter */
		public WTContainerRef getContainerReference() {
		return (containerReference);
		}
		/**
		 * Sets the Container Reference.
		 * @param value The new value.
		 * @throws WTPropertyVetoException if the value is invalid.
		 */
		/* custom-getter-setter */
		public void setContainerReference(final WTContainerRef value) throws WTPropertyVetoException {
		containerReferenceValidate(value);
		containerReference = value;
		}
		void containerReferenceValidate(WTContainerRef value) throws WTPropertyVetoException {
		// A null reference, or one with no referenced class, is vetoed, so a container reference
		// is required.
		if (value == null || value.getReferencedClass() == null) {
		throw new WTPropertyVetoException("wt.introspection.introspectionResource", "22",
		new Object[] {
		new PropertyDisplayName(CLASSNAME, "containerReference"),
		},
		new PropertyChangeEvent(this, "containerReference", containerReference, value));
		}
    	// The referenced class must be WTContainer or one of its subtypes.
    	if (value != null && value.getReferencedClass() != null
    	&& !WTContainer.class.isAssignableFrom(value.getReferencedClass())) {
    		
    	throw new WTPropertyVetoException("wt.introspection.introspectionResource", "35",
    	new Object[] {
    	new PropertyDisplayName (CLASSNAME, "containerReference"),
    	"WTContainerRef",
    	},
    	new PropertyChangeEvent(this, "containerReference", containerReference, value));
    	}
    	}
    	/**
    	 * Gets the Container.
    	 * @return The container of this ScmAdapter.
    	 */
    	public WTContainer getContainer() {
    	// Returns null when no reference is set; the cast relies on the class check in
    	// containerReferenceValidate.
    	return (containerReference != null) ? (WTContainer)containerReference.getObject() : null;
    	}
    	/**
    	 * Sets the Container Reference.
    	 * @param value The new value.
    	 * @throws WTPropertyVetoException if the value is invalid.
    	 * @throws WTException
    	 */
    	public void setContainer(WTContainer value) throws WTPropertyVetoException, WTException {
    	// Passing null does not clear the container; it leads to a veto from
    	// containerReferenceValidate.
    	setContainerReference((value == null) ? null : WTContainerRef.newWTContainerRef(value));
    	}
    	/**
    	 * Gets the Container Name.
    	 * @return The container name of this ScmAdapter.
    	 */
    	public String getContainerName() {
    	// Returns null instead of propagating the NullPointerException when no container reference
    	// is set.
    	try{
    	return getContainerReference().getName();
    	}catch(NullPointerException e){return null;}
    	}
    	/**
    	 * federatableInfo.
    	 * @see FederatableInfo
    	 */
    	FederatableInfo federatableInfo;
    	/**
    	 * Gets the federatableInfo.
    	 * @return The federatableInfo of this ScmAdapter.
    	 */
    	/* custom-getter-setter */
    	public FederatableInfo getFederatableInfo() {
    	return federatableInfo;
    	}
    	/**
    	 * Sets the federatableInfo.
    	 * @param federatableInfo The new federatableInfo.
    	 * @throws WTPropertyVetoException if the set would violate constraints.
    	 */
    	/* custom-getter-setter */
    	public void setFederatableInfo(final FederatableInfo federatableInfo) throws WTPropertyVetoException {
    	federatableInfoValidate(federatableInfo);
    	this.federatableInfo = federatableInfo;
    	}
    	/**
    	 * Internal validation method for the federatableInfo.
    	 * @param value The new value.
    	 * @throws WTPropertyVetoException if the value is invalid.
    	 */
    	void federatableInfoValidate(FederatableInfo value) throws WTPropertyVetoException {
    	// federatableInfo is required; null is vetoed.
    	if (value == null) {
    	throw new WTPropertyVetoException("wt.fc.fcResource", "22",
    	new Object[] {
    	new PropertyDisplayName(CLASSNAME, "federatableInfo"),
    	},
    	new PropertyChangeEvent(this, "federatableInfo", federatableInfo, value));
    	}}
		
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
		// Falls back to the simple class name, for example "com.lorlevik.swlink.scm.ScmAdapter" becomes
		// "ScmAdapter".
		type = WTStringUtilities.tail(getConceptualClassname(), '.');
		}
		return type;
		}
		/*------------------------------------------------*/
		/* Externalization version UID                    */	
		/*------------------------------------------------*/
		public static final long EXTERNALIZATION_VERSION_UID = -2481799694887774131L;
		/*------------------------------------------------*/
		/* Externalizable support                         */
		/*------------------------------------------------*/
		public void writeExternal( ObjectOutput output ) throws IOException {
		// The stream layout is UID, superclass data, containerReference, name, then
		// federatableInfo. readVersion_2481799694887774131L must read in exactly this order.
		output.writeLong( EXTERNALIZATION_VERSION_UID );
		super.writeExternal( output );
		output.writeObject( containerReference );
		output.writeObject( name );
		// PDS streams never carry federatableInfo; the reader skips it for PDSObjectInput so that
		// both sides stay in step.
		if (!(output instanceof PDSObjectOutput)){
		output.writeObject( federatableInfo); /*federatableInfo is not written to PDS streams*/
		}
		}
		protected void super_writeExternal_ScmAdapter( ObjectOutput output ) throws IOException {
		super.writeExternal( output );
		}
		public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException {
		long version = input.readLong();
		// The cast requires every instance to be a ScmAdapter.
		readVersion( (ScmAdapter) this, input, version, false, false );
		}
		protected void super_readExternal_ScmAdapter( ObjectInput input ) throws IOException, ClassNotFoundException {
		super.readExternal( input );
		}
		/*------------------------------------------------*/
		/* PersistAccessor support                        */
		/*------------------------------------------------*/
		public void	writeExternal( PersistentStoreIfc output ) throws SQLException, DatastoreException {
		// Column names must match those read in readExternal(PersistentRetrieveIfc);
		// federatableInfo has no column here.
		super.writeExternal( output );
		output.writeObject( "containerReference", containerReference, WTContainerRef.class, true);
		output.setString( "name", name );				
		}
		public void	readExternal( PersistentRetrieveIfc input ) throws SQLException, DatastoreException {
		super.readExternal( input );
		containerReference = (WTContainerRef )input.readObject( "containerReference", containerReference, WTContainerRef.class, true);
		name = input.getString( "name" );
		}
		/*------------------------------------------------*/
		/* Versioned Persists                             */
		/*------------------------------------------------*/
		boolean readVersion_2481799694887774131L( ObjectInput input, long version, boolean skipSuper) throws IOException, ClassNotFoundException {
		if (!skipSuper) super.readExternal( input );
		containerReference = (WTContainerRef )input.readObject();
		name = (String)input.readObject();
		// This mirrors writeExternal: a PDS stream holds no federatableInfo, so reading one would
		// consume the wrong data.
		if (!(input instanceof PDSObjectInput)){
		federatableInfo = (FederatableInfo)input.readObject();
		}
		return true;
		}
		protected boolean readVersion( ScmAdapter self, ObjectInput input, long version, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		if ( version == EXTERNALIZATION_VERSION_UID ) {
		return readVersion_2481799694887774131L( input, version, superDone);
		}
		// readOldVersion here always throws, so the rewrite request is reached only through an
		// override that returns.
		boolean result = readOldVersion( input, version, passThrough, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return result;
		}
		protected boolean super_readVersion_ScmAdapter( _ScmAdapter self, ObjectInput input, long version, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		return super.readVersion( self, input, version, passThrough, superDone);
		}
		boolean readOldVersion( ObjectInput input, long version, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
		// Any UID other than the current one is rejected, and the message carries both values.
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version +" local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		}
}
