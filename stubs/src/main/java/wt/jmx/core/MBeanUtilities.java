// Stand-in for the host platform: management settings, read from the host settings.
package wt.jmx.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

import wt.util.WTProperties;

public class MBeanUtilities {
    public static Properties getProperties() {
        try {
            return WTProperties.getLocalProperties();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
