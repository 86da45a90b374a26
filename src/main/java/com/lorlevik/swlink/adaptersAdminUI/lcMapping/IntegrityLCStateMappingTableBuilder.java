/*
 * Registers the builder for the nested state table, which lists the phase states of one lifecycle
 * template alongside their mapped states. Data comes from the template oid read from the command
 * bean. Cell values come from IntegrityLCStateMappingDataUtility, keyed by the two column ids. The
 * table has no search, count, header or configuration, and uses variable row height so cells with
 * several stacked inputs can grow.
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
import com.lorlevik.mvc.components.FindInTableMode;
import com.lorlevik.mvc.components.TableConfig;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;

import java.util.Locale;

import wt.session.SessionHelper;
import wt.util.WTException;

/**
 * Lifecycle mapping State table builder
 */
@ComponentBuilder( "com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.stateTable" )
public class IntegrityLCStateMappingTableBuilder extends AbstractComponentBuilder {

    /**
     * These ids are the cases matched in IntegrityLCStateMappingDataUtility and also the label
     * resource keys.
     */
    private static final String[] ASSOCIATION_TABLE_COLUMNS = { "lcMapping.wcState", "lcMapping.integrityState" };

    /**
     * Builds the table data to be displayed
     */
    @Override
    public Object buildComponentData( ComponentConfig aConfig, ComponentParams aParams ) throws Exception {
        // The template oid comes from the command bean, so the rows follow whichever template the
        // request names.
        JcaComponentParams params = (JcaComponentParams) aParams;
        /* Get all LC states */
        return IntegrityLCMappingUtils.getStates( IntegrityLCMappingUtils.getLCTemplateOid( params.getHelperBean().getNmCommandBean() ) );
    }

    @Override
    public ComponentConfig buildComponentConfig( ComponentParams aParams ) throws WTException {
        Locale locale = SessionHelper.getLocale();

        ComponentConfigFactory factory = getComponentConfigFactory();
        TableConfig table = factory.newTableConfig();
        table.setConfigurable( false );

        /* Disabling search table feature */
        table.setFindInTableMode( FindInTableMode.DISABLED );
        // The row count is hidden along with the search box.
        table.setShowCount( false );

        table.setId( "com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.stateTable" );
        /* Hide the table header */
        ( (JcaTableConfig) table ).setShowHeader( false );
        ( (JcaTableConfig) table ).setDescriptorProperty( "variableRowHeight", true );

        ColumnConfig col;
        /* Create columns */
        for ( int i = 0; i < ASSOCIATION_TABLE_COLUMNS.length; i++ ) {
            col = factory.newColumnConfig( ASSOCIATION_TABLE_COLUMNS[i], true );
            col.setLabel( AdapterAdminUIUtils.getLocalizedMessage( ASSOCIATION_TABLE_COLUMNS[i], locale ) );
            // The state-name column is 200 wide and the mapped-states column 350.
            col.setWidth( i == 0 ? 200 : 350 );
            col.setExactWidth( true );
            /* Disable sorting and configurability */
            table.setNonSelectableColumn( col );
            table.addComponent( col );
        }
        // Unlike the main table, this one sets no label, action model or row selection.
        return table;
    }
}
