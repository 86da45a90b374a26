/*
 * Supplies the attribute panel of an adapter's visualization-and-attributes component in view
 * mode. The component config comes from AttributeComponentConfigBuilder with ComponentMode.VIEW,
 * and the data given to the panel is a map held by the builder instance.
 */
package com.lorlevik.swlink.adaptersAdminUI.infoBuilder;

import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.jca.mvc.builders.VisualizationAttributesBuilder;
import com.lorlevik.mvc.components.AttributePanelConfig;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.TypeBased;
import com.lorlevik.swlink.adaptersAdminUI.createWizard.AttributeComponentConfigBuilder;

import java.util.HashMap;
import java.util.Map;

import wt.util.WTException;

/**
 * An extension to the "visualizationAndAttributes" ComponentBuilder to
 * build the VIEW mode attribute panel of an SCM adapter.
 *
 */
@ComponentBuilder("visualizationAndAttributes")
@TypeBased("com.lorlevik.swlink.scm.ScmAdapter")
public class AdapterVizAndAttrBuilder extends VisualizationAttributesBuilder{
	
	/**
	 * Returned as the component data for every request this builder instance serves; no method
	 * here adds entries to it.
	 */
	Map<String, String> mAttributeValueMap = new HashMap<String, String>();
	
	public Object buildComponentData(ComponentConfig componentConfig,
			ComponentParams componentParams) throws Exception {
		
		return mAttributeValueMap;
	}
	
	protected AttributePanelConfig buildPrimaryAttributePanelConfig(ComponentParams params)
			throws WTException {
		return (AttributePanelConfig) new AttributeComponentConfigBuilder().getComponentConfig(params, ComponentMode.VIEW);
	}
	
	@Override
	public ComponentConfig buildComponentConfig(ComponentParams componentParams)
			throws WTException {

		// Returns the VIEW-mode attribute panel itself as the whole component config, so no other
		// panel is assembled here.
		return buildPrimaryAttributePanelConfig(componentParams);
	}

}
