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
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTStringUtilities;

/**
 * Persistent base of ScmConfigSpec: name, description, branch name and container reference.
 */
public abstract class _ScmConfigSpec extends Simple implements WTContained, Externalizable {
	
	/**
	 * Stays fixed; stream compatibility is checked through EXTERNALIZATION_VERSION_UID, which
	 * heads each externalized stream.
	 */
	static final long serialVersionUID = 1L;
	/** Resource bundle of this package */
	final static String	RESOURCE	= "com.lorlevik.swlink.scm.scmResource";
	/**
	 * Names the concrete subclass, so introspection lookups and messages use ScmConfigSpec.
	 */
	final static String	CLASSNAME	= ScmConfigSpec.class.getName();
	
	/**
	 * This property represents the name of the ConfigSpec.
	 */
	public static final String NAME = "name";
	/**
	 * Maximum length of name.
	 */
	static int NAME_UPPER_LIMIT = -1;
	/**
	 * <PRE>
	 * This property represents the name of the ConfigSpec.
	 * </PRE>
	 */
	String name;
	/**
	 * Gets the name.
	 * @return The name of this ScmConfigSpec.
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
		// The limit is read once from the introspected "UpperLimit" and cached; a value below 1
		// means it is not loaded yet, and 200 is used if introspection fails. Null and blank names
		// pass, unlike in ScmAdapter.
		if (NAME_UPPER_LIMIT < 1) {
		try {
		NAME_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).
				getPropertyDescriptor("name").getValue("UpperLimit")).intValue();
		} catch (WTIntrospectionException wte) {
		NAME_UPPER_LIMIT = 200;
		}}
		// The check is on stored length; the message reports the smaller of the limit and the
		// database string cap divided by bytes per character.
		if (value != null && !PersistenceHelper.checkStoredLength(value.toString(), NAME_UPPER_LIMIT, true)) {
		throw new WTPropertyVetoException("wt.introspection.introspectionResource","20",
		new Object[] {
		new PropertyDisplayName(CLASSNAME, "name"),
		String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
		},
		new PropertyChangeEvent(this, "name", name, value));
		}}
		
		
		/**
		 * Identifier of description attribute.
		 */
		public static final String DESCRIPTION = "description";
		/**
		 * Maximum length of description.
		 */
		static int DESCRIPTION_UPPER_LIMIT = -1;
		/**
		 * A long description of this ConfigSpec
		 */
		String description;
		
		
		/**
		 * Gets the description.
		 * @return The description of this ScmConfigSpec.
		 */
		/* custom-getter-setter */
		public String getDescription() {
			return description;
		}
		/**
		 * Sets the description.
		 * @param description The new description.
		 * @throws WTPropertyVetoException if the set would violate constraints.
		 */
		/* custom-getter-setter */
		public void setDescription(final String description) throws WTPropertyVetoException {
			descriptionValidate(description);
			this.description = description;
		}
		/**
		 * Internal validation method for the description.
		 * @param value The new value.
		 * @throws WTPropertyVetoException if the value is invalid.
		 */
		void descriptionValidate(String value) throws WTPropertyVetoException {
			// The description is cached the same way, but its fallback is 4000, against 200 for
			// name and branch name.
			if (DESCRIPTION_UPPER_LIMIT < 1) {
				try {
					DESCRIPTION_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(DESCRIPTION).getValue("UpperLimit")).intValue();
				} catch (WTIntrospectionException wte) {
					DESCRIPTION_UPPER_LIMIT = 4000;
				}
			}
			// A null description is accepted; only a non-null value is length-checked.
			if (value != null && !PersistenceHelper.checkStoredLength(value.toString(), DESCRIPTION_UPPER_LIMIT, true)) {
				throw new WTPropertyVetoException("wt.introspection.introspectionResource","20",
				new Object[] {
				new PropertyDisplayName(CLASSNAME, DESCRIPTION),
				String.valueOf(Math.min(DESCRIPTION_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
				},
				new PropertyChangeEvent(this, DESCRIPTION, description, value));
			}}
			
			
			/**
			 * Identifier of branchName attribute.
			 */
			public static final String BRANCH_NAME = "branchName";
			/**
			 * Maximum length of branchName.
			 */
			static int BRANCH_NAME_UPPER_LIMIT = -1;
			/**
			 * Branch name of this ConfigSpec
			 */
			String branchName;
			
			
			/**
			 * Gets the branchName.
			 * @return The branchName of this ScmConfigSpec.
			 */
			/* custom-getter-setter */
			public String getBranchName() {
			return branchName;
			}
			/**
			 * Sets the branchName.
			 * @param branchName The new branchName.
			 * @throws WTPropertyVetoException if the set would violate constraints.
			 */
			/* custom-getter-setter */
			public void setBranchName(final String branchName) throws WTPropertyVetoException {
			branchNameValidate(branchName);
			this.branchName = branchName;
			}
			/**
			 * Internal validation method for the branchName.
			 * @param value The new value.
			 * @throws WTPropertyVetoException if the value is invalid.
			 */
			void branchNameValidate(String value) throws WTPropertyVetoException {
			// The branch name is cached the same way with a fallback of 200; a null branch name is
			// accepted.
			if (BRANCH_NAME_UPPER_LIMIT < 1) {
			try {
			BRANCH_NAME_UPPER_LIMIT = ((Integer) WTIntrospector.getClassInfo(CLASSNAME).
			getPropertyDescriptor("branchName").getValue("UpperLimit")).intValue();
			} catch (WTIntrospectionException wte) {
			BRANCH_NAME_UPPER_LIMIT = 200;
			}}
			if (value != null && !PersistenceHelper.checkStoredLength(value.toString(), BRANCH_NAME_UPPER_LIMIT, true)) {
			throw new WTPropertyVetoException("wt.introspection.introspectionResource","20",
			new Object[] {
			new PropertyDisplayName(CLASSNAME, "branchName"),
			String.valueOf(Math.min(BRANCH_NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR))
			},
			new PropertyChangeEvent(this, "branchName", branchName, value));
			}}
			
			
			/**
			 * WTContainerRef.
			 * @see WTContainerRef
			 * @see WTContainer
			 */
			WTContainerRef containerReference;
			/**
			 * Gets the Container Reference.
			 * @return The container Reference of this ScmConfigSpec.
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
			// A null reference, or one with no referenced class, is vetoed, so a container
			// reference is required.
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
	    	 * @return The container of this ScmConfigSpec.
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
	    	 * @return The container name of this ScmConfigSpec.
	    	 */
	    	public String getContainerName() {
	    	// Returns null instead of propagating the NullPointerException when no container
	    	// reference is set.
	    	try{
	    	return getContainerReference().getName();
	    	}catch(NullPointerException e){return null;}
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
			// Falls back to the simple class name, for example "com.lorlevik.swlink.scm.ScmConfigSpec"
			// becomes "ScmConfigSpec".
			type = WTStringUtilities.tail(getConceptualClassname(), '.');
			}
			return type;
			}
			/*------------------------------------------------*/
			/* Externalization version UID                    */	
			/*------------------------------------------------*/
			public static final long EXTERNALIZATION_VERSION_UID = 7019256040544950129L;
			/*------------------------------------------------*/
			/* Externalizable support                         */
			/*------------------------------------------------*/
			public void writeExternal( ObjectOutput output ) throws IOException {
			// The stream layout is UID, superclass data, branchName, containerReference,
			// description, then name. readVersion7019256040544950129L must read in this same
			// order.
			output.writeLong( EXTERNALIZATION_VERSION_UID );
			super.writeExternal( output );
			output.writeObject( branchName );
			output.writeObject( containerReference );
			output.writeObject( description );
			output.writeObject( name );
			}
			/**
			 * Gives the subclass a way to reach Simple's implementation, which it cannot call
			 * through super itself.
			 */
			protected void super_writeExternal_ScmConfigSpec( ObjectOutput output ) throws IOException {
			super.writeExternal( output );
			}
			public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException {
			long version = input.readLong();
			// The cast requires every instance to be a ScmConfigSpec.
			readVersion( (ScmConfigSpec) this, input, version, false, false );
			}
			protected void super_readExternal_ScmConfigSpec( ObjectInput input ) throws IOException, ClassNotFoundException {
			super.readExternal( input );
			}
			/*------------------------------------------------*/
			/* PersistAccessor support                        */
			/*------------------------------------------------*/
			public void	writeExternal( PersistentStoreIfc output ) throws SQLException, DatastoreException {
			// Column names must match those read in readExternal(PersistentRetrieveIfc).
			super.writeExternal( output );
			output.setString( "branchName", branchName );				
			output.writeObject( "containerReference", containerReference, WTContainerRef.class, true);
			output.setString( "description", description );				
			output.setString( "name", name );				
			}
			public void	readExternal( PersistentRetrieveIfc input ) throws SQLException, DatastoreException {
			super.readExternal( input );
			branchName = input.getString( "branchName" );
			containerReference = (WTContainerRef )input.readObject( "containerReference", containerReference, WTContainerRef.class, true);
			description = input.getString( "description" );
			name = input.getString( "name" );
			}
			/*------------------------------------------------*/
			/* Versioned Persists                             */
			/*------------------------------------------------*/
			boolean readVersion7019256040544950129L( ObjectInput input, long version, boolean skipSuper) throws IOException, ClassNotFoundException {
			// Fields are read in the order writeExternal wrote them; reordering either side
			// misassigns every value after the change.
			if (!skipSuper) super.readExternal( input );
			branchName = (String)input.readObject();
			containerReference = (WTContainerRef )input.readObject();
			description = (String)input.readObject();
			name = (String)input.readObject();
			return true;
			}
			protected boolean readVersion( ScmConfigSpec self, ObjectInput input, long version, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
			if ( version == EXTERNALIZATION_VERSION_UID ) {
			return readVersion7019256040544950129L( input, version, superDone);
			}
			if ( version == EXTERNALIZATION_VERSION_UID ) {
			return ((ScmConfigSpec) this).readVersion7019256040544950129L( input, version, superDone);
			}
			// readOldVersion here always throws, so the rewrite request is reached only through an
			// override that returns.
			boolean result = readOldVersion( input, version, passThrough, superDone);
			if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
			return result;
			}
			protected boolean super_readVersion_ScmConfigSpec( _ScmConfigSpec self, ObjectInput input, long version, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
			return super.readVersion( self, input, version, passThrough, superDone);
			}
			boolean readOldVersion( ObjectInput input, long version, boolean passThrough, boolean superDone) throws IOException, ClassNotFoundException {
			// Any UID other than the current one is rejected, and the message carries both values.
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + version +" local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
			}
}
