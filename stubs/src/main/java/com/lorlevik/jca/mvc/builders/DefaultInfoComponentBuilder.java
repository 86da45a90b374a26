// Stand-in for the host platform: builds an object's info page: the info configuration and the object named by "oid".
package com.lorlevik.jca.mvc.builders;

import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.InfoConfig;

import wt.fc.ReferenceFactory;
import wt.util.WTException;

public class DefaultInfoComponentBuilder extends AbstractComponentBuilder {
    public InfoConfig buildInfoConfig(ComponentParams params) throws WTException {
        return getComponentConfigFactory().newInfoConfig();
    }

    @Override
    public Object buildComponentData(ComponentConfig config, ComponentParams params) throws Exception {
        Object oid = params.getParameter("oid");
        return oid == null ? null : new ReferenceFactory().getReference(oid.toString()).getObject();
    }

    @Override
    public ComponentConfig buildComponentConfig(ComponentParams params) throws WTException {
        return buildInfoConfig(params);
    }
}
