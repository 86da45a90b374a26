/*
 * Renders each cell of the config spec labels table. The label comes from the row oid's internal
 * name. The action column gets a remove button. The row-location column gets four move buttons
 * whose onclick scripts reorder rows inside the client-side data store. Removing and reordering
 * happen only in the browser. The resulting order and set of labels reach the server only through
 * whatever the page later posts to the create/update controller.
 */
package com.lorlevik.swlink.adaptersAdminUI.configSpecs;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.NmActionGuiComponent;
import com.lorlevik.netmarkets.model.NmObject;
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.netmarkets.util.misc.NmAction;
import com.lorlevik.netmarkets.util.misc.NmActionServiceHelper;

import wt.util.WTException;

public class ConfigSpecLabelsTableDataUtility extends AbstractDataUtility {

    // Return the data to populate the table
    public Object getDataValue(String columnId, Object rowObject, ModelContext modelContext)
            throws WTException {

        // Rows arrive either as an NmObject wrapping the oid or as the bare oid; any other object
        // renders as an empty string.
        NmSimpleOid nmOid;
        if (rowObject instanceof NmObject) {
            nmOid = (NmSimpleOid) ((NmObject) rowObject).getOid();
        } else if (rowObject instanceof NmSimpleOid) {
            nmOid = (NmSimpleOid) rowObject;
        } else {
            return "";
        }

        // Define unique identifier id
        final String uniqueIdentifier = "@@csLabelID@@";
        String internalName = nmOid.getInternalName();

        //remove unique identifier
        String[] internalNameSplit = internalName.split(uniqueIdentifier);
        // The internal name must begin with the marker the builder adds: "@@csLabelID@@rel-1"
        // splits into ["", "rel-1"], so index 1 holds the label.
        String labelName = internalNameSplit[1];
        String internalNameLiteral = toJsStringContent(internalName);

        // Return the data for the column specified by the constant
        Object value = null;
        // A column id with no case here yields null.
        switch (columnId) {
            case "CS_LABELS_COLUMN_LABEL":
                value = labelName;
                break;
            case "configSpec.actions":
                String onClk = "";
                NmAction removeAction =
                        NmActionServiceHelper.service.getAction("AdaptersAdmin", "removeRowConfigSpecLabel");
                // Removes the row by its key from this table only; returning false stops the
                // link's default navigation.
                onClk =
                        "PTC.jca.table.Utils.removeRow('com.lorlevik.swlink.adaptersAdminUI.ConfigSpecLabels.table','" +
                                internalNameLiteral + "');return false;";
                removeAction.setOnClick(onClk);

                GUIComponentArray gUIComponentArray = new GUIComponentArray();
                gUIComponentArray.addGUIComponent(new NmActionGuiComponent(removeAction));

                value = gUIComponentArray;

                break;
            case "CS_LABELS_COLUMN_ROW_LOCATION":

                // This shared prelude finds the row and the store and records rowCount and
                // rowIndex before any change, so the index arithmetic below uses the original
                // positions.
                String updateRow =
                        "var row = tableUtils.getTableRowFromOid( 'com.lorlevik.swlink.adaptersAdminUI.ConfigSpecLabels.table', '" +
                                internalNameLiteral + "' );";
                updateRow += "var store = PTC.jca.dataSource.getStore( " +
                        "'com.lorlevik.swlink.adaptersAdminUI.ConfigSpecLabels.table' );";
                updateRow += "var rowCount = store.getCount();";
                updateRow += "var rowIndex = store.indexOf( row );";

                String jumpUpScript = updateRow;
                // Does nothing for a table of zero or one rows or for a row already on top;
                // otherwise it moves the row to index 0.
                jumpUpScript += "if ( rowCount <= 1 || rowIndex == 0 ) return false;";
                jumpUpScript += "store.remove( row );";
                jumpUpScript += "store.insert( 0, row ); return false;";

                String jumpDownScript = updateRow;
                jumpDownScript += "if ( rowCount <= 1 || rowIndex == rowCount - 1 ) return false;";
                jumpDownScript += "store.remove( row );";
                // After the remove, the store holds rowCount - 1 rows, so inserting at rowCount -
                // 1 appends. With 4 rows and the row at index 1, 3 rows remain and the row goes to
                // index 3.
                jumpDownScript += "store.insert( rowCount - 1, row ); return false;";

                String oneUpScript = updateRow;
                oneUpScript += "if ( rowCount <= 1 || rowIndex == 0 ) return false;";
                oneUpScript += "store.remove( row );";
                // A row at index 2 is removed and reinserted at 1, swapping places with the row
                // above it.
                oneUpScript += "store.insert( rowIndex - 1, row ); return false;";

                String oneDownScript = updateRow;
                oneDownScript += "if ( rowCount <= 1 || rowIndex == rowCount - 1 ) return false;";
                oneDownScript += "store.remove( row );";
                // With 4 rows and the row at index 1, the remove leaves 3 rows; inserting at 2
                // places it after the row that was at index 2.
                oneDownScript += "store.insert( rowIndex + 1, row ); return false;";

                NmAction jumpUpAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "jumpUp");
                jumpUpAction.setOnClick(jumpUpScript);

                NmAction jumpDownAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "jumpDown");
                jumpDownAction.setOnClick(jumpDownScript);

                NmAction oneUpAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "oneUp");
                oneUpAction.setOnClick(oneUpScript);

                NmAction oneDownAction = NmActionServiceHelper.service.getAction("AdaptersAdmin", "oneDown");
                oneDownAction.setOnClick(oneDownScript);

                // The buttons appear in this order: top, up, down, bottom.
                GUIComponentArray uiArray = new GUIComponentArray();
                uiArray.addGUIComponent(new NmActionGuiComponent(jumpUpAction));
                uiArray.addGUIComponent(new NmActionGuiComponent(oneUpAction));
                uiArray.addGUIComponent(new NmActionGuiComponent(oneDownAction));
                uiArray.addGUIComponent(new NmActionGuiComponent(jumpDownAction));

                value = uiArray;
                break;
        }
        return value;
    }

    // Encodes a value for use inside a single-quoted JavaScript string literal
    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '@' || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
