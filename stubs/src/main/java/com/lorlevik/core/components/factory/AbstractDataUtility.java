// Stand-in for the host platform: base of the data utilities that give a table cell's value.
package com.lorlevik.core.components.factory;

import com.lorlevik.core.components.descriptor.ModelContext;

import wt.util.WTException;

public abstract class AbstractDataUtility {
    public abstract Object getDataValue(String componentId, Object datum, ModelContext modelContext) throws WTException;
}
