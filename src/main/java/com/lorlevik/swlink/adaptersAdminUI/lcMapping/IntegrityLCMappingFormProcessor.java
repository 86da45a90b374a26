/*
 * Saves the form that maps a life cycle template to a container. Outside view mode it finds the
 * container's own link or creates one, rewrites the link's property map from the submitted text
 * inputs, and persists it. The mode and both oids are read from the command bean through
 * IntegrityLCMappingUtils. If the link is new and its template is checked out, nothing is saved
 * and a failure with localized feedback is returned. View mode returns success without touching
 * any link.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import com.lorlevik.core.components.beans.ObjectBean;
import com.lorlevik.core.components.forms.DefaultObjectFormProcessor;
import com.lorlevik.core.components.forms.FormProcessingStatus;
import com.lorlevik.core.components.forms.FormResult;
import com.lorlevik.core.components.util.FeedbackMessage;
import com.lorlevik.core.ui.resources.FeedbackType;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ContainerAttributeLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.lifecycle.LifeCycleTemplate;
import wt.log4j.LogR;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTMessage;
import wt.util.WTPropertyVetoException;

public class IntegrityLCMappingFormProcessor extends DefaultObjectFormProcessor {
    private static final String ADAPTER_ADMIN_RESOURCE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";
    private static final Logger logger = LogR.getLogger(IntegrityLCMappingFormProcessor.class.getName());

    public FormResult doOperation(NmCommandBean nmcommandbean, List<ObjectBean> list) throws WTException {
        FormResult formResult = new FormResult();
        // Stays false in view mode and whenever an existing link is reused, so only a newly
        // created link can trigger the checkout failure.
        boolean isCheckedOut = false;

        if (!IntegrityLCMappingUtils.isViewMode(nmcommandbean)) {
            // edit/create

            // containerOid
            String containerOid = IntegrityLCMappingUtils.getContainerOid(nmcommandbean);

            // lc templateOid
            String lcTemplateOid = IntegrityLCMappingUtils.getLCTemplateOid(nmcommandbean);

            // ContainerAttributeLink
            ContainerAttributeLink containerAttributeLink = IntegrityLCMappingUtils.getContainerAttributeLink(containerOid, lcTemplateOid);

            // Create Container Link
            if (containerAttributeLink == null) {
                // The lookup runs with parent fallback off, so only a link at this container
                // counts. When none exists, a new one is built from the container to the chosen
                // template and is not saved until the check below.
                WTContainer container = (WTContainer) AdapterClientUtils.getObjectByOid(containerOid);
                LifeCycleTemplate lcTemplate = (LifeCycleTemplate) AdapterClientUtils.getObjectByOid(lcTemplateOid);
                containerAttributeLink = ContainerAttributeLink.newContainerAttributeLink(container, ObjectReference.newObjectReference(lcTemplate));
                logger.debug("Creating link for LC Template: " + lcTemplateOid);

                // A chosen life cycle template that is in work is reported as a failure.
                isCheckedOut = lcTemplate.getCheckoutInfo().getState().toString().equals("wrk");
            }
            // update link
            updateLink(containerAttributeLink, nmcommandbean);

            // persist link
            if (!isCheckedOut) {
                // Saving is skipped when the new link's template is in work, so the properties set
                // by updateLink stay only in memory and the form reports failure.
                PersistenceHelper.manager.save(containerAttributeLink);
            }
        }
        if (!isCheckedOut) {
            formResult.setStatus(FormProcessingStatus.SUCCESS);
        } else {
            String errorMessage = WTMessage.getLocalizedMessage(ADAPTER_ADMIN_RESOURCE, "RM_LC_CHECKOUT_ERROR",
                    null, SessionHelper.getLocale());
            String errorHeader = WTMessage.getLocalizedMessage(ADAPTER_ADMIN_RESOURCE, "RM_LC_CHECKOUT_ERROR_HEADER",
                    null, SessionHelper.getLocale());
            FeedbackMessage feedback = new FeedbackMessage(FeedbackType.FAILURE, SessionHelper.getLocale(),
                    errorHeader, null, new String[] { errorMessage });

            formResult.setStatus(FormProcessingStatus.FAILURE);
            formResult.addFeedbackMessage(feedback);
        }

        return formResult;
    }

    /**
     * Replaces the link's whole property map with one built from the form's text inputs. Each
     * input name, cut at its first "__", becomes a key, and its trimmed non-blank values are
     * collected without duplicates. For example, "s1__a" = " Open " and "s1__b" = "Open" both give
     * key "s1" with the single value "Open".
     */
    private void updateLink(ContainerAttributeLink containerAttributeLink, NmCommandBean nmcommandbean) throws WTException {

        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        HashMap<String, String> inputs = nmcommandbean.getText();

        for (String key : inputs.keySet()) {
            // The template selector belongs to the same form but is not a mapping entry, so it
            // never becomes a property.
            if ("integrityLCMapping.template.selected".equals(key)) {
                continue;
            }
            String value = inputs.get(key);
            // Blank inputs are dropped, so a key whose inputs are all blank is absent from the map
            // rather than mapped to an empty list.
            if (value == null || value.trim().isEmpty()) {
                continue;
            }

            if (key.contains("__")) {
                key = key.substring(0, key.indexOf("__"));
            }

            ArrayList<String> strings = map.get(key);
            strings = strings != null ? strings : new ArrayList<String>();

            value = value.trim();
            if (!strings.contains(value)) {
                strings.add(value);
                map.put(key, strings);
            }
        }

        try {
            containerAttributeLink.setProperties(map);
        } catch (WTPropertyVetoException e) {
            // A veto on the property change is rethrown as WTException and propagates out of
            // doOperation.
            throw new WTException(e);
        }
    }

}
