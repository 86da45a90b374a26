// Stand-in for the host platform: names the component (action or panel) being validated.
package com.lorlevik.core.ui.validation;

public class UIValidationKey {
    private final String componentId;

    public UIValidationKey(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentID() {
        return componentId;
    }

    @Override
    public String toString() {
        return componentId;
    }
}
