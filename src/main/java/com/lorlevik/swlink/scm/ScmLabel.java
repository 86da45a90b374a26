/*
 * Stores one label string of a config spec together with its position among that spec's labels.
 * Each label points to its ScmConfigSpec through a required foreign key. newScmLabel sets only
 * that reference; the caller sets the text and order and then saves the label, as
 * ScmConfigSpec.setLabelList does. readVersion restores the reference, text and order from an
 * externalized stream.
 */
package com.lorlevik.swlink.scm;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import java.io.IOException;
import java.io.ObjectInput;

import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

@GenAsPersistable(
		superClass = WTObject.class, 
		versions = {-4104832821575414560l},
		properties = {
				@GeneratedProperty(
						name = "label", 
						type = String.class, 
						javaDoc = "SCM tool label."
						),
				@GeneratedProperty(
						name = "labelOrder", 
						type = int.class,
						javaDoc = "Relative order of the label with respect to other labels associated with the same config spec."
						)
		},
		foreignKeys = {
				@GeneratedForeignKey(
						name="ConfigLabelLink",
						myRoleIsRoleA=false,
						foreignKeyRole = @ForeignKeyRole(
								name = "config",
								type = ScmConfigSpec.class,
								constraints = @PropertyConstraints(
										required = true
										)
										),
										myRole = @MyRole(
												name = "label", 
												cascade = true)
				)
		}
				)

		public class ScmLabel extends _ScmLabel {
			static final long serialVersionUID = 1;



			/**
			 * Creates a new instance of a label for the given config spec.
			 * The new object isn't persisted.
			 *
			 * @exception  WTException  Standard Windchill exception.
			 * @return     Instance of the newly created object.
			 */
			public static ScmLabel newScmLabel(ScmConfigSpec configSpec) throws WTException {
				ScmLabel retVal;

				retVal = new ScmLabel();
				retVal.initialize(configSpec);
				return(retVal);
			}

			/**
			 * Explicitly initialize an instance of this class.  Protected method.
			 *
			 * @exception  WTException  Standard Windchill exception.
			 */
			protected void initialize(ScmConfigSpec configSpec) throws WTException {
				super.initialize();        
				try  {
					// Only the config reference is set here; label text and labelOrder keep their
					// defaults, null and 0, until the caller sets them.
					setConfigReference(ObjectReference.newObjectReference(configSpec));
				}
				catch ( WTPropertyVetoException ex )  {
					throw new WTException( ex );
				}

			}

			@Override
			public String toString() {
				// Returns the label text, which is null until setLabel is called.
				return getLabel();
			}

		  // Reads configReference, label and labelOrder in that fixed order, with the order as a
		  // primitive int; the stream must have been written with the same layout.
		  @Override
		  boolean readVersion_4104832821575414560L(ObjectInput input, long version, boolean skipSuper ) throws IOException, ClassNotFoundException
			{
					if ( !skipSuper )
					{
						super_readExternal_ScmLabel( input );
					}

					this.configReference = (ObjectReference) input.readObject();
					this.label = (String) input.readObject();
					this.labelOrder = input.readInt();

				return ( true );
			}

		}
