// Stand-in for the host platform: the configuration of an attribute panel.
package com.lorlevik.mvc.components;

public interface AttributePanelConfig extends ComponentConfig {
    void addComponent(ComponentConfig attribute);
}
