// Stand-in for the host platform: the table configuration the builders fill.
package com.lorlevik.jca.mvc.components;

import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.FindInTableMode;
import com.lorlevik.mvc.components.TableConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JcaTableConfig implements TableConfig {
    private String id;
    private String label;
    private String actionModel;
    private String helpContext;
    private final List<ColumnConfig> columns = new ArrayList<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setConfigurable(boolean configurable) {
        properties.put("configurable", configurable);
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setFindInTableMode(FindInTableMode mode) {
        properties.put("findInTableMode", mode);
    }

    @Override
    public void setSelectable(boolean selectable) {
        properties.put("selectable", selectable);
    }

    @Override
    public void addComponent(ComponentConfig column) {
        columns.add((ColumnConfig) column);
    }

    @Override
    public void setActionModel(String actionModel) {
        this.actionModel = actionModel;
    }

    @Override
    public void setHelpContext(String helpContext) {
        this.helpContext = helpContext;
    }

    @Override
    public void setRowBasedObjectHandle(boolean rowBasedObjectHandle) {
        properties.put("rowBasedObjectHandle", rowBasedObjectHandle);
    }

    @Override
    public void setNonSelectableColumn(ColumnConfig column) {
        properties.put("nonSelectableColumn." + column.getId(), true);
    }

    @Override
    public void setShowCount(boolean showCount) {
        properties.put("showCount", showCount);
    }

    public void setShowHeader(boolean show) {
        properties.put("showHeader", show);
    }

    public void setDescriptorProperty(String key, Object value) {
        properties.put(key, value);
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<ColumnConfig> getColumns() {
        return columns;
    }

    public String getActionModel() {
        return actionModel;
    }

    public String getHelpContext() {
        return helpContext;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
