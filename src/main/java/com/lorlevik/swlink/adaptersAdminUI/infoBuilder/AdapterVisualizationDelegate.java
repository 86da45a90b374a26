/*
 * Gives back a visualization component built from an empty string for any value and request, so
 * adapter pages get no visualization content.
 */
package com.lorlevik.swlink.adaptersAdminUI.infoBuilder;

import com.lorlevik.core.components.rendering.guicomponents.VisualizationComponent;
import com.lorlevik.core.components.visualization.AbstractVisualizationDelegate;

import javax.servlet.ServletRequest;

public class AdapterVisualizationDelegate extends AbstractVisualizationDelegate {
	
	@Override
	public VisualizationComponent getVisualizationComponent(Object value, ServletRequest request) {
		return  new VisualizationComponent("");
	}
}
