// Stand-in for the host platform: the user may not do what was asked.
package wt.access;

import wt.util.WTException;
import wt.util.WTMessage;

public class NotAuthorizedException extends WTException {
    public NotAuthorizedException(Throwable cause, String resourceBundle, String key, Object[] params) {
        super(cause, new WTMessage(resourceBundle, key, params));
    }
}
