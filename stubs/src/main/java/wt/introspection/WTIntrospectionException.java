// Stand-in for the host platform: model metadata is not available.
package wt.introspection;

import wt.util.WTException;

public class WTIntrospectionException extends WTException {
    public WTIntrospectionException(String message) {
        super(message);
    }
}
