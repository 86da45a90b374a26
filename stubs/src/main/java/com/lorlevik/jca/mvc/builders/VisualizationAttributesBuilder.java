// Stand-in for the host platform: builds an info page's attribute panel for the object named by "oid".
package com.lorlevik.jca.mvc.builders;

import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentParams;

import wt.fc.ReferenceFactory;
import wt.util.WTException;

public class VisualizationAttributesBuilder extends AbstractComponentBuilder {
    @Override
    public Object buildComponentData(ComponentConfig config, ComponentParams params) throws Exception {
        Object oid = params.getParameter("oid");
        return oid == null ? null : new ReferenceFactory().getReference(oid.toString()).getObject();
    }

    @Override
    public ComponentConfig buildComponentConfig(ComponentParams params) throws WTException {
        return getComponentConfigFactory().newAttributePanelConfig();
    }
}
