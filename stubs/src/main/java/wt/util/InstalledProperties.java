// Stand-in for the host platform: whether an optional product is installed, from the settings.
package wt.util;

import java.io.IOException;

public class InstalledProperties {
    public static boolean isInstalled(String feature) {
        try {
            return "true".equalsIgnoreCase(WTProperties.getLocalProperties().getProperty(feature));
        } catch (IOException e) {
            return false;
        }
    }
}
