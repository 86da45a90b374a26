/*
 * Supplies the adapter definition table: buildComponentConfig sets up its columns, label and
 * actions, and buildComponentData returns the adapter rows for the container. Both throw
 * NotAuthorizedException when the caller lacks admin access to the container they check. The rows
 * are the container's persistent ScmAdapter objects whose names also appear in the LDAP adapter
 * entries. In an exchange container, LDAP entries of DTS or SVN type that have no persistent
 * object get one created while the table loads.
 */
package com.lorlevik.swlink.adaptersAdminUI.definitionTable;

import com.lorlevik.jca.mvc.components.JcaComponentParams;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentConfigFactory;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.TableConfig;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.adaptersAdminUI.LdapAdpaterUtil;
import com.lorlevik.swlink.adaptersAdminUI.createWizard.ScmAdapterCreationUtils;
import com.lorlevik.swlink.scm.ScmAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import wt.access.NotAuthorizedException;
import wt.fc.ObjectVector;
import wt.fc.QueryResult;
import wt.inf.container.ExchangeContainer;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTMessage;

@ComponentBuilder("com.lorlevik.swlink.adaptersAdminUI.AdapterDefinition")
@SuppressWarnings( "restriction" )
public class AdapterDefinitionTableBuilder extends AbstractComponentBuilder {

	private static final String RESOURCE_BUNDLE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";
	
  /**
   * Column IDs in display order. Each ID is also the resource bundle key for its header and the
   * columnId that the data utility switches on.
   */
  private static final String[] DEFINITION_TABLE_COLUMNS = new String[] { "adapterName", "adapterDefinition.actions", "adapterType", "adapterHost", "adapterDisplayName", "thePersistInfo.modifyStamp" };

  public Object buildComponentData(ComponentConfig config, ComponentParams params) throws Exception {
    JcaComponentParams jcaParams = (JcaComponentParams) params;
    NmCommandBean cb = jcaParams.getHelperBean().getNmCommandBean();
    // The rows use the container from the session, so admin access is checked on it as well as on
    // the containerOid request parameter that buildComponentConfig checks.
    String containerOid = (String) cb.getRequest().getSession().getAttribute("containerOid");
    if ( !AdapterClientUtils.hasAdminAccessToContainer( containerOid ) ) {
      throw new NotAuthorizedException( null, "wt.access.accessResource", "19", null );
    }
    // getAdapters wraps any failure in a RuntimeException, so errors reach the table framework
    // unchecked.
    return AdapterTableUtils.getAdapters(containerOid);
  }

  @SuppressWarnings({ "unchecked", "rawtypes", "unused", "deprecation" })
  public ComponentConfig buildComponentConfig(ComponentParams params) throws WTException {

    String containerOid = (String) params.getParameter( "containerOid" );
	if ( !AdapterClientUtils.hasAdminAccessToContainer( containerOid ) ) {
		throw new NotAuthorizedException( null, "wt.access.accessResource", "19", null );
	}
    ComponentConfigFactory componentConfigFactory = getComponentConfigFactory();
    TableConfig config = componentConfigFactory.newTableConfig();
    config.setConfigurable(false);
    config.setLabel(WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "adapterDefinition", null, SessionHelper.getLocale()));
    config.setSelectable(true);

    // Only the actions column gets a fixed width of 120; the others keep the default width.
    for(int i = 0; i < DEFINITION_TABLE_COLUMNS.length; i++) {
      ColumnConfig columnconfig = componentConfigFactory.newColumnConfig(DEFINITION_TABLE_COLUMNS[i], true);
      columnconfig.setLabel( getMessageSource( RESOURCE_BUNDLE ).getMessage( DEFINITION_TABLE_COLUMNS[i] ) );
      if( DEFINITION_TABLE_COLUMNS[i].equals( "adapterDefinition.actions" ) ){
        columnconfig.setWidth( 120 );
      }
      config.addComponent( columnconfig );
    }

    // Only exchange or organization containers offer the create action; other containers list
    // adapters without it.
    if( AdapterClientUtils.isExchangeOrOrgContainer( containerOid ) ) {
      config.setActionModel("adapterDefinitionCreate");
    }

    // This ID matches the ComponentBuilder value and the table ID that the delete script in the
    // data utility uses to remove rows and clear the selection.
    config.setId( "com.lorlevik.swlink.adaptersAdminUI.AdapterDefinition" );
    config.setHelpContext("adaptersAdminDefinitionTableHelp");
    return config;

  }

  private static class AdapterTableUtils {

    /**
     * Matches persistent adapters to LDAP entries by name. Each LDAP name is removed once matched,
     * so only the first persistent object with a given name is listed, and the scan stops once
     * every name is matched. Example: for LDAP entries A:SVNAdapter, B:DTSAdapter and C:SCMAdapter
     * with only A persisted, a non-exchange container yields A alone. An exchange container also
     * creates and lists B, and still leaves C out.
     */
    static QueryResult getAdapters(String containerOID) throws Exception {
      try {
        ObjectVector adapterVector = new ObjectVector();
        QueryResult adaptersBelongingToContext = AdapterAdminUtils.getAdaptersForContainer( containerOID );
        HashMap<String,String> adapterDetails = LdapAdpaterUtil.getAdaptersFromIE();
        // Without any LDAP entries, the result is empty even if the container holds persistent
        // adapters.
        if( adapterDetails == null || adapterDetails.isEmpty() ) {
        	return new QueryResult( adapterVector ); 
        }
        ArrayList<String> copyEntryKeyAsList = new ArrayList<String>();
        copyEntryKeyAsList.addAll( adapterDetails.keySet() );
        while(!copyEntryKeyAsList.isEmpty() && adaptersBelongingToContext.hasMoreElements()) {
         ScmAdapter adapterObject = (ScmAdapter) adaptersBelongingToContext.nextElement();
         String adapterName = adapterObject.getName();
         if(copyEntryKeyAsList.contains(adapterName)) {
           adapterVector.addElement(adapterObject);
           copyEntryKeyAsList.remove(adapterName);
         }
        }
        // The check compares the container's conceptual class name, so only an exchange container
        // reaches the creation step.
        String containerClassName = NmOid.newNmOid(containerOID).getContainerObject().getConceptualClassname();
        if(!copyEntryKeyAsList.isEmpty() && containerClassName.equals(ExchangeContainer.class.getName())) {
         for(String  adapter : copyEntryKeyAsList) {
           String adapterType = adapterDetails.get(adapter);
           if("DTSAdapter".equals(adapterType) || "SVNAdapter".equals(adapterType)) {
             // Each adapter created here is added to the rows of this same load.
             ScmAdapter adapterObject = ScmAdapterCreationUtils.createScmAdapter(containerOID, adapter);
             adapterVector.addElement(adapterObject);
           }
         }
        }
      return new QueryResult(adapterVector);
      }catch (Exception e) {
		e.printStackTrace();
		throw new RuntimeException(e);
	}
    }
  }
}
