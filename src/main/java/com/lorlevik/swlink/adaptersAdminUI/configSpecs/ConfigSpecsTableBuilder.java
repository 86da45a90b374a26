/*
 * Supplies the table that lists the config specs of one container. buildComponentConfig defines
 * five columns headed from a resource bundle. buildComponentData resolves the container id from
 * the request and returns every ScmConfigSpec with that container id, queried with access
 * enforcement switched off. The container id comes from the ContainerAdapterLink behind the action
 * oid or, when that resolves to null, from a dummy link located by pieces of the primary oid
 * string. ConfigSpecsTableDataUtility renders each returned row by column id.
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
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmConfigSpec;

import java.util.Locale;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTMessage;

@ComponentBuilder("com.lorlevik.swlink.adaptersAdminUI.ConfigSpecs.table")
public class ConfigSpecsTableBuilder extends AbstractComponentBuilder {

    public ConfigSpecsTableBuilder() {
    }

    private static final String RESOURCE_BUNDLE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";
    /**
     * These ids are also bundle keys for the headers and cases in ConfigSpecsTableDataUtility. The
     * two thePersistInfo ids name timestamp attributes, and the data utility formats them.
     */
    private static final String[] CONFIG_SPEC_TABLE_COLUMNS = new String[] {"CS_COLUMN_NAME", "configSpec.actions",
            "thePersistInfo.createStamp", "thePersistInfo.modifyStamp", "CS_COLUMN_CONTEXT_LABEL"};

    @Override
    public Object buildComponentData(ComponentConfig componentConfig, ComponentParams componentParams)
            throws Exception {
        JcaComponentParams params = (JcaComponentParams) componentParams;
        NmCommandBean nmCommandBean = params.getHelperBean().getNmCommandBean();

        long contextId = getContainerId(nmCommandBean);
        // The QueryResult is handed to the table as its row collection, so each row is an
        // ScmConfigSpec.
        return ConfigSpecsTableUtils.getConfigSpecs(contextId);

    }

    /**
     *
     * Fetches config specs based on contextId
     *
     */
    private static class ConfigSpecsTableUtils {
        /**
         * Fetches config specs base on context, with access enforcement turned off
         */
        static QueryResult getConfigSpecs(long contextId) throws Exception {
            boolean enforce = false;
            QueryResult qr = null;
            // The value returned here is the previous enforcement setting; the finally block puts
            // it back whether or not the query succeeds, so access checks never stay off for the
            // rest of the session.
            enforce = SessionServerHelper.manager.setAccessEnforced(false);
            try {
                QuerySpec qs = new QuerySpec(ScmConfigSpec.class);
                // The {0} index applies the condition to the first and only class in the query.
                qs.appendWhere(new SearchCondition(ScmConfigSpec.class, ScmConfigSpec.CONTAINER_ID, "=", contextId),
                        new int[] {0});
                qr = PersistenceHelper.manager.find(qs);

            } catch (Exception e) {
                e.printStackTrace();
                // The failure is logged and rethrown unchecked, and the finally block still
                // restores enforcement first.
                throw new RuntimeException(e);
            } finally {
                SessionServerHelper.manager.setAccessEnforced(enforce);
            }
            return qr;
        }
    }

    @Override
    public ComponentConfig buildComponentConfig(ComponentParams componentParams) throws WTException {
        Locale locale = SessionHelper.getLocale();

        // Create the table config and set its basic properties
        ComponentConfigFactory componentConfigFactory = getComponentConfigFactory();

        TableConfig csTableConfig = componentConfigFactory.newTableConfig();
        csTableConfig.setConfigurable(false);
        csTableConfig.setLabel(WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "CS_PAGE_LBL", null, locale));
        csTableConfig.setSelectable(true);
        // Loop through our column constants array and build column config objects then add them to the table config
        for (int i = 0; i < CONFIG_SPEC_TABLE_COLUMNS.length; i++) {
            ColumnConfig csColumnConfig = componentConfigFactory.newColumnConfig(CONFIG_SPEC_TABLE_COLUMNS[i], true);
            csColumnConfig.setLabel(
                    WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, CONFIG_SPEC_TABLE_COLUMNS[i], null, locale));
            csTableConfig.addComponent(csColumnConfig);
        }
        csTableConfig.setActionModel("configSpecsTableActions");
        // This id must equal the @ComponentBuilder value and the table id inside the data
        // utility's removeRow and datarendered scripts.
        csTableConfig.setId("com.lorlevik.swlink.adaptersAdminUI.ConfigSpecs.table");
        csTableConfig.setHelpContext("configSpecTableHelp");

        return csTableConfig;
    }

    /**
     *
     * Gets the context id from the action's adapter link, or else from contextOid value in dummy link
     *
     */
    private long getContainerId(NmCommandBean nmCommandBean) throws WTException {
        // The action oid must refer to a ContainerAdapterLink or to nothing; any other object
        // makes this cast throw.
        ContainerAdapterLink adapterLink = (ContainerAdapterLink) nmCommandBean.getActionOid().getRefObject();
        if (adapterLink != null) {
            return adapterLink.getContainer().getPersistInfo().getObjectIdentifier().getId();
        } else {
            String[] objectIdentifierStringArray =
                    ((NmSimpleOid) nmCommandBean.getPrimaryOid()).toString().split("newRowObj.");
            String contextOidStr = AdapterAdminUtils.getDummyLink(objectIdentifierStringArray[1],
                    objectIdentifierStringArray[2]).getContextOid();
            String[] split = contextOidStr.split(":");
            // The context oid is read as colon-separated fields with a numeric id in the third:
            // "X:Y:42" yields 42.
            return Long.parseLong(split[2]);
        }
    }
}
