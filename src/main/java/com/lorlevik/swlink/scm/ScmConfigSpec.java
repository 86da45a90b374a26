/*
 * Persists a named SCM config spec inside a container, with a description, a branch name and an
 * ordered list of label strings kept as separate ScmLabel rows. newScmConfigSpec builds an unsaved
 * spec bound to a container and that container's system domain. Labels can only be written once
 * the spec is saved, because setLabelList replaces the ScmLabel rows that point to it. getLabels
 * queries those rows in labelOrder, and getLabelList caches their text in memory.
 */
package com.lorlevik.swlink.scm;

import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.ArrayList;
import java.util.List;

import wt.enterprise.Simple;
import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pom.Transaction;
import wt.query.ClassAttribute;
import wt.query.OrderBy;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

/**
 * The unique constraint pairs the container id with the name, so two specs in one container can't
 * share a name, while the same name can appear in different containers.
 */
@GenAsPersistable (
		tableProperties=@TableProperties(compositeUnique1 = "containerReference.key.id + name"),
		versions = {7019256040544950129l},
		superClass = Simple.class, 
		interfaces = WTContained.class, 
		properties = {
				@GeneratedProperty(
						name = "name", 
						type = String.class, 
						javaDoc = "Short description of the config spec."
						),

				@GeneratedProperty(
						name = "description", 
						type = String.class, 
						javaDoc = "Long identification of the config spec.",
						constraints = @PropertyConstraints(upperLimit = 4000)
						),

				@GeneratedProperty(
						name = "branchName", 
						type = String.class, 
						javaDoc = "Name of a SCM tool branch."
						)
		}
		
)



public class ScmConfigSpec extends _ScmConfigSpec {

	static final long serialVersionUID = 1;


	// In-memory cache of the label strings; null means not yet loaded, and getLabelList fills it
	// on first use.
	private ArrayList<String> labelList = null;

	/**
	 * Public no arg constructor.
	 */
	public ScmConfigSpec() {
		super();
	}

	/**
	 * Creates a new instance of a config spec.  Not
	 * persisted.
	 *
   * @param container  Container into which the config spec is placed.
	 * @exception  WTException  Standard Windchill exception.
	 * @return     Instance of the newly created object.
	 */
	public static ScmConfigSpec newScmConfigSpec(WTContainerRef container) 
	throws WTException {
		ScmConfigSpec retVal;

		retVal = new ScmConfigSpec();
		retVal.initialize(container);
		return(retVal);
	}

	protected void initialize(WTContainerRef container) throws WTException {
		super.initialize();    
		try  {
			setContainerReference(container);
		}
		catch ( WTPropertyVetoException ex )  {
			throw new WTException( ex );
		}
		// The spec is placed in the system domain of its container, which requires resolving the
		// container reference to its object.
		setDomainRef(((WTContainer)container.getObject()).getSystemDomainReference());
	}

	// Loads the labels once through getLabels and keeps only their text, in labelOrder order;
	// later calls return the same cached list without querying again.
	public ArrayList getLabelList() throws WTException {
	  if (labelList == null) {
      QueryResult qr = getLabels();
      this.labelList = new ArrayList(qr.size());        
      while(qr.hasMoreElements()) {
        ScmLabel label = (ScmLabel)qr.nextElement();
        this.labelList.add(label.getLabel());
      }
	  }
		return(this.labelList);
	}

	// Requires a saved spec, because the ScmLabel rows refer to it by oid. The database rows are
	// replaced first and the cache only afterwards, so a failure inside ConfigSpecUtils leaves the
	// old cache in place.
	public void setLabelList(List list) throws WTException {    
	  if (!PersistenceHelper.isPersistent(this)) 
	   throw new WTRuntimeException("Can't set label list: config spec is not persistent");    
	  ConfigSpecUtils.setLabelList(this, list);    
		this.labelList = new ArrayList(list);
	}

  // Fields are read in the fixed order branchName, containerReference, description, name; changing
  // this order breaks reading streams written in that layout.
  @Override
  boolean readVersion7019256040544950129L(ObjectInput input, long version, boolean skipSuper ) throws IOException, ClassNotFoundException
  {
        if ( !skipSuper )
        {
           super_readExternal_ScmConfigSpec( input );
        }
          this.branchName = (String) input.readObject();
          this.containerReference = (WTContainerRef) input.readObject();
          this.description = (String) input.readObject();
          this.name = (String) input.readObject();

     return true;
  }

  public QueryResult getLabels() throws WTException{    
    QuerySpec qs = new QuerySpec(ScmLabel.class);
    // Labels are matched on the key of their config reference against this spec's object
    // identifier.
    ObjectIdentifier oid = AdapterClientUtils.getOid(this);    
    qs.appendWhere(new SearchCondition(ScmLabel.class,
                                       "configReference.key",
                                       "=",
                                       oid),new int[] {0});    
    ClassAttribute attr = new ClassAttribute(ScmLabel.class, "labelOrder");
    // Ascending labelOrder: with labels saved as orders 1, 2 and 3, they come back as 1, 2, 3.
    qs.appendOrderBy(new OrderBy(attr, false), new int[] {0});
    return PersistenceHelper.manager.find(qs);
  }

	private static class ConfigSpecUtils {

		static ScmConfigSpec setLabelList(ScmConfigSpec config, List list) throws WTException{    
			Transaction trx = new Transaction();
			try {
				// Deleting the old labels and saving the new ones run in one transaction, so a
				// failed save rolls back the deletes as well.
				trx.start();
				QueryResult qr = config.getLabels();
				while(qr.hasMoreElements()) {
					ScmLabel label = (ScmLabel)qr.nextElement();
					PersistenceHelper.manager.delete(label);
				}      
				int size = list.size();
				for (int i= 0;i<size;i++) {
					String labelText = (String)list.get(i);
					ScmLabel label = ScmLabel.newScmLabel(config);
					label.setLabel(labelText);
					// Orders start at 1 and follow the list position: for a list of A, B, C the
					// saved labels get orders 1, 2 and 3.
					label.setLabelOrder(i+1);
					PersistenceHelper.manager.save(label);
				}      
				trx.commit();
				// Clearing the reference after commit lets the finally block tell success from
				// failure: it rolls back only when commit was not reached.
				trx  = null;
				return config;
			}
			catch (WTPropertyVetoException e) {
				throw new WTException(e);
			}
			finally {
				if(trx != null) {
					trx.rollback();
				}
			}
		}    


	}

}
