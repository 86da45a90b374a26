// Stand-in for the host platform: makes the component configurations.
package com.lorlevik.mvc.components;

import com.lorlevik.jca.mvc.components.JcaAttributePanelConfig;

public interface ComponentConfigFactory {
    TableConfig newTableConfig();

    ColumnConfig newColumnConfig(String id, boolean sortable);

    InfoConfig newInfoConfig();

    JcaAttributePanelConfig newAttributePanelConfig();

    AttributeConfig newAttributeConfig(String id);
}
