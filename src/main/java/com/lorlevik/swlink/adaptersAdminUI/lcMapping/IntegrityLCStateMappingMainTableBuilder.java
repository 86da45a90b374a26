/*
 * Registers the builder for the main mapping table, which lists the context-to-template links of
 * one context. Both build steps first check administrative access to a context and throw
 * NotAuthorizedException otherwise. The config step reads the context oid from a session
 * attribute, while the data step reads it from the request parameter. The config builds a fixed,
 * selectable table whose two column ids are the ones IntegrityLCStateMappingMainDataUtility
 * switches on.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import com.lorlevik.jca.mvc.components.JcaComponentParams;
import com.lorlevik.jca.mvc.components.JcaTableConfig;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentConfigFactory;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.TableConfig;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;

import java.util.Locale;

import wt.access.NotAuthorizedException;
import wt.session.SessionHelper;
import wt.util.WTException;

/**
 * Lifecycle mapping Association table builder
 */
@ComponentBuilder( "com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.mainTable" )
public class IntegrityLCStateMappingMainTableBuilder extends AbstractComponentBuilder {

    /**
     * Each id serves three roles: column id, resource key for its label, and case label in the
     * data utility.
     */
    private static final String[] ASSOCIATION_TABLE_COLUMNS = { "lcMapping.templateNames", "lcMapping.actions" };

    /**
     * Builds the table data to be displayed
     */
    @Override
    public Object buildComponentData( ComponentConfig aConfig, ComponentParams aParams ) throws Exception {
        JcaComponentParams params = (JcaComponentParams) aParams;
        // The context oid comes from the request parameter here, not from the session.
        String containerOid = params.getHelperBean().getNmCommandBean().getRequest().getParameter( "containerOid" );
        /* Check for administrative rights on the context whose associations are loaded */
        if ( !AdapterClientUtils.hasAdminAccessToContainer( containerOid ) ) {
            // Thrown before any link is read, so an unauthorized call returns no data.
            throw new NotAuthorizedException( null, "wt.access.accessResource", "19", null );
        }
        /* Get all associations */
        return IntegrityLCMappingUtils.getContainerAttributeLinks( containerOid );
    }

    @Override
    public ComponentConfig buildComponentConfig( ComponentParams aParams ) throws WTException {
        JcaComponentParams params = (JcaComponentParams) aParams;
        // Unlike the data step, the config reads the context oid from the session attribute.
        String containerOid = (String) params.getHelperBean().getNmCommandBean().getRequest().getSession().getAttribute( "containerOid" );
        /* Check for administrative rights on the context stored in the session */
        if ( !AdapterClientUtils.hasAdminAccessToContainer( containerOid ) ) {
            throw new NotAuthorizedException( null, "wt.access.accessResource", "19", null );
        }

        Locale locale = SessionHelper.getLocale();

        ComponentConfigFactory factory = getComponentConfigFactory();
        TableConfig table = factory.newTableConfig();
        // Users cannot rearrange or reconfigure the table.
        table.setConfigurable( false );
        table.setId( "com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.mainTable" );
        table.setLabel( AdapterAdminUIUtils.getLocalizedMessage( "lcMapping.mainTable.label", SessionHelper.getLocale() ) );

        /* Table actions */
        table.setActionModel( "lcMappingActions" );
        /* Enabling row selection */
        table.setSelectable( true );
        /* Renders the object handle together with the cell values of each row */
        table.setRowBasedObjectHandle( true );
        ( (JcaTableConfig) table ).setDescriptorProperty( "variableRowHeight", true );

        ColumnConfig col;
        /* Create columns */
        for ( int i = 0; i < ASSOCIATION_TABLE_COLUMNS.length; i++ ) {
            col = factory.newColumnConfig( ASSOCIATION_TABLE_COLUMNS[i], true );
            col.setLabel( AdapterAdminUIUtils.getLocalizedMessage( ASSOCIATION_TABLE_COLUMNS[i], locale ) );
            // The template-name column is 300 wide and the actions column 100.
            col.setWidth( i == 0 ? 300 : 100 );
            col.setExactWidth( true );
            /* Disable sorting and configurability */
            table.setNonSelectableColumn( col );
            // Columns are added in array order, which fixes their display order.
            table.addComponent( col );
        }
        return table;
    }

}
