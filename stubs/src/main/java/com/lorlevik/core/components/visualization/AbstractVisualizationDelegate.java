// Stand-in for the host platform: base of the delegates that give an info page's visualization.
package com.lorlevik.core.components.visualization;

import com.lorlevik.core.components.rendering.guicomponents.VisualizationComponent;

import javax.servlet.ServletRequest;

public abstract class AbstractVisualizationDelegate {
    public abstract VisualizationComponent getVisualizationComponent(Object value, ServletRequest request);
}
