// Stand-in for the host platform: directory settings, read from the host settings file.
package com.infoengine.au;

import wt.util.WTProperties;

public class NamingService {
    private static final IEProperties PROPERTIES = new IEProperties();

    public static String getDirectoryProvider() {
        return setting("ie.directory.provider");
    }

    public static String getSearchBase() {
        return setting("ie.directory.searchBase");
    }

    public static IEProperties getIEProperties() {
        return PROPERTIES;
    }

    private static String setting(String key) {
        try {
            return WTProperties.getLocalProperties().getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }
}
