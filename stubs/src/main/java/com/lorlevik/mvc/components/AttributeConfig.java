// Stand-in for the host platform: the configuration of one attribute of an attribute panel.
package com.lorlevik.mvc.components;

public class AttributeConfig implements ComponentConfig {
    private final String id;
    private String label;

    public AttributeConfig(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
