// Stand-in for the host platform: the configuration of a table.
package com.lorlevik.mvc.components;

public interface TableConfig extends ComponentConfig {
    void setId(String id);

    void setConfigurable(boolean configurable);

    void setLabel(String label);

    void setFindInTableMode(FindInTableMode mode);

    void setSelectable(boolean selectable);

    void addComponent(ComponentConfig column);

    void setActionModel(String actionModel);

    void setHelpContext(String helpContext);

    void setRowBasedObjectHandle(boolean rowBasedObjectHandle);

    void setNonSelectableColumn(ColumnConfig column);

    void setShowCount(boolean showCount);
}
