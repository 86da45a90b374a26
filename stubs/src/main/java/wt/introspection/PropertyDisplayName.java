// Stand-in for the host platform: names a property in a message.
package wt.introspection;

public class PropertyDisplayName {
    private final String propertyName;

    public PropertyDisplayName(String className, String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public String toString() {
        return propertyName;
    }
}
