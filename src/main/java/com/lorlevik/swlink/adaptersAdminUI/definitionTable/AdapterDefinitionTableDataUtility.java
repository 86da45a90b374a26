/*
 * Produces the cell values of the adapter definition table, one call per column and row. Each
 * ScmAdapter row is turned into a wrapper whose fields fill the name, type, host, display name,
 * actions and modification date columns. Rows of any other kind and unknown column IDs give null.
 * Which actions appear depends on whether the containerOid request parameter names an exchange or
 * organization container and, for SVN adapters, whether the SVN client is installed. The delete
 * action carries a generated JavaScript confirm handler that removes the row and refreshes the
 * association table.
 */
package com.lorlevik.swlink.adaptersAdminUI.definitionTable;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.core.components.rendering.guicomponents.DateDisplayComponent;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.IconComponent;
import com.lorlevik.core.components.rendering.guicomponents.NmActionGuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.TextDisplayComponent;
import com.lorlevik.netmarkets.util.misc.NmAction;
import com.lorlevik.netmarkets.util.misc.NmActionServiceHelper;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ScmAdapter;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import wt.session.SessionHelper;
import wt.util.WTException;

/**
 * This utility is used by the adapter definition table to get the cell data
 * for the table rows.
 */
public class AdapterDefinitionTableDataUtility extends AbstractDataUtility {

  @SuppressWarnings( "unused" )
  @Override
  public Object getDataValue(String columnId, Object rowObject, ModelContext modelContext) throws WTException {
    Locale locale = SessionHelper.getLocale();
    ScmAdapterWrapper adapterWrapper = null;
    if (rowObject instanceof ScmAdapter) {
      adapterWrapper = AdapterAdminUtils.getScmAdapter((ScmAdapter) rowObject);
    }
    // Read from the request parameter each time a cell is built; it decides which
    // container-dependent actions are added below.
    String containerOid = (String) modelContext.getNmCommandBean().getRequest().getParameter( "containerOid" );
    boolean isExchangeOrOrgContainer = AdapterClientUtils.isExchangeOrOrgContainer( containerOid );
    if (adapterWrapper == null) {
      return null;
    } else if (columnId.equalsIgnoreCase("adapterName")) {
      GUIComponentArray guiComponentArray = new GUIComponentArray();
      TextDisplayComponent nameComponent = new TextDisplayComponent("");
      nameComponent.setValue(adapterWrapper.getName());
      guiComponentArray.addGUIComponent(nameComponent);
      // An SVN adapter whose client is not installed gets an error icon after its name, with a
      // localized tooltip.
      if( "SVNAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) && !AdapterClientUtils.isSVNClientInstalled( adapterWrapper.getName() ) ) {
        String title = AdapterAdminUIUtils.getLocalizedMessage( "MISSING_SVN_CLIENT_ERROR", locale );
        IconComponent iconError = IconComponent.getIconComponent( "netmarkets/images/failure_fixable_16x16.gif", title );
        guiComponentArray.addGUIComponent( iconError );
      }
      return guiComponentArray;
    } else if (columnId.equalsIgnoreCase("adapterType")) {
      // The adapter type string itself is the bundle key for its localized label.
      return AdapterAdminUIUtils.getLocalizedMessage(adapterWrapper.getAdapterType(), locale);
    } else if (columnId.equalsIgnoreCase("adapterHost")) {
      String adaptersHost = null;
      // SVN and DTS adapters show the host part of their repository URL, SI and RM adapters the
      // host of their WSDL URL, and all other types the view host. A malformed URL leaves the cell
      // null.
      if( "SVNAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) || "DTSAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) ) {
        String repoUrl = adapterWrapper.getRepositoryURL();
        try {
          URL url = new URL( repoUrl );
          adaptersHost = url.getHost();
        } catch( MalformedURLException e ) {
          // host stays empty
        }
      } else if( "SIAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) || "RMAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) ) {
        String wsdlUrl = adapterWrapper.getWsdlUrl();
        try {
          URL url = new URL( wsdlUrl );
          adaptersHost = url.getHost();
        } catch( MalformedURLException e ) {
          // host stays empty
        }
      } else {
        adaptersHost = adapterWrapper.getViewHost();
      }
      return adaptersHost;
    } else if (columnId.equalsIgnoreCase("adapterDisplayName")) {
      // The display name column shows the wrapper's registry server value.
      return adapterWrapper.getRegistryServer();
    } else if (columnId.equalsIgnoreCase("adapterDefinition.actions")) {
      GUIComponentArray actions = new GUIComponentArray();
      // Edit, attribute mapping and delete are offered only in exchange or organization
      // containers; view and status are always added.
      if(isExchangeOrOrgContainer) {
        NmAction editAdapterAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "adapterEdit");
        actions.addGUIComponent(new NmActionGuiComponent(editAdapterAction));
      }

      // Association is offered for every non-SVN adapter. An SVN adapter gets it only when its
      // client is installed, the same check that adds the error icon in the name column.
      if(  ( "SVNAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) && AdapterClientUtils.isSVNClientInstalled( adapterWrapper.getName() ) ) 
          || ! "SVNAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) ) {
        NmAction associationAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "adapterAssociationObjects");
        actions.addGUIComponent(new NmActionGuiComponent(associationAction));
      }

      if( "DTSAdapter".equals( adapterWrapper.getAdapterType() ) && isExchangeOrOrgContainer ) {
        NmAction AttributesMappingAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "attributesMappingMain");
        actions.addGUIComponent(new NmActionGuiComponent( AttributesMappingAction));
      }

      NmAction viewAdapterAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "adapterView");
      actions.addGUIComponent(new NmActionGuiComponent(viewAdapterAction));

      NmAction adapterStatusAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "adapterStatus");
      actions.addGUIComponent(new NmActionGuiComponent(adapterStatusAction));

      if(isExchangeOrOrgContainer) {
        NmAction deleteAdapterAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "adapterRowDelete");
        // The oid string is placed between single quotes in the script, both for the row removal
        // and for the server delete call.
        String identifier = adapterWrapper.getOid().toString();
        String otherParams = "";
        String resourceKey = "";
        // DTS adapters get their own confirmation message key; all other types share the general
        // one.
        if( "DTSAdapter".equalsIgnoreCase( adapterWrapper.getAdapterType() ) ) {
          resourceKey = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.DELETE_DTS_ADAPTER";
        } else {
          resourceKey = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.DELETE_ADAPTER";
        }
        String adapterDefTableID = "com.lorlevik.swlink.adaptersAdminUI.AdapterDefinition";
        // Builds the confirm handlers. onOk removes this row from the definition table and calls
        // deletePersistentObject; when that returns a truthy status, it refreshes the association
        // table. onCancel clears the table selection. Both handlers are passed to showConfirm with
        // the message key and empty extra parameters.
        StringBuilder buffer = new StringBuilder();
        buffer.append( "var onOk = function() {" );
        buffer.append( "var oids=new Array(); oids[0]='" );
        buffer.append( identifier );
        buffer.append( "'; rowHandler.removeRows(oids,'" );
        buffer.append( adapterDefTableID );
        buffer.append( "',true);" );
        buffer.append( "var status=PTC.AdaptersAdmin." );
        buffer.append( "AdapterAdminUtils.deletePersistentObject('" );
        buffer.append( identifier );
        buffer.append( "');" );
        buffer.append( "if (status){refreshCurrentElementID(tableUtils.getFormattedTableId(" );
        buffer.append( "'com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation'));}};" );
        buffer.append( "var onCancel = function() {" );
        buffer.append( "tableUtils.getTable( '" );
        buffer.append( adapterDefTableID );
        buffer.append( "' ).getSelectionModel().clearSelections();};" );
        buffer.append( "PTC.AdaptersAdmin.AdapterAdminUtils.showConfirm( '" );
        buffer.append( resourceKey );
        buffer.append( "', '" );
        buffer.append( otherParams );
        buffer.append( "', onOk, false, onCancel );" );
        String onClick = buffer.toString();
        deleteAdapterAction.setOnClick( onClick );
        actions.addGUIComponent(new NmActionGuiComponent(deleteAdapterAction));
      }

      return actions;
    } else if (columnId.equalsIgnoreCase("thePersistInfo.modifyStamp")) {
      // Uses the column ID as the component ID and the wrapper's modify stamp as the displayed
      // date.
      DateDisplayComponent dateDisplayComponent = new DateDisplayComponent( columnId );
      dateDisplayComponent.setValue( adapterWrapper.getModifyStamp() );
      return dateDisplayComponent;
    } else {
      return null;
    }
  }
}
