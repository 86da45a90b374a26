// Stand-in for the host platform: an attribute path of a class, read by following its getters.
package wt.query;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import wt.util.WTRuntimeException;

public class ClassAttribute {
    private final Class targetClass;
    private final String[] path;

    public ClassAttribute(Class targetClass, String attribute) {
        this.targetClass = targetClass;
        this.path = attribute.split("\\.");
    }

    public Object valueIn(Object target) {
        Object value = target;
        for (int i = 0; i < path.length && value != null; i++) {
            value = read(value, path[i]);
        }
        return value;
    }

    private Object read(Object target, String name) {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[] { "get", "is" }) {
            try {
                Method getter = target.getClass().getMethod(prefix + suffix);
                getter.setAccessible(true);
                return getter.invoke(target);
            } catch (NoSuchMethodException e) {
                continue;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new WTRuntimeException(e);
            }
        }
        throw new WTRuntimeException("No attribute \"" + name + "\" on " + target.getClass().getName()
                + " in a query on " + targetClass.getName());
    }
}
