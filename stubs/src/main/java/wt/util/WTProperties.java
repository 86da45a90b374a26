// Stand-in for the host platform: settings from host.properties, each overridable by a system property.
package wt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class WTProperties extends Properties {
    private static WTProperties local;

    public static synchronized WTProperties getLocalProperties() throws IOException {
        if (local == null) {
            WTProperties loaded = new WTProperties();
            try (InputStream in = WTProperties.class.getResourceAsStream("/host.properties")) {
                if (in != null) {
                    loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
            local = loaded;
        }
        return local;
    }

    @Override
    public String getProperty(String key) {
        return System.getProperty(key, super.getProperty(key));
    }
}
