/*
 * Supplies the cell values for the main mapping table, whose rows are links between a context
 * (role A) and a lifecycle template (role B). The template column shows the template's display
 * name. The actions column always offers edit and view, and offers delete only when the link's
 * context oid equals the context oid taken from the request's command bean. The delete action
 * carries a client script that asks for confirmation, then deletes the link by oid and reloads the
 * main table, or clears the table selection on cancel.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.dataUtilities.DefaultDataUtility;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.GuiComponentUtil;
import com.lorlevik.core.components.rendering.guicomponents.NmActionGuiComponent;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.misc.NmAction;
import com.lorlevik.netmarkets.util.misc.NmActionServiceHelper;
import com.lorlevik.swlink.scm.ContainerAttributeLink;

import java.util.Locale;

import wt.lifecycle.LifeCycleTemplate;
import wt.util.WTException;

/**
 * Builds lifecycle mapping attributes
 */
public class IntegrityLCStateMappingMainDataUtility extends DefaultDataUtility {

    /**
     * Returns "" for beans that are not links and for column ids not handled below.
     */
    @Override
    public Object getDataValue( String aComponentId, Object aDataBean, ModelContext aModelContext ) throws WTException {
        Locale locale = aModelContext.getLocale();

        if ( !( aDataBean instanceof ContainerAttributeLink ) ) {
            return "";
        }

        ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) aDataBean;
        switch ( aComponentId ) {
            // Role B is cast to a lifecycle template; a link whose role B is another type would
            // throw ClassCastException here.
            case "lcMapping.templateNames":

                /* LC Templates */
                return IntegrityLCMappingUtils.getDisplayName( (LifeCycleTemplate) containerAttributeLink.getRoleBObject(), locale );

            case "lcMapping.actions":

                GUIComponentArray arr = new GUIComponentArray();
                arr.setDelimiter( GuiComponentUtil.Delimiter.SPACE );

                // Edit and view come from the AdaptersAdmin action set and are added to every row.
                arr.addGUIComponent( new NmActionGuiComponent( NmActionServiceHelper.service.getAction( "AdaptersAdmin", "editLCMapping" ) ) );
                arr.addGUIComponent( new NmActionGuiComponent( NmActionServiceHelper.service.getAction( "AdaptersAdmin", "viewLCMapping" ) ) );

                /* Delete is offered only in the context that owns the mapping */
                String linkContainerOID = NmOid.newNmOid( containerAttributeLink.getRoleAObject().getPersistInfo().getObjectIdentifier() ).toString();
                // equals returns false when this is null, so a missing context oid leaves delete
                // out.
                String contextContainerOID = IntegrityLCMappingUtils.getContainerOid( aModelContext.getNmCommandBean() );
                if ( linkContainerOID.equals( contextContainerOID ) ) {
                    // The oid of this row's link, embedded below so the delete script acts on this
                    // row only.
                    String containerAttributeLinkOid = NmOid.newNmOid( containerAttributeLink.getPersistInfo().getObjectIdentifier() ).toString();
                    // @formatter:off
                                        String jsFunc = ""
                                            + "var onOk = function() {"
                                                + "  var oids=new Array();"
                                                + "  oids[0]='" + containerAttributeLinkOid + "';"
                                                + "  PTC.AdaptersAdmin.AdapterAdminUtils.deletePersistentObject( '" + containerAttributeLinkOid + "' );"
                                                + "  PTC.jca.table.Utils.reload( 'com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.mainTable', true );"
                                            + "};"
                                            + "var onCancel = function() {"
                                                + " tableUtils.getTable( 'com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.mainTable' ).getSelectionModel().clearSelections(); "
                                            + "};"
                                            + "PTC.AdaptersAdmin.AdapterAdminUtils.showConfirm( 'com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.RM_LC_MAPPING_DELETE', '', onOk, false, onCancel );";
                                        // @formatter:on
                    NmAction deleteAction = NmActionServiceHelper.service.getAction( "AdaptersAdmin", "deleteLCMappingRow" );
                    // The script depends on this row's link oid, so it is set for each row as the
                    // action is built.
                    deleteAction.setOnClick( jsFunc );

                    arr.addGUIComponent( new NmActionGuiComponent( deleteAction ) );
                }
                // Holds edit and view, plus delete when the contexts match.
                return arr;
        }

        return "";
    }
}
