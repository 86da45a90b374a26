// Stand-in for the host platform: base of the component builders (configuration and data of a component).
package com.lorlevik.mvc.components;

import com.lorlevik.mvc.util.ClientMessageSource;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import wt.session.SessionHelper;
import wt.util.WTException;

public abstract class AbstractComponentBuilder {
    public abstract Object buildComponentData(ComponentConfig config, ComponentParams params) throws Exception;

    public abstract ComponentConfig buildComponentConfig(ComponentParams params) throws WTException;

    protected ComponentConfigFactory getComponentConfigFactory() {
        return new DefaultComponentConfigFactory();
    }

    protected ClientMessageSource getMessageSource(String resourceBundle) {
        return key -> {
            try {
                return ResourceBundle.getBundle(resourceBundle, SessionHelper.getLocale()).getString(key);
            } catch (MissingResourceException e) {
                return key;
            }
        };
    }
}
