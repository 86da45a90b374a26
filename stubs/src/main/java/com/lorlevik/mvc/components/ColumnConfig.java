// Stand-in for the host platform: the configuration of a table column.
package com.lorlevik.mvc.components;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnConfig implements ComponentConfig {
    private final String id;
    private String label;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public ColumnConfig(String id, boolean sortable) {
        this.id = id;
        properties.put("sortable", sortable);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWidth(int width) {
        properties.put("width", width);
    }

    public void setExactWidth(boolean exact) {
        properties.put("exactWidth", exact);
    }

    public void setDefaultSort(boolean defaultSort) {
        properties.put("defaultSort", defaultSort);
    }

    public void setSortable(boolean sortable) {
        properties.put("sortable", sortable);
    }

    public void setVariableHeight(boolean variableHeight) {
        properties.put("variableHeight", variableHeight);
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
