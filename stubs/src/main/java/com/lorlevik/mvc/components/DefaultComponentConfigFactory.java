// Stand-in for the host platform: the factory of plain component configurations.
package com.lorlevik.mvc.components;

import com.lorlevik.jca.mvc.components.JcaAttributePanelConfig;
import com.lorlevik.jca.mvc.components.JcaTableConfig;

public class DefaultComponentConfigFactory implements ComponentConfigFactory {
    @Override
    public TableConfig newTableConfig() {
        return new JcaTableConfig();
    }

    @Override
    public ColumnConfig newColumnConfig(String id, boolean sortable) {
        return new ColumnConfig(id, sortable);
    }

    @Override
    public InfoConfig newInfoConfig() {
        return new InfoConfig();
    }

    @Override
    public JcaAttributePanelConfig newAttributePanelConfig() {
        return new JcaAttributePanelConfig();
    }

    @Override
    public AttributeConfig newAttributeConfig(String id) {
        return new AttributeConfig(id);
    }
}
