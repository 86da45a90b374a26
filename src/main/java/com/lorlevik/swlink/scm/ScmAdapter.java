package com.lorlevik.swlink.scm;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import wt.enterprise.Simple;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Models an adapter instance, identified by its name.
 */
@GenAsPersistable (
		tableProperties=@TableProperties(compositeUnique1 = "name"),
		superClass = Simple.class, 
		interfaces = {WTContained.class, Federatable.class}, 
		serializable = Serialization.EXTERNALIZABLE_BASIC, 
		properties = { 


				@GeneratedProperty(
						name = "name", 
						type = String.class, 
						constraints = @PropertyConstraints(required = true)													
						)
		})

public class ScmAdapter extends _ScmAdapter {
	// Serialization here is EXTERNALIZABLE_BASIC, so this constant is kept fixed at 1.
	static final long serialVersionUID = 1;

	/***********************************************************
	 ***    Static factory methods                           ***
	 ***********************************************************/


	/**
	 * Explicitly initialize an instance of this class.  Factory
	 * method.
	 *
	 * @exception  WTException  Standard Windchill exception
	 */
	public static ScmAdapter newScmAdapter(WTContainerRef container, String name) throws WTException {
		ScmAdapter instance = new ScmAdapter();

		// The container must be set before the domain lookup below, and the cast assumes the
		// reference resolves to a WTContainer; a null container fails here with a
		// NullPointerException.
		instance.initialize(container, name);
		return(instance);
	}

	/**
	 * Explicitly initialize an instance of this class.  Protected method.
	 *
	 * @param container  Container into which the adapter is placed.
	 * @param name       Name of the adapter.
	 * @exception  WTException  Standard Windchill exception.
	 */
	protected void initialize(WTContainerRef container, String name) throws WTException {
		super.initialize();        
		// The name is assigned straight to the field, so no property veto check runs for it; it is
		// still required and unique across all adapters by the table constraint.
		this.name = name;
		try  {
			setContainerReference(container);
		}
		catch ( WTPropertyVetoException ex )  {
			// Wrapping keeps the factory's single WTException contract for callers.
			throw new WTException( ex );
		}
		// The adapter inherits the container's system domain, so access rules follow that domain.
		setDomainRef(((WTContainer)container.getObject()).getSystemDomainReference());
	}


	/***********************************************************
	 ***   Class-specific methods.                           ***
	 ***********************************************************/

	@Override
	public String toString() {
		// Returns the name unchanged, which is null when the name was never set.
		return getName();
	}

}
