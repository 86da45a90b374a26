// Stand-in for the host platform: gives the attribute of the row object named by the component id.
package com.lorlevik.core.components.factory.dataUtilities;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;

import wt.util.WTException;

public class DefaultDataUtility extends AbstractDataUtility {
    @Override
    public Object getDataValue(String componentId, Object datum, ModelContext modelContext) throws WTException {
        // Returns the raw getter value, not the platform's mode-dependent GUI component.
        Object value = datum;
        for (String segment : componentId.split("\\.")) {
            if (value == null) {
                return null;
            }
            try {
                value = value.getClass().getMethod("get" + Character.toUpperCase(segment.charAt(0)) + segment.substring(1)).invoke(value);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return value;
    }
}
