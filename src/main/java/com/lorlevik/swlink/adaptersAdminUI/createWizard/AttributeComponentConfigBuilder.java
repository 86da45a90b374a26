/*
 * Builds one attribute panel in the caller's mode that holds the fields of all five adapter types,
 * in the order ClearCase, Subversion, DTS, RM, SI. Each field is labelled with the bundle text of
 * its id, in the session locale.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.jca.mvc.components.JcaAttributePanelConfig;
import com.lorlevik.mvc.components.AttributeConfig;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.DefaultComponentConfigFactory;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;

import wt.session.SessionHelper;
import wt.util.WTException;

/**
 * Builds the attribute panel that holds the fields of every adapter type. AdaptersAdminUIValidator
 * shows only those of the chosen type, and AdapterAttributesDataUtility draws each field for the
 * panel's mode.
 */
public class AttributeComponentConfigBuilder {

	public ComponentConfig getComponentConfig(ComponentParams params, ComponentMode mode) throws WTException {
		DefaultComponentConfigFactory factory = new DefaultComponentConfigFactory();
		JcaAttributePanelConfig panel = factory.newAttributePanelConfig();
		panel.setComponentMode(mode);
		Locale locale = SessionHelper.getLocale();
		// Each list starts with its adapter-name field, followed by the keys of its property map
		// in insertion order; the DTS list also has dtsRepositoryName in second place.
		List<String> fields = new ArrayList<String>();
		fields.addAll(AdapterAdminUIUtils.getCCAttributeList());
		fields.addAll(AdapterAdminUIUtils.getSVNAttributeList());
		fields.addAll(AdapterAdminUIUtils.getDTSAttributeList());
		fields.addAll(AdapterAdminUIUtils.getRMAttributeList());
		fields.addAll(AdapterAdminUIUtils.getSIAttributeList());
		for (String field : fields) {
			AttributeConfig attribute = factory.newAttributeConfig(field);
			// The field id is the bundle key, e.g. "dtsRepositoryName" gives "Repository Name".
			attribute.setLabel(AdapterAdminUIUtils.getLocalizedMessage(field, locale));
			panel.addComponent(attribute);
		}
		return panel;
	}
}
