/*
 * Turns one ScmConfigSpec row into the cell value of a requested column of the config specs table.
 * Name and container name are plain strings, and the two timestamps become java.util.Date values.
 * The actions cell holds an edit action and a remove action. The remove action's script asks for
 * confirmation. Only when the user confirms does it delete the persistent object, remove its row
 * and fire datarendered on the table.
 */
package com.lorlevik.swlink.adaptersAdminUI.configSpecs;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.NmActionGuiComponent;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.misc.NmAction;
import com.lorlevik.netmarkets.util.misc.NmActionServiceHelper;
import com.lorlevik.swlink.scm.ScmConfigSpec;

import java.sql.Timestamp;
import java.util.Calendar;

import wt.util.WTException;

/**
*
*  Provides Data for Config Specs Table
*  Data included:
*  		1: Config Spec Name
*  		2: Actions column for Config Specs
*  		3: Creation time stamp
*  		4: Modification time stamp
*       5: Name of the Context
*/
public class ConfigSpecsTableDataUtility extends AbstractDataUtility {

    //Return the data to populate the table
    public Object getDataValue( String columnId, Object rowObject, ModelContext modelContext ) throws WTException {
    	//Cast the row object passed in as a ScmConfigSpec
        ScmConfigSpec configSpec = (ScmConfigSpec)rowObject;
        //Return the data for the column specified by the constant
        Object value = null;
    	// Row objects must be ScmConfigSpec, as ConfigSpecsTableBuilder's query returns; an
    	// unlisted column id yields null.
    	switch (columnId){
    		case "CS_COLUMN_NAME":
    			value = configSpec.getName();
    			break;
    		case "configSpec.actions":
                String onClk = "";
                NmAction editConfigSpecAction = NmActionServiceHelper.service
                        .getAction("AdaptersAdmin", "editConfigSpec");

                NmAction removeAction = NmActionServiceHelper.service
                        .getAction("AdaptersAdmin", "removeRowConfigSpec");

                // The same oid string is the argument for deletion and the key for row removal, so
                // it has to match the key the table uses for this row.
                String objectOidStr = NmOid.newNmOid(configSpec.getPersistInfo().getObjectIdentifier()).toString();
                onClk = "var onSuccess = function() {";
                onClk += "  PTC.AdaptersAdmin.AdapterAdminUtils.deletePersistentObject( '" + objectOidStr + "' );";
                onClk += "  PTC.jca.table.Utils.removeRow( 'com.lorlevik.swlink.adaptersAdminUI.ConfigSpecs.table', '"
                        + objectOidStr + "' );";
                // Firing datarendered after the removal lets the table's listeners react to the
                // changed row set.
                onClk += "  tableUtils.getTable( 'com.lorlevik.swlink.adaptersAdminUI.ConfigSpecs.table' ).fireEvent( 'datarendered', null );";
                onClk += "};";
                // The onclick returns whatever showConfirm returns, and onSuccess runs only if the
                // user confirms the bundle message.
                onClk += "return PTC.AdaptersAdmin.AdapterAdminUtils.showConfirm( 'com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.CS_DELETE_CONFIG_SPEC_ROW', '', onSuccess )";
                removeAction.setOnClick(onClk);

                GUIComponentArray gUIComponentArray = new GUIComponentArray();
                gUIComponentArray.addGUIComponent(new NmActionGuiComponent(editConfigSpecAction));
                gUIComponentArray.addGUIComponent(new NmActionGuiComponent(removeAction));
                value = gUIComponentArray;
    			break;
    		case "thePersistInfo.createStamp":
    			value = getFormatedDate(configSpec.getCreateTimestamp());
    			break;
    		case "thePersistInfo.modifyStamp":
    			value = getFormatedDate(configSpec.getModifyTimestamp());
    			break;
    		case "CS_COLUMN_CONTEXT_LABEL":
    			value = configSpec.getContainerName();
    			break;
    	}
        return value;
    }
    
    /**
     * The Timestamp's millisecond instant is copied into a Calendar, and the result is a plain
     * Date for that same instant.
     */
    private Object getFormatedDate( Timestamp time) {
    	Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time.getTime());
    	return cal.getTime();
    }
}
