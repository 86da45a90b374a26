// Stand-in for the host platform: the attribute panel configuration: its attributes and its view.
package com.lorlevik.jca.mvc.components;

import com.lorlevik.mvc.components.AttributePanelConfig;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.mvc.components.ComponentConfig;

import java.util.ArrayList;
import java.util.List;

public class JcaAttributePanelConfig implements AttributePanelConfig {
    private String view;
    private ComponentMode componentMode;
    private final List<ComponentConfig> components = new ArrayList<>();

    public void setView(String jspPath) {
        view = jspPath;
    }

    @Override
    public void addComponent(ComponentConfig attribute) {
        components.add(attribute);
    }

    public void setComponentMode(ComponentMode mode) {
        componentMode = mode;
    }

    public ComponentMode getComponentMode() {
        return componentMode;
    }

    public String getView() {
        return view;
    }

    public List<ComponentConfig> getComponents() {
        return components;
    }
}
