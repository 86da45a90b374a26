/*
 * Supplies the labels table shown when creating or editing a config spec. buildComponentConfig
 * defines a fixed, selectable three-column table whose headers are looked up in a resource bundle
 * by column id. buildComponentData returns rows only when the request's actionMode is "edit"; in
 * every other mode it returns null. Each row is an NmObject whose NmSimpleOid internal name is the
 * marker "@@csLabelID@@" followed by one label. ConfigSpecLabelsTableDataUtility splits on that
 * marker to show the label, and CreateUpdateConfigSpecController splits its incoming csLabels
 * parameter on the same marker.
 */
package com.lorlevik.swlink.adaptersAdminUI.configSpecs;

import com.lorlevik.jca.mvc.components.JcaComponentParams;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentConfigFactory;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.TableConfig;
import com.lorlevik.netmarkets.model.NmObject;
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.scm.ScmConfigSpec;

import java.util.ArrayList;
import java.util.Locale;

import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTMessage;

@ComponentBuilder("com.lorlevik.swlink.adaptersAdminUI.ConfigSpecLabels.table")
public class ConfigSpecLabelsTableBuilder extends AbstractComponentBuilder {

    public ConfigSpecLabelsTableBuilder() {
    }

    private static final String RESOURCE_BUNDLE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";
    /**
     * Each id is both the bundle key for its header and a case in
     * ConfigSpecLabelsTableDataUtility's switch, so a rename must change both places; array order
     * is column order.
     */
    private static final String[] CONFIG_SPEC_LABELS_TABLE_COLUMNS =
            {"CS_LABELS_COLUMN_LABEL", "configSpec.actions", "CS_LABELS_COLUMN_ROW_LOCATION"};

    @Override
    public Object buildComponentData(ComponentConfig componentConfig, ComponentParams componentParams) throws Exception {
        ArrayList<String> labelList;
        JcaComponentParams params = (JcaComponentParams) componentParams;
        NmCommandBean nmCommandBean = params.getHelperBean().getNmCommandBean();
        // The request must carry an actionMode parameter, and only its first value is read.
        String actionMode = ((String[]) nmCommandBean.getParameterMap().get("actionMode"))[0];

        // fetch data only for edit config spec
        if ("edit".equalsIgnoreCase(actionMode)) {
            // In edit mode the primary oid must refer to the ScmConfigSpec being edited, or the
            // cast fails.
            ScmConfigSpec configSpec = (ScmConfigSpec) nmCommandBean.getPrimaryOid().getRefObject();

            labelList = configSpec.getLabelList();

            // create nmObject's of label names
            ArrayList<NmObject> labelObjectList = new ArrayList<NmObject>();
            for (String label : labelList) {
                // Empty labels produce no row; for a list ["A", "", "B"], two rows are built.
                if (label.isEmpty())
                    continue;
                NmObject nmObject = new NmObject();
                NmSimpleOid nmOid = new NmSimpleOid();

                // include unique identifier to oid which will be used in populating data in column
                nmOid.setInternalName("@@csLabelID@@" + label);
                nmObject.setOid(nmOid);
                labelObjectList.add(nmObject);
            }
            return labelObjectList;
        }
        // A null result gives the table no rows, as happens when a new config spec is being
        // created.
        return null;
    }

    @Override
    public ComponentConfig buildComponentConfig(ComponentParams componentParams) throws WTException {

        Locale locale = SessionHelper.getLocale();

        // Create the table config and set its basic properties
        ComponentConfigFactory componentConfigFactory = getComponentConfigFactory();
        TableConfig confSpTableConfig = componentConfigFactory.newTableConfig();
        confSpTableConfig.setConfigurable(false);
        confSpTableConfig.setLabel(
                WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "CC_LABELS_TABEL_TITLE", null, locale));
        confSpTableConfig.setSelectable(true);
        confSpTableConfig.setHelpContext("configSpecLabelsTableHelp");
        // Loop through our column constants array and build column config obj and add to table
        for (int i = 0; i < CONFIG_SPEC_LABELS_TABLE_COLUMNS.length; i++) {
            ColumnConfig labelsColumnConfig =
                    componentConfigFactory.newColumnConfig(CONFIG_SPEC_LABELS_TABLE_COLUMNS[i], true);
            labelsColumnConfig.setLabel(
                    WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, CONFIG_SPEC_LABELS_TABLE_COLUMNS[i], null, locale));
            confSpTableConfig.addComponent(labelsColumnConfig);
        }
        confSpTableConfig.setActionModel("configSpecLabelsTableActions");
        // This id must match the @ComponentBuilder value and the table id hard-coded in the data
        // utility's removeRow, getTableRowFromOid and getStore scripts.
        confSpTableConfig.setId("com.lorlevik.swlink.adaptersAdminUI.ConfigSpecLabels.table");
        return confSpTableConfig;
    }
}
