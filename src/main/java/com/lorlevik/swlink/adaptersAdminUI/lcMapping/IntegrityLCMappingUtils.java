/*
 * Reads the mapping form's mode and oids from the command bean, and lists templates, iterations
 * and phase states as form choices. It also finds the links that map a template to a container.
 * All links are fetched by one query builder with access enforcement off, scoped to a container by
 * class name and id and, optionally, to one template id. Context-level links take precedence over
 * organization ones, and organization ones over site ones. getWindchillState reads a link's
 * property map backwards, from an integrity state name to the phase template that lists it.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ContainerAttributeLink;
import com.lorlevik.swlink.utils.NmCommandBeanUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.PhaseTemplate;
import wt.log4j.LogR;
import wt.query.QueryException;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.vc.VersionControlHelper;

public class IntegrityLCMappingUtils {
    private static final Logger log = LogR.getLogger(IntegrityLCMappingUtils.class.getName());

    /**
     * Looks in the request parameters first and falls back to a session attribute of the same
     * name. An array value yields its first element, so a repeated parameter contributes only its
     * first value.
     */
    private static String getProperty(NmCommandBean cmd, String key) {
        Object value = cmd.getParameterMap().get(key);

        if (value == null) {
            value = cmd.getRequest().getSession().getAttribute(key);
        }

        if (value instanceof String[]) {
            return ((String[]) value)[0];
        }

        return (String) value;
    }

    /**
     * The mode comes from the actionName property. A missing actionName makes all three mode
     * checks false, and the form processor then treats the request as edit or create.
     */
    static boolean isEditMode(NmCommandBean cmd) {
        return "editLCMapping".equals(getProperty(cmd, "actionName"));
    }

    static boolean isViewMode(NmCommandBean cmd) {
        return "viewLCMapping".equals(getProperty(cmd, "actionName"));
    }
    
    static boolean isCreateMode(NmCommandBean cmd) {
        return "createLCMapping".equals(getProperty(cmd, "actionName"));
    }

    static String getOid(NmCommandBean cmd) {
        return getProperty(cmd, "oid");
    }

    static String getContainerOid(NmCommandBean cmd) {
        return getProperty(cmd, "containerOid");
    }

    /**
     * In edit and view mode, the oid parameter names either the template itself or an existing
     * link whose role B object is the template, and the string form of that template is returned.
     * In create mode, or when the oid resolves to anything else, the value of the template
     * selector input is used.
     */
    static String getLCTemplateOid(NmCommandBean cmd) throws WTException {
        if (isEditMode(cmd) || isViewMode(cmd)) {
            Persistable templateOrLink = AdapterClientUtils.getObjectByOid(getOid(cmd));
            if (templateOrLink instanceof LifeCycleTemplate) {
                return templateOrLink.toString();
            } else if (templateOrLink instanceof ContainerAttributeLink) {
                return ((ContainerAttributeLink) templateOrLink).getRoleBObject().toString();
            }
        }
        return NmCommandBeanUtils.getInputValue(cmd, "integrityLCMapping.template.selected");
    }

    /**
     * Labels a template as its localized identifier followed by an iteration label in parentheses.
     * The latest iteration gets the latest-iteration label; any other iteration gets the
     * iteration-ID label filled with its id, so an older iteration 3 gets that label with "3".
     */
    static String getDisplayName(LifeCycleTemplate t, Locale l) {
        String iteration = AdapterAdminUIUtils.getLocalizedMessage("lcMapping.latestIteration.label", l);
        if (!t.isLatestIteration()) {
            iteration = AdapterAdminUIUtils.getLocalizedMessage("lcMapping.iterationID.label",
                new String[] { t.getIterationIdentifier().getValue() }, l);
        }
        return t.getDisplayIdentifier().getLocalizedMessage(l) + " (" + iteration + ")";
    }

    static String getDisplayName(String oid, Locale l) {
        LifeCycleTemplate template = (LifeCycleTemplate) AdapterClientUtils.getObjectByOid(oid);
        return getDisplayName(template, l);
    }

    public static String getLcTemplateDisplayName(ContainerAttributeLink containerAttributeLink, Locale l) {
        return ((LifeCycleTemplate) containerAttributeLink.getRoleBObject()).getDisplayIdentifier().getLocalizedMessage(l);
    }

    static String getLcTemplateDisplayName(String oid, Locale l) {
        ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) AdapterClientUtils.getObjectByOid(oid);
        return getLcTemplateDisplayName(containerAttributeLink, l);
    }

    /**
     * Accepts either a link oid or a template oid and returns the phase templates of the linked or
     * given template. A null or empty oid, or an oid of any other type, yields null rather than an
     * empty vector.
     */
    static Vector getStates(String templateOid) throws WTException {
        if (templateOid == null || templateOid.isEmpty()) {
            return null;
        }

        Object templateOrLink = AdapterClientUtils.getObjectByOid(templateOid);
        LifeCycleTemplate template = null;
        if (templateOrLink instanceof ContainerAttributeLink) {
            ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) templateOrLink;
            template = (LifeCycleTemplate) containerAttributeLink.getRoleBObject();
        } else if (templateOrLink instanceof LifeCycleTemplate) {
            template = (LifeCycleTemplate)templateOrLink;
        }

        if (template == null) {
            return null;
        }
        return LifeCycleHelper.service.getPhaseTemplates(template);
    }

    /**
     * Returns oid-to-localized-name choices for the templates found for the container. With
     * excludeLinked set, a template is left out when every one of its iterations already has a
     * link, either at this container or, through the parent fallback, at its organization or the
     * site. A template with no iterations counts as fully mapped and is also left out.
     */
    static Map<String, String> getAllLCTemplates(WTContainerRef containerRef, Locale l, boolean excludeLinked) throws WTException {
        if (containerRef == null) {
            throw new WTException("At least one parameter is empty. ContainerRef [" + containerRef + "]");
        }

        Map<String, String> choices = new HashMap<String, String>();

        Vector templates = LifeCycleHelper.service.findAllTemplates(containerRef);
        for (Object object : templates) {
            LifeCycleTemplate t = (LifeCycleTemplate) object;
            String oid = NmOid.newNmOid(t.getPersistInfo().getObjectIdentifier()).toString();

            // Skip this LC Template if all iterations are mapped
            if (excludeLinked) {
                String containerOid = containerRef.toString();

                // Stays true only if no iteration lacks a link; the first unmapped iteration ends
                // the scan.
                boolean allMapped = true;
                QueryResult queryResult = VersionControlHelper.service.iterationsOf(t);
                while (queryResult.hasMoreElements()) {
                    LifeCycleTemplate iteration = (LifeCycleTemplate) queryResult.nextElement();
                    oid = NmOid.newNmOid(iteration.getPersistInfo().getObjectIdentifier()).toString();
                    ContainerAttributeLink containerAttributeLink = getContainerAttributeLink(containerOid, oid,  true);
                    if (containerAttributeLink == null) {
                        allMapped = false;
                        break;
                    }
                }
                if (allMapped) {
                    continue;
                }

            }

            String displayName = t.getDisplayIdentifier().getLocalizedMessage(l);
            choices.put(oid, displayName);
        }
        return choices;
    }

    /**
     * Lists every iteration of the given template as choices keyed by iteration oid. With
     * excludeLinked set, iterations already linked at the container, or inherited from its
     * organization or the site, are dropped. With lastIteration set, the iteration id is appended
     * to the name, as in "name - 2".
     */
    static Map<String, String> getLCTemplateIterations(String containerOid, String lcTemplateOid, Locale l, boolean excludeLinked, boolean lastIteration)
            throws WTException {
        if (containerOid == null || lcTemplateOid == null) {
            throw new WTException("Container or Template OID is not provided.");
        }

        Map<String, String> choices = new HashMap<String, String>();

        LifeCycleTemplate template = (LifeCycleTemplate) AdapterClientUtils.getObjectByOid(lcTemplateOid);

        QueryResult queryResult = VersionControlHelper.service.iterationsOf(template);

        while (queryResult.hasMoreElements()) {
            LifeCycleTemplate iteration = (LifeCycleTemplate) queryResult.nextElement();
            String oid = NmOid.newNmOid(iteration.getPersistInfo().getObjectIdentifier()).toString();

            if (excludeLinked) {
                ContainerAttributeLink containerAttributeLink = getContainerAttributeLink(containerOid, oid,  true);
                if (containerAttributeLink != null) {
                    continue;
                }
            }
            String displayName = iteration.getDisplayIdentifier().getLocalizedMessage(l);
            if (lastIteration) {
                displayName += " - " + iteration.getIterationIdentifier().getValue();
            }

            choices.put(oid, displayName);
        }

        return choices;
    }

    /**
     * Finds the link between a container and one template iteration, taking only the first match
     * at each level. The container's own level is searched first, and with parent off that answer
     * is final even when null. With parent on, a miss falls back to the organization link, unless
     * the container is the site, and then to the site link. A null or empty oid on either side
     * returns null without any query.
     */
    static ContainerAttributeLink getContainerAttributeLink(String containerOid, String lcTemplateOid, boolean parent) throws WTException {
        if (containerOid == null || containerOid.isEmpty() || lcTemplateOid == null || lcTemplateOid.isEmpty()) {
            return null;
        }

        LifeCycleTemplate lifeCycleTemplate = (LifeCycleTemplate) AdapterClientUtils.getObjectByOid(lcTemplateOid);
        long lctemplateId = lifeCycleTemplate.getPersistInfo().getObjectIdentifier().getId();

        ContainerAttributeLink containerAttributeLink = null;

        QueryResult queryResult = getContextContainerAttributeLinks(containerOid, lctemplateId);
        if (queryResult.hasMoreElements()) {
            containerAttributeLink = (ContainerAttributeLink) queryResult.nextElement();
        }

        if (containerAttributeLink != null || !parent) {
            return containerAttributeLink;
        }

        // Fall back to the organization level, then the site level
        if (containerAttributeLink == null && !AdapterClientUtils.isExchangeContainer(containerOid)) {
            queryResult = getOrgContainerAttributeLinks(containerOid, lctemplateId);
            if (queryResult.hasMoreElements()) {
                containerAttributeLink = (ContainerAttributeLink) queryResult.nextElement();
            }
        }
        if (containerAttributeLink == null) {
            queryResult = getSiteContainerAttributeLinks(lctemplateId);
            if (queryResult.hasMoreElements()) {
                containerAttributeLink = (ContainerAttributeLink) queryResult.nextElement();
            }
        }
        return containerAttributeLink;
    }
    static ContainerAttributeLink getContainerAttributeLink(String containerOid, String lcTemplateOid) throws WTException {
        return getContainerAttributeLink(containerOid, lcTemplateOid, false);
    }
    /**
     * Gathers every link visible from a container, one per template. Site links go in first, then
     * organization links unless the container is the site, then the container's own links unless
     * it is the site or an organization. Each later put replaces the earlier entry for the same
     * template, so a context mapping overrides an organization one, which overrides a site one.
     */
    static Collection<ContainerAttributeLink> getContainerAttributeLinks(String containerOid) throws WTException {
        HashMap<LifeCycleTemplate, ContainerAttributeLink> linksByTemplate = new HashMap<LifeCycleTemplate, ContainerAttributeLink>();

        QueryResult queryResult;

        // Site links
        queryResult = getSiteContainerAttributeLinks();
        while (queryResult.hasMoreElements()) {
            ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) queryResult.nextElement();
            linksByTemplate.put((LifeCycleTemplate) containerAttributeLink.getRoleBObject(), containerAttributeLink);
        }

        if (!AdapterClientUtils.isExchangeContainer(containerOid)) {
            // Org Links
            queryResult = getOrgContainerAttributeLinks(containerOid);

            while (queryResult.hasMoreElements()) {
                ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) queryResult.nextElement();
                linksByTemplate.put((LifeCycleTemplate) containerAttributeLink.getRoleBObject(), containerAttributeLink);
            }
        }

        if (!AdapterClientUtils.isExchangeOrOrgContainer(containerOid)) {
            // Context Link
            queryResult = getContextContainerAttributeLinks(containerOid);
            while (queryResult.hasMoreElements()) {
                ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) queryResult.nextElement();
                linksByTemplate.put((LifeCycleTemplate) containerAttributeLink.getRoleBObject(), containerAttributeLink);
            }
        }

        return linksByTemplate.values();
    }

    /**
     * Site-level links are attached to the exchange container, which is looked up again on each
     * call.
     */
    private static QueryResult getSiteContainerAttributeLinks(long templateId) throws WTException {
        ExchangeContainer exchangeContainer = WTContainerHelper.service.getExchangeContainer();
        long containerId = exchangeContainer.getPersistInfo().getObjectIdentifier().getId();
        return getContainerAttributeLinks(exchangeContainer.getClass().getName(), containerId, templateId);
    }

    /**
     * Resolves the organization of the given container and queries that organization's links. A
     * container whose organization cannot be resolved returns null instead of a query result.
     */
    private static QueryResult getOrgContainerAttributeLinks(String containerOid, long templateId) throws WTException {
        if (AdapterClientUtils.isExchangeContainer(containerOid)) {
            return getSiteContainerAttributeLinks();
        }
        OrgContainer orgContainer = getOrgContainer(containerOid);
        if (orgContainer == null) {
            return null;
        }
        long containerId = orgContainer.getPersistInfo().getObjectIdentifier().getId();
        return getContainerAttributeLinks(orgContainer.getClass().getName(), containerId, templateId);
    }

    /**
     * Routes by container kind: the site and organization containers go to their own lookups, and
     * any other container is queried by its own class name and id. An oid that resolves to nothing
     * returns null.
     */
    private static QueryResult getContextContainerAttributeLinks(String containerOid, long templateId) throws WTException {
        if (AdapterClientUtils.isExchangeContainer(containerOid)) {
            return getSiteContainerAttributeLinks(templateId);
        }

        if (AdapterClientUtils.isOrgContainer(containerOid)) {
            return getOrgContainerAttributeLinks(containerOid, templateId);
        }

        WTContainer context = (WTContainer) AdapterClientUtils.getObjectByOid(containerOid);

        if (context == null) {
            return null;
        }

        long containerId = context.getPersistInfo().getObjectIdentifier().getId();

        return getContainerAttributeLinks(context.getClass().getName(), containerId, templateId);
    }

    /**
     * A template id of -1 drops the template condition in appendConditions, so these overloads
     * fetch the links of every template at that level.
     */
    private static QueryResult getSiteContainerAttributeLinks() throws WTException {
        return getSiteContainerAttributeLinks(-1);
    }

    private static QueryResult getOrgContainerAttributeLinks(String containerOid) throws WTException {
        return getOrgContainerAttributeLinks(containerOid, -1);
    }

    private static QueryResult getContextContainerAttributeLinks(String containerOid) throws WTException {
        return getContextContainerAttributeLinks(containerOid, -1);
    }

    /**
     * The query runs with access enforcement off so that links at higher levels show up even for
     * users without read access; the finally block restores the caller's setting. On failure it
     * logs and throws.
     */
    private static QueryResult getContainerAttributeLinks(String containerClassName, long containerId, long templateId) throws WTException {
        boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced(false);

        QueryResult queryResult = null;
        try {
            QuerySpec querySpec = new QuerySpec(ContainerAttributeLink.class);
            appendConditions(querySpec, containerClassName, containerId, templateId);

            queryResult = PersistenceHelper.manager.find(querySpec);
        } catch (Exception e) {
            log.error("Failed to get Context level Life Cycle Templates.");
            log.error(e.getLocalizedMessage());
            throw new WTException(e);
        } finally {
            SessionServerHelper.manager.setAccessEnforced(accessEnforced);
        }

        return queryResult;
    }

    /**
     * Joins all conditions with AND on the single link class at index 0. The container side must
     * match both class name and id, and the template side must be a LifeCycleTemplate. The
     * template id condition is added only when the id is positive, so -1 or 0 matches every
     * template linked to that container.
     */
    private static void appendConditions(QuerySpec querySpec, String containerClassName, long containerId, long templateId) throws QueryException {
        int where = 0;

        // roleAObjectRef.key.classname == containerClassName
        SearchCondition condition = new SearchCondition(ContainerAttributeLink.class, "roleAObjectRef.key.classname", "=",
                containerClassName);
        querySpec.appendWhere(condition, new int[] { where });

        querySpec.appendAnd();

        // roleAObjectRef.key.id == containerId
        condition = new SearchCondition(ContainerAttributeLink.class, "roleAObjectRef.key.id", "=", containerId);
        querySpec.appendWhere(condition, new int[] { where });

        querySpec.appendAnd();

        // roleBObjectRef.key.classname == lcTemplateClassName
        condition = new SearchCondition(ContainerAttributeLink.class, "roleBObjectRef.key.classname", "=", LifeCycleTemplate.class.getName());
        querySpec.appendWhere(condition, new int[] { where });

        if (templateId <= 0) {
            return;
        }
        querySpec.appendAnd();

        // roleBObjectRef.key.id == templateId
        condition = new SearchCondition(ContainerAttributeLink.class, "roleBObjectRef.key.id", "=", templateId);
        querySpec.appendWhere(condition, new int[] { where });
    }

    /**
     * Returns the container itself when it is an organization, and the organization that holds it
     * when it is contained. It returns null when the oid resolves to nothing or neither case
     * applies.
     */
    private static OrgContainer getOrgContainer(String containerOid) throws WTException {
        Object object = AdapterClientUtils.getObjectByOid(containerOid);

        if (object == null) {
            return null;
        }
        WTContainer context = (WTContainer) object;

        OrgContainer orgContainer = null;

        if (context instanceof OrgContainer) {
            orgContainer = (OrgContainer) context;
        } else if (context instanceof WTContained) {
            orgContainer = WTContainerHelper.service.getOrgContainer((WTContained) context);
        }
        return orgContainer;
    }

    /**
     * Property keys are read as phase template oids and values as lists of integrity state names.
     * The first key whose list contains the state wins, so if two keys list the same name, the
     * result depends on the map's iteration order. No properties or no match gives null.
     */
    private static PhaseTemplate getWindchillStateFromLink(ContainerAttributeLink link, String integrityState) throws WTException {
        if (link == null) {
            return null;
        }

        Map properties = link.getProperties();
        if (properties == null) {
            return null;
        }

        String windchillStateOid = null;

        Set<Map.Entry<String, ArrayList<String>>> entrySet = properties.entrySet();

        for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
            String oid = entry.getKey();
            ArrayList<String> value = entry.getValue();
            if (value.contains(integrityState)) {
                windchillStateOid = oid;
                break;
            }
        }

        if (windchillStateOid == null) {
            return null;
        }

        return (PhaseTemplate) NmOid.newNmOid(windchillStateOid).getRefObject();
    }

    /**
     * Resolves the state through the parent fallback, so an org or site mapping applies when the
     * container has none of its own. The container is found by its name, and the links of every
     * template mapped for it are searched.
     */
    public static PhaseTemplate getWindchillState(String containerName, String integrityState) throws WTException {
        // Matches containers by exact name. When several share the name, only the first one
        // returned is used, and no match gives null.
        QuerySpec querySpec = new QuerySpec(WTContainer.class);
        querySpec.appendWhere(new SearchCondition(WTContainer.class, "name", "=", containerName), new int[] { 0 });
        QueryResult containers = PersistenceHelper.manager.find(querySpec);
        if (!containers.hasMoreElements()) {
            return null;
        }
        String containerOid = NmOid.newNmOid(((WTContainer) containers.nextElement()).getPersistInfo().getObjectIdentifier()).toString();
        // Links are checked in the order the collection yields them, and the first phase template
        // found is returned.
        for (ContainerAttributeLink containerAttributeLink : getContainerAttributeLinks(containerOid)) {
            PhaseTemplate phaseTemplate = getWindchillStateFromLink(containerAttributeLink, integrityState);
            if (phaseTemplate != null) {
                return phaseTemplate;
            }
        }
        return null;
    }

    /**
     * Returns the integrity state names stored under one phase template oid in the given link's
     * properties, with no parent fallback.
     */
    static ArrayList<String> getIntegrityStatesFromLink(String containerAttributeLinkOid, String stateOid) throws WTException {
        ContainerAttributeLink containerAttributeLink = (ContainerAttributeLink) AdapterClientUtils.getObjectByOid(containerAttributeLinkOid);
        return containerAttributeLink.getProperties().get(stateOid);
    }
}
