// Stand-in for the host platform: holds no model metadata, so callers use their own fallbacks.
package wt.introspection;

public class WTIntrospector {
    public static ClassInfo getClassInfo(String className) throws WTIntrospectionException {
        throw new WTIntrospectionException("No model metadata for " + className);
    }
}
