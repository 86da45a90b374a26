/*
 * Builds the adapter association table of container-to-adapter links. buildComponentConfig picks
 * the columns, action model, selection and label from the session's "containerOid", the
 * "specificAdapterInfoMode", "action" and "oid" parameters, and the adapter's type.
 * buildComponentData gets the links from the nested AssociateTableUtils helper. That helper keeps
 * only links whose adapter name appears in the map returned by LdapAdpaterUtil.getAdaptersFromIE.
 * Both public methods read the same session attribute and mode parameter, so the rows and columns
 * follow one mode.
 */
package com.lorlevik.swlink.adaptersAdminUI.associateTable;

import com.lorlevik.jca.mvc.components.JcaComponentParams;
import com.lorlevik.jca.mvc.components.JcaTableConfig;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentConfigFactory;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.TableConfig;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.adaptersAdminUI.LdapAdpaterUtil;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmAdapter;
import com.lorlevik.swlink.scm.client.ContainerAdapterLinkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import org.owasp.encoder.Encode;

import wt.access.NotAuthorizedException;
import wt.fc.ObjectVector;
import wt.fc.ObjectVectorIfc;
import wt.fc.QueryResult;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;

/**
 * Registers this builder under the same id that buildComponentConfig sets on the table and that
 * the form processor reads added and removed rows by.
 */
@ComponentBuilder("com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation")    
public class AdapterAssociationTableBuilder extends AbstractComponentBuilder {

    /**
     * Column ids in display order; buildComponentConfig drops some of them depending on the mode,
     * and each id is also the key for its localized label.
     */
    private static final String[] ASSOCIATION_TABLE_COLUMNS =
            { "adapterName", "adapterDefinition.actions", "adapterType", "adapterContext", "adapterContextType", "referenceType", "referenceObject" };

    @Override
    public Object buildComponentData(ComponentConfig config, ComponentParams params) throws Exception {

        // The parameters are expected to be JCA parameters so that the request, and through it the
        // session's container oid, can be reached.
        JcaComponentParams compParams = (JcaComponentParams) params;
        NmCommandBean cmdBean = compParams.getHelperBean().getNmCommandBean();
        HttpServletRequest request = cmdBean.getRequest();
        String containerOid = (String) request.getSession().getAttribute("containerOid");

        // page.specificAdapterInfoMode (parameter) value: true/false, whether it is specific info table for adapter
        boolean specificAdapterInfoMode = ("true".equalsIgnoreCase((String) params.getParameter("specificAdapterInfoMode"))) ? true : false;
        String adapterOid = null;
        // In adapter-specific mode a missing or empty "oid" parameter returns null instead of an
        // empty result.
        if (specificAdapterInfoMode) {
            adapterOid = (String) params.getParameter("oid");
            if (adapterOid == null || adapterOid.isEmpty()) {
                return null;
            }
        }

        // Outside specific mode adapterOid stays null, so the helper picks adapters or links based
        // on the container type.
        QueryResult qr = AssociateTableUtils.getAdapterLinks(containerOid, adapterOid);
        ObjectVectorIfc allLinksVector = new ObjectVector();

        // In specific mode inside a container that is neither exchange nor organization, only
        // links whose context oid equals the current container's are kept. For example, an adapter
        // linked to three projects shows only the link for the project being viewed.
        if (specificAdapterInfoMode && !AdapterClientUtils.isExchangeOrOrgContainer(containerOid)) {
            ContainerAdapterLink link = null;
            ContainerAdapterLinkWrapper linkWrapper = null;

            while (qr.hasMoreElements()) {

                link = (ContainerAdapterLink) qr.nextElement();
                linkWrapper = AdapterAdminUtils.getLinkWrapper(link);
                NmOid containerNmOid = NmSimpleOid.newNmOid(containerOid);
                // The container's oid string is parsed again so that its object part can be
                // compared with the wrapper's context oid.
                String currContextOid = containerNmOid.getOidObject().toString();
                if (currContextOid.equals(linkWrapper.getContextOid())) {
                    allLinksVector.addElement(link);
                }
            }

        } else {
            // In every other case all links found are returned unfiltered.
            if (qr.size() > 0) {
                allLinksVector.append(qr.getObjectVectorIfc());
            }

        }

        return new QueryResult(allLinksVector);
    }

    @Override
    public ComponentConfig buildComponentConfig(ComponentParams params) throws WTException {

        JcaComponentParams compParams = (JcaComponentParams) params;
        NmCommandBean cmdBean = compParams.getHelperBean().getNmCommandBean();
        HttpServletRequest request = cmdBean.getRequest();
        String containerOid = (String) request.getSession().getAttribute("containerOid");


        // Users without admin access to the session's container are refused before any
        // configuration is built.
        if (!AdapterClientUtils.hasAdminAccessToContainer(containerOid)) {
            // User is not authorized to enter adapter administration.
            throw new NotAuthorizedException(null, "wt.access.accessResource", "19", null);
        }

        Locale locale = SessionHelper.getLocale();
        ComponentConfigFactory factory = getComponentConfigFactory();
        TableConfig tableConfig = factory.newTableConfig();
        tableConfig.setConfigurable(false);
        boolean hideReferenceTypeColumn = false;

        // page.specificAdapterInfoMode (parameter) value: true/false, whether it is specific info table for adapter
        boolean specificAdapterInfoMode = ("true".equalsIgnoreCase((String) params.getParameter("specificAdapterInfoMode"))) ? true : false;
        if (specificAdapterInfoMode) {
            // In specific mode the "oid" parameter must name an adapter; its type decides whether
            // the reference type column is shown.
            String adapterType = AdapterAdminUtils.getScmAdapter((String) params.getParameter("oid")).getAdapterType();
            if ("DTSAdapter".equalsIgnoreCase(adapterType) || "RMAdapter".equalsIgnoreCase(adapterType) ||
                    "SIAdapter".equalsIgnoreCase(adapterType)) {// hide the reference type column
                hideReferenceTypeColumn = true;
            }
        }

        boolean isExchangeOrOrgContainer = AdapterClientUtils.isExchangeOrOrgContainer(containerOid);

        // Actions are hidden on the info page, and also in specific mode outside exchange or
        // organization containers.
        boolean hideActionColumn = ("infoPage".equalsIgnoreCase((String) params.getParameter("action")) || (specificAdapterInfoMode &&
                (!isExchangeOrOrgContainer))) ? true : false;

        // Columns are dropped as follows: adapter name and type in specific mode; reference type
        // for DTS, RM and SI adapters; actions when hideActionColumn is set; and context and
        // context type in general mode inside an ordinary container, whose type and name the table
        // label shows instead. For example, general mode in a project shows adapterName, actions,
        // adapterType, referenceType and referenceObject.
        for (int columnIndex = 0; columnIndex < ASSOCIATION_TABLE_COLUMNS.length; columnIndex++) {
            // hides columns
            if (specificAdapterInfoMode && (ASSOCIATION_TABLE_COLUMNS[columnIndex].equals("adapterName") ||
                    ASSOCIATION_TABLE_COLUMNS[columnIndex].equals("adapterType"))) {
                continue;
            }
            if (hideReferenceTypeColumn && (ASSOCIATION_TABLE_COLUMNS[columnIndex].equals("referenceType"))) {
                continue;
            }
            if (hideActionColumn && (ASSOCIATION_TABLE_COLUMNS[columnIndex].equals("adapterDefinition.actions"))) {
                continue;
            }
            if ((!specificAdapterInfoMode && (!isExchangeOrOrgContainer))) {
                if (ASSOCIATION_TABLE_COLUMNS[columnIndex].equals("adapterContext") ||
                        ASSOCIATION_TABLE_COLUMNS[columnIndex].equals("adapterContextType")) {
                    continue;
                }
            }


            ColumnConfig cc =
                    factory.newColumnConfig(ASSOCIATION_TABLE_COLUMNS[columnIndex], true);

            String columnLabel =
                    AdapterAdminUIUtils.getLocalizedMessage(ASSOCIATION_TABLE_COLUMNS[columnIndex], locale);
            cc.setLabel(columnLabel);
            tableConfig.addComponent(cc);
        }

        // registers delete action
        if (!hideActionColumn) {
            // The whole-table delete model is used in general mode, and the adapter-specific menu
            // in specific mode.
            String actionModel = "adapterDeleteAssociationObject";
            if (specificAdapterInfoMode) {
                actionModel = "adapterSpecificActionMenu";
            }
            tableConfig.setActionModel(actionModel);
        }
        ((JcaTableConfig) tableConfig).setDescriptorProperty("variableRowHeight", Boolean.valueOf(true));

        // Selection checkboxes are shown only when actions are available.
        tableConfig.setSelectable(!hideActionColumn);// set selection checkbox
        tableConfig.setId("com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation");
        tableConfig.setHelpContext("adaptersAdminAssociationTableHelp");

        tableConfig.setLabel(getTableLabel(containerOid, isExchangeOrOrgContainer, specificAdapterInfoMode));

        return tableConfig;
    }

    /**
     * Returns the localized table title. When a container oid is present and the table is neither
     * in specific mode nor in an exchange or organization container, it appends the container type
     * and the context name, with the context name HTML-encoded.
     */
    private String getTableLabel(String containerOid, boolean isExchangeOrOrgContainer, boolean specificAdapterInfoMode) throws WTException {
        // set the label
        String tableLabel = "";

        Locale locale = SessionHelper.getLocale();
        tableLabel = AdapterAdminUIUtils.getLocalizedMessage("adapterAssociation", locale);
        if (containerOid != null && ((!isExchangeOrOrgContainer) && (!specificAdapterInfoMode))) {// adapter container type label(context name)
            tableLabel +=
                    "&nbsp (" + AdapterAdminUIUtils.getLocalizedMessage("adapterContextType", locale) + ":<font style=\"font-style:italic;\">"
                            + AdapterAdminUtils.getContainerTypeByOid(containerOid) + "</font>";

            tableLabel += ",&nbsp " + AdapterAdminUIUtils.getLocalizedMessage("adapterContext", locale) + ":<font style=\"font-style:italic;\">"
                    + Encode.forHtml(AdapterClientUtils.getContextName(containerOid)) + "</font>)";
        }
        return tableLabel;
    }

    /**
     * Collects the links for the table with access checks turned off, and drops any link whose
     * adapter is not among the adapters from LdapAdpaterUtil.getAdaptersFromIE.
     */
    private static class AssociateTableUtils {

        /**
         * Takes one of three sources: the single adapter named by adapterOid; the adapters of an
         * exchange or organization container; or the links of any other container. Adapters are
         * expanded into all of their links, and links are kept directly. If no adapters are
         * listed, it returns an empty result without querying.
         */
        static QueryResult getAdapterLinks(String containerOid, String adapterOid) throws Exception {
            ObjectVectorIfc adapterLinksVector = new ObjectVector();

            QueryResult adaptersOrLinks = null;
            HashMap<String, String> adapters = LdapAdpaterUtil.getAdaptersFromIE();

            if ((adapters == null) || (adapters.isEmpty())) {
                return new QueryResult(adapterLinksVector);
            }

            // Copies the adapter names into a list so that each adapter or link can be checked by
            // name.
            List<String> adapterNameList = new ArrayList<String>(); // tmp name list

            adapterNameList.addAll(adapters.keySet());


            // The previous access-enforcement setting is saved and restored in finally, so it
            // survives a failed query.
            boolean enabled = SessionServerHelper.manager.setAccessEnforced(false);
            try {
                if (adapterOid != null) {
                    ScmAdapter adapterObj = (ScmAdapter) AdapterClientUtils.getObjectByOid(adapterOid);
                    ObjectVectorIfc adapterVector = new ObjectVector();
                    adapterVector.addElement(adapterObj);

                    adaptersOrLinks = new QueryResult(adapterVector);

                } else if (AdapterClientUtils.isExchangeOrOrgContainer(containerOid)) {
                    adaptersOrLinks = AdapterAdminUtils.getAdaptersForContainer(containerOid);
                } else {
                    adaptersOrLinks = AdapterAdminUtils.getAllLink(containerOid, null);
                }

                while (adaptersOrLinks.hasMoreElements()) {
                    Object adapterOrLink = adaptersOrLinks.nextElement();
                    if (adapterOrLink instanceof ScmAdapter) {
                        ScmAdapter adapter = (ScmAdapter) adapterOrLink;
                        if (!adapterNameList.contains(adapter.getName())) {
                            continue;
                        }
                        // Builds the adapter's oid string from its persistence identifier so that
                        // all of its links can be fetched.
                        QueryResult qr = AdapterAdminUtils.getAllLinksForAdapter(NmOid.newNmOid(adapter.getPersistInfo().getObjectIdentifier()).toString());
                        if (qr.size() > 0) {
                            adapterLinksVector.append(qr.getObjectVectorIfc());
                        }
                    } else if (adapterOrLink instanceof ContainerAdapterLink) {
                        ContainerAdapterLink link = (ContainerAdapterLink) adapterOrLink;
                        if (!adapterNameList.contains(link.getAdapter().getName())) {
                            continue;
                        }
                        // Links from the container query are added one by one after passing the
                        // adapter name check.
                        adapterLinksVector.addElement(link);
                    }
                }
            } finally {
                SessionServerHelper.manager.setAccessEnforced(enabled);
            }

            return new QueryResult(adapterLinksVector);
        }
    }
}
