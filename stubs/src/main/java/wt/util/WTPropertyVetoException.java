// Stand-in for the host platform: a rejected property value, with its message from a bundle.
package wt.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public class WTPropertyVetoException extends PropertyVetoException {
    public WTPropertyVetoException(String resourceBundle, String key, Object[] params, PropertyChangeEvent event) {
        super(WTMessage.inSessionLocale(new WTMessage(resourceBundle, key, params)), event);
    }
}
