/*
 * Handles submission of the reference-object table for one container–adapter link. It acts only
 * when the request comes from the adapters admin page and at least one row is selected. In that
 * case it turns the selected rows into the values the link stores, and rewrites the link only if
 * they differ from its current reference objects. The result starts as a non-fatal error and
 * becomes success only on that path, whether or not anything was written.
 */
package com.lorlevik.swlink.adaptersAdminUI.configureViews;

import com.lorlevik.core.components.beans.ObjectBean;
import com.lorlevik.core.components.forms.DefaultObjectFormProcessor;
import com.lorlevik.core.components.forms.FormProcessingStatus;
import com.lorlevik.core.components.forms.FormResult;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.adaptersAdminUI.ScmQueryUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.client.ContainerAdapterLinkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class ConfigureViewFormProcessor extends DefaultObjectFormProcessor {

	public FormResult doOperation(NmCommandBean nmcommandbean,
			List<ObjectBean> objectBeans) throws WTException {

		String requestURL = nmcommandbean.getRequest().getParameter(
				"context");
		FormResult formresult = new FormResult(
				FormProcessingStatus.NON_FATAL_ERROR);
		ArrayList<NmOid> selectedRefrenceObjOids = nmcommandbean
				.getNmOidSelected();

		// Both conditions must hold; a request from another context or with no rows selected
		// returns the NON_FATAL_ERROR result created above.
		if (requestURL.startsWith("adaptersAdminUI$adminPage$$")
				&& selectedRefrenceObjOids.size() > 0) {

			String linkOid = nmcommandbean.getRequest()
					.getParameter("oid");
			ContainerAdapterLink cal = (ContainerAdapterLink) AdapterClientUtils
					.getObjectByOid(linkOid);

			ContainerAdapterLinkWrapper clw = AdapterAdminUtils
					.getLinkWrapper(cal);
			ArrayList refObjects = AdapterAdminUtils
					.getReferenceObjects(clw);

			ArrayList<String> selectedRefrenceObjNames = new ArrayList<String>();

			// the table lists config specs by name while the link keeps their oids
			Map<String, ArrayList<String>> configSpecs = new HashMap<String, ArrayList<String>>();
			// Only ConfigSpec references are translated. For any other type the map stays empty,
			// containsKey("name") is false, and each selected row is stored as its own string
			// form.
			if ("ConfigSpec".equals(AdapterAdminUtils.getReferenceType(clw))) {
				configSpecs = ScmQueryUtils.getCcConfigSpec(clw.getAdapterName(),
						clw.getContextOid());
			}
			for (NmOid nmoid : selectedRefrenceObjOids) {
				// This relies on "name" and "obid" being parallel lists. With name=[A, B] and
				// obid=[x1, x2], a selected row "B" gives index 1 and "x2" is stored. A row not
				// found in "name" gives -1 and is stored as its own text.
				int specIndex = configSpecs.containsKey("name") ? configSpecs
						.get("name").indexOf(nmoid.toString()) : -1;
				selectedRefrenceObjNames.add(specIndex < 0 ? nmoid.toString()
						: configSpecs.get("obid").get(specIndex));
			}

			// only update the link when the selection has changed
			if(!selectedRefrenceObjNames.equals(refObjects)) {
				// The reference type is left as it is; only the list of selected objects is
				// replaced.
				String selectedRefrenceObjType = AdapterAdminUtils
						.getReferenceType(clw);
				try {
					AdapterAdminUtils.updateContainerAdapterLink(linkOid,
							selectedRefrenceObjType, selectedRefrenceObjNames);
				} catch (WTPropertyVetoException e) {
					// The veto exception is wrapped so the method keeps its WTException-only
					// signature.
					throw new WTException(e);
				}
			
			}
			// an unchanged selection is a valid submission too
			formresult.setStatus(FormProcessingStatus.SUCCESS);

		}
		return formresult;

	}
}
