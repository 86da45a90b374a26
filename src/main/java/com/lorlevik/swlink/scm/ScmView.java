/*
 * Persists a named view in a container, with a description, an internal flag and a reference to a
 * default ScmConfigSpec. The container factory binds the view to its container and to that
 * container's system domain, while the name factory only sets the name. readVersion restores the
 * generated fields from an externalized stream in a fixed order.
 */
package com.lorlevik.swlink.scm;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import wt.enterprise.Simple;
import wt.fc.ObjectReference;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * The second unique constraint pairs the container id with the internal flag, so a container can
 * hold at most one internal view and one external view; the first constraint keeps names unique
 * within a container.
 */
@GenAsPersistable (
 tableProperties=@TableProperties(
   compositeUnique1 = "containerReference.key.id + name",
   compositeUnique2 =  "containerReference.key.id + internal"
 ),
 versions = {-4897057664563006202l},
 superClass = Simple.class, 
 interfaces = WTContained.class, 
 properties = {
  
  @GeneratedProperty(
	  name = "name", 
	  type = String.class, 
	  javaDoc = "Short identification of the view.  Most typically the container's id."
    ),

  @GeneratedProperty(
	  name = "description", 
	  type = String.class, 
	  javaDoc = "Long idnetification of the view.  Typically the container's name.",
	  constraints = @PropertyConstraints(upperLimit = 4000)
    ),

  @GeneratedProperty(
	  name = "internal", 
	  type = boolean.class, 
	  javaDoc = "Denotes if the view is internal or external.  External views are created externally to the system by the user,  Their config spec can't be changed by the SCMI system.",
	  accessors = @PropertyAccessors(setExceptions = {})
    )
 },	

 foreignKeys = {
  @GeneratedForeignKey(
   name="ViewConfigLink",
   foreignKeyRole = @ForeignKeyRole(
	name = "defaultSpec",
	type = ScmConfigSpec.class
    ),
	myRole = @MyRole(
	  name = "view", 
	  cardinality = Cardinality.ONE)
	  )
 }
)

public class ScmView extends _ScmView {
	static final long serialVersionUID = 1;

	/***********************************************************
	 ***   Static factory methods.                           ***
	 ***********************************************************/
    /**
      * Creates a new instance of a view.  Not
      * persisted.
      *
      * @param container the container in which the view is created.
      * @exception  WTException  Standard Windchill exception.
      * @return     Instance of the newly created object.
      */
    public static ScmView newScmView(WTContainerRef container) throws WTException {
        ScmView retVal;

        retVal = new ScmView();
        retVal.initialize(container);
        return(retVal);
    }

	/**
	 * Explicitly initialize an instance of this class.  Protected method.
	 *
         * @param container the container in which the view is created.
	 * @exception  WTException  Standard Windchill exception.
	 */
    protected void initialize(WTContainerRef container) throws WTException {
		super.initialize();    
        try  {
            setContainerReference(container);
        }
        catch ( WTPropertyVetoException ex )  {
            throw new WTException( ex );
        }
        // The view is placed in the system domain of its container, which needs the container
        // reference resolved to its object.
        setDomainRef(((WTContainer)container.getObject()).getSystemDomainReference());
    }

    // Builds a view with only its name set; unlike newScmView(WTContainerRef), it sets no
    // container or domain and does not call super.initialize.
    public static ScmView newScmView(String name) throws WTException {
		ScmView instance = new ScmView();

		instance.initialize(name);
		return(instance);
    }

    protected void initialize(String name) throws WTException {
    	try {
			// setName can veto the value through WTPropertyVetoException, which is rethrown
			// wrapped in WTException, as in the container initialize.
			setName(name);
		}
		catch ( WTPropertyVetoException ex )  {
			throw new WTException( ex );
		}
    }

    // Reads containerReference, defaultSpecReference, description, internal and name in that
    // order, with internal as a primitive boolean; a stream written in another order would shift
    // every later field.
    @Override
    boolean readVersion_4897057664563006202L(ObjectInput input, long version, boolean skipSuper ) throws IOException, ClassNotFoundException
	{
            if ( !skipSuper )
            {
                super_readExternal_ScmView( input );
            }

            this.containerReference = (WTContainerRef) input.readObject();
            this.defaultSpecReference = (ObjectReference) input.readObject();
            this.description = (String) input.readObject();
            this.internal = input.readBoolean();
            this.name = (String) input.readObject();

        return ( true );
	}

}
