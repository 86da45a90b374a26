// Stand-in for the host platform: model metadata of a class (none is held here).
package wt.introspection;

import java.beans.PropertyDescriptor;

public interface ClassInfo {
    PropertyDescriptor getPropertyDescriptor(String property) throws WTIntrospectionException;

    String getDisplayName() throws WTIntrospectionException;
}
