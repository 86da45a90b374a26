/*
 * Renders the adapter-type row of the adapter admin panel. When the request's actionName is
 * adapterCreate it shows a required drop-down of the adapter types that are available. Otherwise
 * it shows a read-only label with the type of the adapter named by the oid request parameter.
 * renderPanel first fills two parallel instance lists through initAdapterList, then picks the
 * component and writes it into a small table. Changing the drop-down's selection calls
 * reloadAdminUIConfigPanel() in the page.
 */
package com.lorlevik.swlink.adaptersAdminUI.tags;

import com.lorlevik.core.components.rendering.guicomponents.ComboBox;
import com.lorlevik.core.components.rendering.guicomponents.HTMLGuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.Label;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.netmarkets.util.beans.NmContextBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.utils.SWLinkTagSupport;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import wt.session.SessionHelper;
import wt.util.InstalledProperties;
import wt.util.WTException;

public class AdapterTypeAttributeTag extends SWLinkTagSupport {

	/**
	 * Parallel lists: the entry at index i here is the submitted value, and the entry at the same
	 * index of defaultAdapterDisplayList is its visible label, so every append must happen to both
	 * lists together.
	 */
	private ArrayList<String> defaultAdapterList = new ArrayList<String>();
	private ArrayList<String> defaultAdapterDisplayList = new ArrayList<String>();

	/**
	 * Fills both lists in a fixed order: the empty placeholder first, then each adapter type whose
	 * enable property is present. Example: with only subversion.enable present and the install
	 * flag unset, the values are "" and "SVNAdapter".
	 */
	private void initAdapterList(Locale locale) {
		defaultAdapterList.add("");
		defaultAdapterDisplayList.add(AdapterAdminUIUtils.getLocalizedMessage("SELECT_ADAPTER_TYPE_VALUE", locale));

		if (AdapterAdminUtils.isPropertyPresent("jira.enable") || AdapterAdminUtils.isPropertyPresent("bugzilla.enable")) {
			defaultAdapterList.add("DTSAdapter");
			defaultAdapterDisplayList.add(AdapterAdminUIUtils.getLocalizedMessage("DTSAdapter", locale));
		}

		if (AdapterAdminUtils.isPropertyPresent("clearcase.enable")) {
			defaultAdapterList.add("SCMAdapter");
			defaultAdapterDisplayList.add(AdapterAdminUIUtils.getLocalizedMessage("SCMAdapter", locale));
		}

		if (AdapterAdminUtils.isPropertyPresent("subversion.enable")) {
			defaultAdapterList.add("SVNAdapter");
			defaultAdapterDisplayList.add(AdapterAdminUIUtils.getLocalizedMessage("SVNAdapter", locale));
		}

		// The install flag adds DTSAdapter and SIAdapter; the contains check keeps DTSAdapter from
		// appearing twice when a DTS enable property already added it.
		if (InstalledProperties.isInstalled("Windchill.SoftwareLink.Installed")) {
			if (!defaultAdapterList.contains("DTSAdapter")) {
				defaultAdapterList.add("DTSAdapter");
				defaultAdapterDisplayList.add(AdapterAdminUIUtils.getLocalizedMessage("DTSAdapter", locale));
			}
			defaultAdapterList.add("SIAdapter");
			defaultAdapterDisplayList.add(AdapterAdminUIUtils.getLocalizedMessage("SIAdapter", locale));
		}
	}	
	
	protected void renderPanel(Writer out, NmCommandBean commandBean) throws IOException, WTException {
		NmContextBean contextBean = commandBean.getContextBean();
		Locale locale = SessionHelper.getLocale();
		initAdapterList(locale);

		// Any actionName other than adapterCreate or adapterEdit, including a missing one, leaves
		// the mode at VIEW; the comparison ignores case.
		String actionname = contextBean.getRequest().getParameter("actionName");		
		ComponentMode adapterMode = ComponentMode.VIEW;
        if ("adapterCreate".equalsIgnoreCase(actionname)) {
        	adapterMode = ComponentMode.CREATE;
        } else if ("adapterEdit".equalsIgnoreCase(actionname)) {
        	adapterMode = ComponentMode.EDIT;
        }

        boolean createMode = ComponentMode.CREATE.equals(adapterMode);
		// Only create mode puts a leading asterisk on the caption to mark the field as required.
		Label label = new Label((createMode?"*":"") +AdapterAdminUIUtils.getLocalizedMessage("adapterType", locale) + ':');
		label.addStyleClass("pplabel");

		HTMLGuiComponent html = null;
		if(createMode) {
	 		String prompt = AdapterAdminUIUtils.getLocalizedMessage("SELECT_ADAPTER_TYPE", locale);
			ComboBox comboBox = new ComboBox(defaultAdapterList, defaultAdapterDisplayList, new ArrayList<String>());
			comboBox.setId("adapterTypeList");
			String requiredLabel = "* " + prompt;
			comboBox.setLabel(requiredLabel);
			comboBox.setRequired(true);
			comboBox.addJsAction("onChange", "reloadAdminUIConfigPanel()");
			html = comboBox;
		} else {
			// In edit and view modes the type is shown, not chosen: it is looked up from the
			// adapter identified by the oid request parameter and used as the message key for the
			// label text.
			String adapterType = AdapterClientUtils
					.getAdapterTypeByOid(contextBean.getRequest().getParameter("oid"));
			Label typeLabel = new Label(AdapterAdminUIUtils.getLocalizedMessage(adapterType, locale));
			typeLabel.addStyleClass("pplabel");
			html = typeLabel;
		}	      		   		
		out.write("<div id=\"admin.adapter.type\" style=\"display:block\">");
		out.write("<table border=\"0\">");
		out.write("<tr><td>");
        label.draw(out, createRenderingContext(contextBean, "", contextBean.getRequest()));
		out.write("</td><td width=\"30px\">");
		out.write("</td><td>");        
		html.draw(out, createRenderingContext(contextBean, "adapterTypeList", contextBean.getRequest()));
		out.write("</td></tr>");
		out.write("</table></div>");
		out.write("<br>");
        out.flush();
	}
}
