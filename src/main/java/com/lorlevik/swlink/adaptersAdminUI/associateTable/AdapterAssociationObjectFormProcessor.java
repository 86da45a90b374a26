/*
 * Saves the edits made in the adapter association table. It first creates container-to-adapter
 * links for rows added in the form and deletes links for removed rows. Then, for each row with
 * combo-box selections, it updates the link's reference type and reference objects. Finally, on a
 * DTS adapter page, it stores the chosen mapping file as an adapter property. Link creation and
 * deletion run as Info*Engine tasks under the administrator name. The update pass turns a new-row
 * key into the oid of the link just created, so the creation loop must run before it.
 */
package com.lorlevik.swlink.adaptersAdminUI.associateTable;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.lorlevik.core.components.beans.ObjectBean;
import com.lorlevik.core.components.forms.DefaultObjectFormProcessor;
import com.lorlevik.core.components.forms.FormProcessingStatus;
import com.lorlevik.core.components.forms.FormResult;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.adaptersAdminUI.LdapAdpaterUtil;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmAdapter;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;
import com.lorlevik.swlink.utils.NmCommandBeanUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import wt.admin.AdministrativeDomainHelper;
import wt.inf.container.WTContainer;
import wt.log4j.LogR;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Form processor for the table whose id is
 * "com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation"; every change is applied in
 * doOperation, and the object beans passed in are not read.
 */
public class AdapterAssociationObjectFormProcessor extends DefaultObjectFormProcessor {

    private static final Logger logger = LogR.getLogger(AdapterAssociationObjectFormProcessor.class.getName());

    @Override
    public FormResult doOperation(NmCommandBean nmcommandbean, List<ObjectBean> objectbeans) throws WTException {

        // register the new link objects
        List<NmOid> newAssociationOidList = nmcommandbean.getAddedItemsByName("com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation");

        // Maps each added row key (starting with "newRowObj") to the string oid of the link
        // created for it, so the combo-box pass can find the real link behind a new row.
        Map<String, String> newLinkList = new HashMap<String, String>();
        // Holds the oids of links created in this request; a removed item whose oid is in this
        // list is not deleted.
        List<NmOid> oidList = new ArrayList<NmOid>(0);

        for (NmOid nmOid : newAssociationOidList) {
            String oidStr = nmOid.toString();
            // Only keys of rows added in the browser start with "newRowObj"; other added items are
            // ignored.
            if (oidStr.startsWith("newRowObj")) {
                // The pattern's trailing dot matches any one character, and the key starts with
                // the pattern, so element 0 is empty, element 1 is the container oid and element 2
                // is the adapter oid.
                String oidSplits[] = oidStr.split("newRowObj.");
                WTContainer pv = (WTContainer) AdapterClientUtils.getObjectByOid(oidSplits[1]);
                ScmAdapter ad = (ScmAdapter) AdapterClientUtils.getObjectByOid(oidSplits[2]);

                // addLink returns quietly when the link already exists, so the lookup below finds
                // the link whether it was just created or already there.
                addLink(pv, ad);
                ContainerAdapterLink cal = AdapterAdminUtils.getLinkByAdapterOid(oidSplits[1], oidSplits[2]);
                // If no link is found, no mapping is stored, and this row's combo-box entry is
                // later skipped by the null check on objectOid.
                if (cal != null) {
                    newLinkList.put(oidStr, AdapterClientUtils.getOid(cal).getStringValue());
                    NmOid calNmOid = NmOid.newNmOid(cal.getPersistInfo().getObjectIdentifier());
                    oidList.add(calNmOid);
                }
            }
        }

        // register the deleted link objects
        List<NmOid> deletedList = nmcommandbean.getRemovedItemsByName("com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation");
        for (NmOid nmOid : deletedList) {
            if (!oidList.contains(nmOid)) {
                deleteLink(nmOid.toString());
            }
        }

        // handles the modified (update) link objects.
        HashMap comboBox = nmcommandbean.getComboBox();
        // The raw combo-box map is keyed by row oid string, and its values are lists of selected
        // values; rows with no selection are skipped.
        for (String oidString : (Set<String>) comboBox.keySet()) {
            List<String> selectedValues = (List<String>) comboBox.get(oidString);
            if (selectedValues == null || selectedValues.isEmpty()) {
                continue;
            }

            // Hidden field carrying the row's reference objects, possibly as a bracketed,
            // comma-separated list.
            String RefOid = nmcommandbean.getTextParameter("referenceObject$$" + oidString + "_hidden");

            String objectOid = oidString;
            if (oidString.startsWith("newRowObj")) {// new row: use the oid of the link just created
                objectOid = newLinkList.get(oidString);
            }

            // Checks whether the oid string contains the ContainerAdapterLink class name; this
            // drops new rows without a created link and keys for other objects.
            if ((objectOid == null) || (!objectOid.contains(ContainerAdapterLink.class.getName()))) {// only ContainerAdapterLink objects are updated
                continue;
            }
            ContainerAdapterLink linkObj = (ContainerAdapterLink) AdapterClientUtils.getObjectByOid(objectOid);

            String selectedReferenceType = null;
            ScmAdapterWrapper scmAdapter = null;

            // Access checks are turned off only while the adapter is read, and the previous
            // setting is restored in finally even if the read throws.
            boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
            try {
                scmAdapter = AdapterAdminUtils.getScmAdapter(linkObj.getAdapter());
            } finally {
                SessionServerHelper.manager.setAccessEnforced(accessEnforced);
            }
            ArrayList<String> addedRefAdapters = new ArrayList<String>();

            // For DTS, SI and RM adapters the reference type is the default for that adapter type,
            // and the single selected value is the first reference object. For other adapters the
            // first value is the reference type; a second value, given only when exactly two were
            // chosen and the type is not "Trunk", becomes the first reference object.
            if ("DTSAdapter".equals(scmAdapter.getAdapterType()) || "SIAdapter".equals(scmAdapter.getAdapterType()) ||
                    "RMAdapter".equals(scmAdapter.getAdapterType())) {
                selectedReferenceType = AdapterAdminUtils.getDefaultReferenceType(scmAdapter.getAdapterType());
                addedRefAdapters.add(0, selectedValues.get(0));
            } else {
                selectedReferenceType = selectedValues.get(0);
                if (selectedValues.size() == 2 && !"Trunk".equals(selectedReferenceType)) {
                    addedRefAdapters.add(0, selectedValues.get(1));
                }
            }

            if (RefOid != null && !RefOid.isEmpty()) {

                // Strips one leading "[" and one trailing "]", splits on commas, and adds each
                // trimmed, non-blank value not already present; for example "[a, b,a]" yields a
                // and b after any value taken from the combo box.
                String newRefOids = RefOid.trim();
                if (newRefOids.startsWith("[")) {
                    newRefOids = newRefOids.substring(1);
                }
                if (newRefOids.endsWith("]")) {
                    newRefOids = newRefOids.substring(0, newRefOids.length() - 1);
                }
                String[] newRefOidsArry = newRefOids.split(",");

                for (String refOid : newRefOidsArry) {
                    if ((!refOid.trim().isEmpty()) && (!addedRefAdapters.contains(refOid.trim()))) {
                        addedRefAdapters.add(refOid.trim());
                    }
                }
            }

            try {
                // Writes the reference type and the ordered reference list onto the link; a
                // property veto is rethrown as WTException.
                AdapterAdminUtils.updateContainerAdapterLink(objectOid, selectedReferenceType, addedRefAdapters);

            } catch (WTPropertyVetoException wte) {
                throw new WTException(wte);
            }
        }


        // The mapping file is saved only when the page's adapter type input is exactly
        // "DTSAdapter"; it is stored under the key "mappingFile" on the adapter named by the page.
        String adapterType = NmCommandBeanUtils.getInputValue(nmcommandbean, "page.adapterType");
        if ((adapterType != null) && "DTSAdapter".equals(adapterType)) {
            String adapterName = NmCommandBeanUtils.getInputValue(nmcommandbean, "page.adapterName");

            String mapFile = NmCommandBeanUtils.getComboBoxValue(nmcommandbean, "admin.association.mapping.fileList");
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("mappingFile", mapFile);
            try {
                LdapAdpaterUtil.addProperties(adapterName, properties);
            } catch (IEException ieE) {
                throw new WTException(ieE);
            }
        }

        // Success is reported whenever no exception escaped; a failed link creation is only logged
        // in addLink.
        return new FormResult(FormProcessingStatus.SUCCESS);
    }

    /**
     * Creates a link with the container as parent and the adapter as child through the CreateLinks
     * task. An existing link causes an early return, and a failed existence check is rethrown as
     * WTException.
     */
    private void addLink(WTContainer pv, ScmAdapter adapter) throws WTException {
        logger.debug("[addAdapter]: " + pv.getName() + ", adapter = " + adapter.getName());

        try {

            if (AdapterAdminUtils.isContextLinked(AdapterClientUtils.getOid(pv).getStringValue(), AdapterClientUtils.getOid(adapter).getStringValue())) {
                logger.debug("[addAdapter]: Link exists for [" + adapter.getName() + "] and [" + pv.getName() + "]");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WTException(e);

        }

        Task t = new Task("com/lorlevik/swlink/adapterAdmin/CreateLinks.xml");
        t.setUsername(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
        t.addParam("SUPPORTING-ADAPTER", AdapterClientUtils.getSupportingAdapter());
        t.addParam("PARENTUFID", AdapterClientUtils.getOid(pv).getStringValue());
        t.addParam("LINKTYPE", ContainerAdapterLink.class.getName());
        t.addParam("CHILDUFID", AdapterClientUtils.getOid(adapter).getStringValue());

        try {
            t.invoke();
        } catch (IEException e) {
            throw new WTException(e);
        } catch (IOException e) {
            throw new WTException(e);
        }

        boolean result = false;
        Group output = t.getGroup("output");
        if (output != null) {
            // The outcome is read as a Boolean from the "result" attribute of the first element of
            // the "output" group; with no output group it stays false, and that is only logged as
            // an error.
            result = (Boolean) output.getElementAt(0).getAtt("result").getRawValue();
        }
        if (result) {
            logger.debug("[addAdapter]: Created ContainerAdapterLink.");
        } else {
            logger.error("[addAdapter]: Failed to create ContainerAdapterLink.");
        }
    }


    /**
     * Runs the Delete task on the given oid string, passed as UFIDS; task and I/O errors are
     * rethrown as WTException.
     */
    private void deleteLink(String ufids) throws WTException {
        Task t = new Task("com/lorlevik/swlink/adapterAdmin/Delete.xml");
        t.setUsername(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
        t.addParam("SUPPORTING-ADAPTER", AdapterClientUtils.getSupportingAdapter());
        t.addParam("UFIDS", ufids);

        try {
            t.invoke();
        } catch (IEException e) {
            throw new WTException(e);
        } catch (IOException e) {
            throw new WTException(e);
        }
    }

}
